/*
 * A text click action showing the given text for a column; doAction opens the column comment
 * prompt at once with a null event. It gets no stored command, unlike the toggle actions.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.command.column.PromptColumnComment;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class ColumnCommentClickAction extends BaseClickAction{
	private final Column column;

	public ColumnCommentClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Column column, String displayText){

		super(sizeCalc, mouseCalc);

		this.column = column;

		setText(displayText);
		setName(createName(column));
	}

	/**
	 * Joins the class name and column name, so a column named price gives
	 * "ColumnCommentClickAction.price".
	 */
	public static String createName(Identifiable idf){
		return ColumnCommentClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		PromptColumnComment cmdL = new PromptColumnComment(column);
		cmdL.actionPerformed(null);
	}

}
