/*
 * Icon click action that toggles a column in the query's select list. When it is built, it checks
 * whether the column is already selected. If so it attaches a remove command, otherwise an add
 * command. The choice is made only once, in the constructor, so an action built before the select
 * list changes keeps its old command.
 */
package com.seltatro.dbwrenchgui.db.query.command.click.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.calc.column.ColumnInSelectCalc;
import com.seltatro.dbwrenchgui.db.query.command.direct.Column.AddSelectQueryColumnCmd;
import com.seltatro.dbwrenchgui.db.query.command.direct.Column.RemoveSelectQueryColumnCmd;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public final class QueryColumnIconClickAction
        extends IconClickAction
{
    private QueryColumn queryColumn;

    public QueryColumnIconClickAction(QueryColumn queryColumn, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.queryColumn = queryColumn;

        // The command is chosen before the name is set; both rely on queryColumn having been
        // assigned just above.
        setCommand();
        setImgs();

        super.setName( createName(this.queryColumn.getColumn()) );
    }

    private void setCommand() {
        Command cmdL = isInSelectAlready() ?
                        getRemoveCmd() : getAddCmd();

        super.setCommand( cmdL );
    }

    private AddSelectQueryColumnCmd getAddCmd() {
        return new AddSelectQueryColumnCmd(queryColumn);
    }

    private RemoveSelectQueryColumnCmd getRemoveCmd() {
        return new RemoveSelectQueryColumnCmd(queryColumn);
    }

    private void setImgs() {
        super.setIconImg( Icons.getBufferedImage("CheckSmTrans") );
    }

    /**
     * For a column named "id" this returns "QueryColumnIconClickAction.id", the key the builder
     * uses in its map.
     */
    public static String createName(Identifiable idf) {
        return QueryColumnIconClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private boolean isInSelectAlready() {
        return new ColumnInSelectCalc().isColumnInSelect(queryColumn);
    }

}
