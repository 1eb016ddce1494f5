/*
 * Undoable command that takes one query column out of its query's select list and puts it back on
 * undo. The query is found through the column's query table, and the label is built from the
 * column's getColumnNm value.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.Column;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;

import javax.swing.Action;

public final class RemoveSelectQueryColumnCmd extends Command {
    private DbQuery query;
    private QueryColumn queryColumn;
    private String cmdName;

    public static final String CMD_NM = "Remove Query Column";

    public RemoveSelectQueryColumnCmd(QueryColumn queryColumn) {
        init(queryColumn);
        buildObject();
    }

    private void init(QueryColumn queryColumn) {
        this.queryColumn = queryColumn;

        this.query = this.queryColumn.getQueryTable().getQuery();
        buildObject();
    }

    private void buildObject() {
        cmdName = "Remove Query Column: " + queryColumn.getColumnNm();
        setProps();
    }

    @Override
    protected void execute() {
        // Do and Redo both remove the same column again; other states do nothing.
        if (this.getState() == getStateDo()) {
            doForward();
        } else if (this.getState() == getStateRedo()) {
            doForward();
        }
    }

    public void doForward() {
        query.removeSelectObj(queryColumn);
    }

    @Override
    protected void undo() {
        // Undo adds back the same column object that doForward removed.
        query.addSelectObj(queryColumn);
    }

    @Override
    public Command duplicate() {
        // The copy is built from the same column object, so it targets the same query, and
        // cloneCommon is applied to it afterwards.
        Command cmdNew = new RemoveSelectQueryColumnCmd(queryColumn);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {
        final String display = getDoPrefix() + cmdName;
        this.putValue(Action.NAME, CMD_NM);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
    }
}
