/*
 * A text click action for a column that shows the given text and carries a PromptColumnDefault
 * command, stored in the constructor. doAction is empty, so clicking depends on the command held
 * by the base class.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptColumnDefault;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class SetDefaultClickAction extends BaseClickAction{
	private final Column column;

	public SetDefaultClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column, String text){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(text);
		setCommand();
		
		setName(createName(column));
	}
	
	/**
	 * A column named status gives "SetDefaultClickAction.status"; columns sharing a name share an
	 * action name.
	 */
	public static String createName(Identifiable idf){
		return SetDefaultClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		//Dummy function. Here because an abstract function is needed.
	}

	
	private void setCommand(){
		PromptColumnDefault cmdL = new PromptColumnDefault(column);
		super.setCommand(cmdL);
	}
}
