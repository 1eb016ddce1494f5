/*
 * Flips a column's nullable flag as an undoable command by replacing the column in its table with
 * an edited duplicate. On the first run, in the do state, `execute` attaches the current command
 * chain and builds the duplicate with the flag inverted. It then swaps old for new through
 * `Table.updateItem`. Redo swaps the same stored pair again, and undo swaps them back. `duplicate`
 * hands both column references to the private constructor, so the copy can redo without
 * rebuilding.
 */
package com.seltatro.dbwrenchgui.command.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public class ToggleNull extends Command {
    private Table table;
    private Column oldColumn;
    private Column newColumn;
    private String cmdName;

    public ToggleNull(Column column) {
        init(column, null);
        buildObject();
    }

    private ToggleNull(Column oldColumn, Column newColumn) {
        init(oldColumn, newColumn);
    }

    private void init(Column oldColumn, Column newColumn) {
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
        this.table = oldColumn.getTable();
        buildObject();
    }

    private void buildObject() {
        cmdName = "Update null on: " + oldColumn.getName();
        setProps();
    }

    protected void execute() {
        // Only the do state builds a new column. Redo reuses the `newColumn` stored by that first
        // run, and any other state does nothing.
        if (this.getState() == this.getStateDo()) {
            doToggle();
        } else if (this.getState() == this.getStateRedo()) {
            doForward();
        }
    }

    private void doToggle() {
        this.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
        // The new value is read from the old column when the command runs, not when it is
        // constructed.
        boolean newValue = !oldColumn.getIsNullable();
        // The duplicate keeps `oldColumn` unchanged, so `undo` can put it back.
        newColumn = (Column) oldColumn.getDup();
        newColumn.setIsNullable(newValue);
        doForward();
    }

    public void doForward() {
        table.updateItem(oldColumn, newColumn);
    }

    protected void undo() {
        // The arguments are reversed from `doForward`, which makes the table swap the original
        // back in.
        table.updateItem(newColumn, oldColumn);
    }

    public Command duplicate() {
        Command cmdNew = new ToggleNull(oldColumn, newColumn);
        this.cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void setProps() {
        // Only the descriptions carry the column name; `NAME` stays a fixed label.
        String display = getDoPrefix() + cmdName;
        putValue(NAME, "Column Null");
        putValue(SHORT_DESCRIPTION, display);
        putValue(LONG_DESCRIPTION, display);
    }
}
