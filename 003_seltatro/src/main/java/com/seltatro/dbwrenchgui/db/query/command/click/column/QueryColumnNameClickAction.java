/*
 * Click action over a query column's name that carries a toggle command: a remove command if the
 * column is already in the select, otherwise an add command. Its text is the column name, and its
 * name combines a class name with the column's name so that builders can key it in a map. doAction
 * is empty, leaving the work to the stored command.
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

public final class QueryColumnNameClickAction extends BaseClickAction {
    private final QueryColumn queryColumn;

    public QueryColumnNameClickAction(final QueryColumn queryColumn, final ClickActionSizeCalc sizeCalc,
                                      final ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.queryColumn = queryColumn;
        setText(queryColumn.getColumnNm());

        setCommand();
        setName(createName(queryColumn.getColumn()));
    }

    public static String createName(final Identifiable idf) {
        // Uses ColumnNameClickAction's simple name rather than this class's, so for a column named
        // emp_name the result is "ColumnNameClickAction.emp_name".
        return ColumnNameClickAction.class.getSimpleName() + "." + idf.getName();
    }

    @Override
    public void doAction() {
        //COMMAND Will be processed.
    }

    private void setCommand() {
        //add or remove?
        Command cmdL = isInSelectAlready() ? getRemoveCmd() : getAddCmd();

        super.setCommand(cmdL);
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
