/*
 * A text click action for a column that carries a ToggleAutoNumber command, set in the
 * constructor, and shows the text passed in. doAction is empty, so a click depends on the command
 * handed to the base class.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.ToggleAutoNumber;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class AutoNumberClickAction extends BaseClickAction{
	private final Column column;

	public AutoNumberClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column, String displayText){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(displayText);
		setCommand();
		
		setName(createName(column));
	}
	
	/**
	 * A column named id gives "AutoNumberClickAction.id". Columns of the same name get the same
	 * action name.
	 */
	public static String createName(Identifiable idf){
		return AutoNumberClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		//Dummy function. Here because an abstract doAction is needed.
	}

	private void setCommand(){
		ToggleAutoNumber cmdL = new ToggleAutoNumber(column);
		super.setCommand(cmdL);
	}

}
