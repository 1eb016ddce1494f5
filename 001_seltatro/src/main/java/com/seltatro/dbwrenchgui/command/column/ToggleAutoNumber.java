package com.seltatro.dbwrenchgui.command.column;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

/**
 * Toggle auto number.
 *
 */
public class ToggleAutoNumber extends Command
{
    /**
     * Taken from oldColumn in init, so oldColumn must not be null.
     */
    private Table table;
    private Column oldColumn;
    private Column newColumn;

    private String cmdName;

    /**
     * Ctor, takes old column.
     *
     * @param column column
     */
    public ToggleAutoNumber(Column column)
    {
        // init already calls buildObject, so the name and properties are ready when init returns.
        init(column, null);
        buildObject();
    }

    /**
     * Ctor, takes old and new column.
     *
     * @param oldColumn      old column
     * @param newColumn      new column
     */
    private ToggleAutoNumber(Column oldColumn, Column newColumn)
    {
        // Used by duplicate to copy the command with the already-toggled column.
        init(oldColumn, newColumn);
    }

    /**
     * Initialize the object.
     *
     * @param oldColumn   old column
     * @param newColumn   new column
     */
    private void init(Column oldColumn, Column newColumn)
    {
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
        table = oldColumn.getTable();
        buildObject();
    }

    /**
     * Create object.
     */
    private void buildObject()
    {
        this.cmdName = "Update auto number on: " + oldColumn.getName();
        setProps();
    }

    /**
     * Execute the Command.
     */
    protected void execute()
    {
        // Redo reapplies the stored newColumn instead of toggling again, so repeated redo keeps
        // the same value.
        if (getState() == getStateDo())
        {
            doToggle();
        }
        else if (getState() == getStateRedo())
        {
            doForward();
        }
    }

    /**
     * Flip the auto number flag on a copy of the column and apply it.
     */
    private void doToggle()
    {
        // There is no dialog, so the command always joins the chain on its first run.
        setCommandChain(CommandChainMgr.getInstance().getCommandChain());
        // The new value is worked out from oldColumn once. If autoNumber was true, newColumn gets
        // false.
        boolean newValue = !(oldColumn.getAutoNumber());
        // A duplicate is edited so that oldColumn keeps the original flag for undo.
        newColumn = (Column) oldColumn.getDup();
        newColumn.setAutoNumber(newValue);

        doForward();
    }

    /**
     * Do the Command, execute forward direction.
     */
    public void doForward()
    {
        // This replaces old with new in the table. Undo swaps them back.
        table.updateItem(oldColumn,newColumn);
    }

    /**
     * Undo the Command.
     */
    protected void undo()
    {
        table.updateItem(newColumn,oldColumn);
    }

    /**
     * duplicate cmd.
     *
     * @return duplicated cmd
     */
    public Command duplicate()
    {
        // The copy shares both column objects, so redo and undo act on the same instances.
        Command cmdNew = new ToggleAutoNumber(oldColumn, newColumn);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    /**
     * Set properties for Command.
     */
    protected void setProps()
    {
        String display = getDoPrefix() + cmdName;
        putValue(javax.swing.Action.NAME, "Column Auto Number");
        putValue(javax.swing.Action.SHORT_DESCRIPTION, display);
        putValue(javax.swing.Action.LONG_DESCRIPTION, display);
    }
}
