/*
 * Makes a clickable region that shows a column's own name and, when clicked, opens a
 * ColumnEditPanel for that column inside its table. The constructor takes the text from the column
 * and builds a PromptCollectionUpdate carrying the table, the column and the panel. It then gives
 * that command the rename manager of the lookup database before binding it.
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

    public ColumnNameClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc, Table table, Column column){
        super(sizeCalc, mouseCalc);
        this.table = table;
        this.column = column;
        // The text is the column name as it is at construction; nothing here updates it later.
        super.setText(this.column.getName());
        this.setCommand();
        super.setName(ColumnNameClickAction.createName(this.column));
    }

    public static String createName(Identifiable idf){
        return ColumnNameClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand(){
        // The panel and the command are made once per action, at construction, so every click
        // reuses the same editor instance.
        ColumnEditPanel editor = new ColumnEditPanel(this.column, this.table);

        editor.selectAllName();
        PromptCollectionUpdate cmdL = new PromptCollectionUpdate(this.table, this.column, editor);

        // The database is fetched from LookupUtil at construction, so a lookup database must
        // already be available when this action is built.
        Database db = LookupUtil.getLookupDb();
        cmdL.setRenameMgr(db.getRenameMgr());
        super.setCommand(cmdL);
    }
}
