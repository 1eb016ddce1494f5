/*
 * Undoable command that adds one query column to its query's select list and takes it out again on
 * undo. The owning query is found once, through the column's query table, and the action's label
 * is built from the column's name.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.Column;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;

import javax.swing.Action;

public class AddSelectQueryColumnCmd extends Command {
    private DbQuery query;
    private QueryColumn queryColumn;

    private String cmdName;

    public static final String CMD_NM = "Add Query Column";

    public AddSelectQueryColumnCmd(QueryColumn queryColumn) {
        init(queryColumn);
        buildObject();
    }

    private AddSelectQueryColumnCmd(QueryColumn queryColumn, QueryColumn newQueryColumn) {
        init(newQueryColumn);
    }

    private void init(QueryColumn queryColumn) {
        this.queryColumn = queryColumn;

        this.query = this.queryColumn.getQueryTable().getQuery();
        buildObject();
    }

    private void buildObject() {
        cmdName = "Add Query Column: " + queryColumn.getName();
        setProps();
    }

    @Override
    protected void execute() {
        // Do and Redo both add the same column again; any other state does nothing.
        if (this.getState() == getStateDo()) {
            doForward();
        } else if (this.getState() == getStateRedo()) {
            doForward();
        }
    }

    public void doForward() {
        query.addSelectObj(queryColumn);
    }

    @Override
    protected void undo() {
        query.removeSelectObj(queryColumn);
    }

    @Override
    public Command duplicate() {
        // The copy is built from the same column object, so it acts on the same query; cloneCommon
        // is then applied to the copy.
        Command cmdNew = new AddSelectQueryColumnCmd(queryColumn);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {
        final String display = getDoPrefix() + cmdName;
        // NAME stays the fixed command label, while both descriptions carry the prefixed,
        // column-specific text: the prefix followed by "Add Query Column: " and the column name.
        this.putValue(Action.NAME, CMD_NM);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
    }
}
