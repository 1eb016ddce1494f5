/*
 * A text click action that shows a column's name as of construction. A click opens a
 * ColumnEditPanel for that column inside a PromptCollectionUpdate on the table, wired to a rename
 * manager so that renaming goes through it.
 */
package com.seltatro.dbwrenchgui.command.clickAction.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public class ColumnNameClickAction extends BaseClickAction{
	private final Table table;
	private final Column column;
	
	public ColumnNameClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, 
			Table table, Column column){

		super(sizeCalc, mouseCalc);

		this.table = table;
		this.column = column;

		setText(column.getName());
		setName(createName(column));
	}

	public static String createName(Identifiable idf){
		return ColumnNameClickAction.class.getSimpleName() + "." + idf.getName();
	}

	public void doAction(){
		ColumnEditPanel editor = new ColumnEditPanel(column, table);
		// Called before the panel goes into the prompt, so the name field is in that state when
		// the prompt opens.
		editor.selectAllName();
		
		PromptCollectionUpdate cmdL = new PromptCollectionUpdate(table, column, editor);
		
		// The rename manager comes from LookupUtil's lookup database, not from the table's own
		// database.
		Database db = LookupUtil.getLookupDb();
		cmdL.setRenameMgr(db.getRenameMgr());
		cmdL.actionPerformed(null);
	}
}
