/*
 * A text click action showing a column's data type description as of construction; a click opens
 * the data type prompt for that column at once with a null event.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataType;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DataTypeClickAction extends BaseClickAction{
	private final Column column;

	public DataTypeClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(column.getDataTypeDesc());
		setName(createName(column));
	}
	
	/**
	 * A column named id gives "DataTypeClickAction.id".
	 */
	public static String createName(Identifiable idf){
		return DataTypeClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		PromptDataType cmdL = new PromptDataType(column);
		cmdL.actionPerformed(null);
	}
}
