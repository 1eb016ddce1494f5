/*
 * Toggles a column's signed flag as an undoable command. It replaces the column in its table with
 * a duplicate whose flag is inverted. The first run attaches the current command chain, builds
 * that duplicate from the old column's current flag and applies the swap. Redo repeats the stored
 * swap, and undo reverses it. Copies made by `duplicate` share both column references through the
 * private constructor.
 */
package com.seltatro.dbwrenchgui.command.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public class ToggleSigned extends Command {
    private Table table;
    private Column oldColumn;
    private Column newColumn;
    private String cmdName;

    public ToggleSigned(Column column) {
        init(column, null);
        buildObject();
    }

    private ToggleSigned(Column oldColumn, Column newColumn) {
        init(oldColumn, newColumn);
    }

    private void init(Column oldColumn, Column newColumn) {
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
        table = oldColumn.getTable();
        buildObject();
    }

    private void buildObject() {
        cmdName = "Update signed on: " + oldColumn.getName();
        setProps();
    }

    protected void execute() {
        // The do state computes the new column. Redo only reapplies the stored `newColumn`, so
        // redo needs a command that has already run or been duplicated from one that has.
        if (getState() == getStateDo()) {
            doToggle();
        }
        else if (getState() == getStateRedo()) {
            doForward();
        }
    }

    private void doToggle() {
        // The command is tied to the current command chain only on the first run.
        this.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
        boolean newValue = !oldColumn.getSignedFlag();
        // The change is made on a copy so that `oldColumn` still holds the previous signed value
        // for `undo`.
        newColumn = (Column) oldColumn.getDup();
        newColumn.setSigned(newValue);
        doForward();
    }

    public void doForward() {
        table.updateItem(oldColumn, newColumn);
    }

    protected void undo() {
        // Passing new then old tells the table to replace the toggled column with the original.
        table.updateItem(newColumn, oldColumn);
    }

    public Command duplicate() {
        Command cmdNew = new ToggleSigned(oldColumn, newColumn);
        this.cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void setProps() {
        String display = getDoPrefix() + cmdName;
        putValue(NAME,"Column Signed");
        putValue(SHORT_DESCRIPTION, display);
        putValue(LONG_DESCRIPTION, display);
    }
}
