/*
 * Click action on a column's name text that toggles the column in the query's select list, the
 * same way the icon action does. The displayed text is the column name. The add or remove command
 * is picked once, at construction, from whether the column is already selected.
 */
package com.seltatro.dbwrenchgui.db.query.command.click.column;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.clickAction.column.ColumnNameClickAction;
import com.seltatro.dbwrenchgui.db.query.calc.column.ColumnInSelectCalc;
import com.seltatro.dbwrenchgui.db.query.command.direct.Column.AddSelectQueryColumnCmd;
import com.seltatro.dbwrenchgui.db.query.command.direct.Column.RemoveSelectQueryColumnCmd;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.sketch.command.clickAction.action.BaseClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;

public final class QueryColumnNameClickAction
        extends BaseClickAction
{
    private final QueryColumn queryColumn;

    public QueryColumnNameClickAction(QueryColumn queryColumn, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.queryColumn = queryColumn;

        setText( queryColumn.getColumnNm() );

        setCommand();

        setName( createName(queryColumn.getColumn()) );
    }

    /**
     * The prefix comes from ColumnNameClickAction, not this class. For column "id" this gives
     * "ColumnNameClickAction.id", which differs from the icon action's key, so both fit in one
     * map.
     */
    public static String createName(Identifiable idf) {
        return ColumnNameClickAction.class.getSimpleName() + "." + idf.getName();
    }

    private void setCommand() {
        // Selected columns get a remove command and others get an add command, so clicking flips
        // the column's selection.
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

    private boolean isInSelectAlready() {
        return new ColumnInSelectCalc().isColumnInSelect(queryColumn);
    }


}
