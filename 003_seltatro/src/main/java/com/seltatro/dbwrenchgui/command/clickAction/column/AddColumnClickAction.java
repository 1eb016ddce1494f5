/*
 * An icon click action that opens the prompt for adding a column at a fixed position in a table.
 * Its name joins the class name and that position, so each slot's action is named apart from the
 * others.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.column.PromptAddPositionedColumn;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class AddColumnClickAction extends IconClickAction{
	private final Table table;
	private final int columnPos;
	
	public AddColumnClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Table table, int columnPos){

		super(sizeCalc, mouseCalc);

		this.table = table;
		this.columnPos = columnPos;
		setImgs();
		
		super.setName(createName(this.columnPos));
	}

	public void doAction(){
		Command cmdL = new PromptAddPositionedColumn(table, columnPos);
		// The prompt command is run at once with a null event.
		cmdL.actionPerformed(null);
	}
	
	private void setImgs(){
		super.setIconImg(Icons.getBufferedImage("column_add"));
	}
	
	/**
	 * For example, position 3 gives "AddColumnClickAction.3".
	 */
	public static String createName(int columnPos){
		return AddColumnClickAction.class.getSimpleName() + "." + columnPos;
	}
}
