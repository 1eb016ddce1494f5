/*
 * A text click action showing a column's length string as of construction; a click opens the data
 * type length prompt for that column at once with a null event.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptDataTypeLength;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class DataLengthClickAction extends BaseClickAction{
	private final Column column;

	public DataLengthClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column){
		
		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(column.getLengthStr());
		setName(createName(column));
	}

	/**
	 * A column named code gives "DataLengthClickAction.code".
	 */
	public static String createName(Identifiable idf){
		return DataLengthClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		PromptDataTypeLength cmdL = new PromptDataTypeLength(column);
		cmdL.actionPerformed(null);
	}
}
