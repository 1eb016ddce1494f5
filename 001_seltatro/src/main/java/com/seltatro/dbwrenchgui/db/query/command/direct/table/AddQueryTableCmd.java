/*
 * Undoable command that adds a query table, built from a database table, to a query. The first run
 * in the Do state creates the query table through QueryTableFactory and registers it. Redo adds
 * that same object again instead of building a new one, and undo removes it. The label shows the
 * table's getDotNote value.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.factory.QueryTableFactory;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import javax.swing.Action;

public class AddQueryTableCmd extends Command {

    private Table table;
    private DbQuery query;
    /**
     * Null until the first Do run creates it; kept so that redo and undo act on one instance.
     */
    private QueryTable newQueryTable;
    private String cmdName;

    public static final String CMD_NM = "Add Query Table";

    public AddQueryTableCmd(DbQuery query, Table table) {
        init(query, table, null);
        buildObject();
    }

    private AddQueryTableCmd(DbQuery query, Table table, QueryTable newQueryTable) {
        init(query, table, newQueryTable);
    }

    private void init(DbQuery query, Table table, QueryTable newQueryTable) {
        this.query = query;
        this.table = table;
        this.newQueryTable = newQueryTable;
        buildObject();
    }

    private void buildObject() {
        cmdName = "Add Query Table: " + table.getDotNote();
        setProps();
    }

    @Override
    protected void execute() {
        // Only the Do state creates a new query table. The public constructor leaves newQueryTable
        // null, so the first execute must be in Do for Redo to have an object.
        if (this.getState() == getStateDo()) {
            createAddQueryTable();
        } else if (this.getState() == getStateRedo()) {
            doForward();// add the query table to query object
        }
    }

    private void createAddQueryTable() {
        // Binds this command to the chain CommandChainMgr currently holds, before the table is
        // built.
        setCommandChain(CommandChainMgr.getInstance().getCommandChain());

        QueryTableFactory factory = new QueryTableFactory();
        newQueryTable = factory.createQueryTable(query, table);

        doForward();// add the query table to query object
    }

    public void doForward() {
        query.addQueryTable(newQueryTable);
    }

    @Override
    protected void undo() {
        query.removeQueryTable(newQueryTable);
    }

    @Override
    public Command duplicate() {
        // Passing newQueryTable lets the copy redo or undo with the table this command already
        // created, without calling the factory.
        Command cmdNew = new AddQueryTableCmd(query, table, newQueryTable);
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
