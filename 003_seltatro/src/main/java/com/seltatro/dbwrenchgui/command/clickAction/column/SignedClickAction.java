/*
 * A text click action for a column that shows the given text and holds a ToggleSigned command set
 * in the constructor. doAction is empty, so a click relies on the command handed to the base
 * class.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.ToggleSigned;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SignedClickAction  extends BaseClickAction{
	private final Column column;

	public SignedClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column, String text){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(text);
		setCommand();
		
		setName(createName(column));
	}
	
	/**
	 * A column named qty gives "SignedClickAction.qty"; columns sharing a name share an action
	 * name.
	 */
	public static String createName(Identifiable idf){
		return SignedClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		//Dummy function. Here because an abstract function is needed.
	}

	private void setCommand(){
		ToggleSigned cmdL = new ToggleSigned(column);
		super.setCommand(cmdL);
	}
}
