/*
 * A text click action showing a column's scale string as of construction; a click opens the data
 * type scale prompt for that column at once with a null event.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataTypeScale;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DataScaleClickAction extends BaseClickAction{
	private final Column column;

	public DataScaleClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(column.getScaleStr());
		setName(createName(column));
	}

	/**
	 * A column named amount gives "DataScaleClickAction.amount".
	 */
	public static String createName(Identifiable idf){
		return DataScaleClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		PromptDataTypeScale cmdL = new PromptDataTypeScale(column);
		cmdL.actionPerformed(null);
	}
}
