package com.seltatro.dbwrenchgui.command.column;

import java.awt.event.KeyEvent;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.subpanel.DataTypePanel;

/**
 * Prompt user to update ColumnUI data-type.
 *
 */
public class PromptDataType extends Command
{
    /**
     * Taken from oldColumn in init, so oldColumn must not be null.
     */
    private Table table;
    private Column oldColumn;
    private Column newColumn;

    private String cmdName_;

    /**
     * Ctor, takes oldColumn column.
     *
     * @param column column
     */
    public PromptDataType(Column column)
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
    private PromptDataType(Column oldColumn, Column newColumn)
    {
        // Used by duplicate, where both columns are already known and no dialog is shown.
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
        this.cmdName_ = "Update Data Type Values For Column: " + oldColumn.getName();
        setProps();
    }

    /**
     * Execute the Command.
     */
    protected void execute()
    {
        // The first run prompts the user. A redo reapplies the stored newColumn without a dialog.
        if (getState() == getStateDo())
        {
            showDlg();
        }
        else if (getState() == getStateRedo())
        {
            doForward();
        }
    }

    /**
     * Check for ok with user, if not -- stop command chain by setting chain to null.
     */
    private void showDlg()
    {
        // The panel is seeded from oldColumn, so the dialog opens with the current type, length,
        // scale and sign.
        DataTypePanel editor = new DataTypePanel(oldColumn);

        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true,
            editor);
        // Sync is off so the panel does not change the column directly and undo can restore it.
        editor.setSyncOnEdit(false);
        dlg.setVisible(true);

        if (dlg.getOkHit())
        {
            // Only a confirmed edit joins the command chain. A cancel sets the chain to null.
            setCommandChain(CommandChainMgr.getInstance().getCommandChain());

            // All four type fields are copied from the panel together, so one undo restores them
            // as a group.
            newColumn = (Column) oldColumn.getDup();
            newColumn.setDataType(editor.getDataType());
            newColumn.setLength(editor.getLength());
            newColumn.setScale(editor.getScale());
            newColumn.setSigned(editor.getSigned());

            doForward();
        }
        else
        {
            setCommandChain(null);
        }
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
        Command cmdNew = new PromptDataType(oldColumn, newColumn);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    /**
     * Set properties for Command.
     */
    protected void setProps()
    {
        String display = getDoPrefix() + cmdName_;
        putValue(javax.swing.Action.NAME, "Data Type Values");
        putValue(javax.swing.Action.SHORT_DESCRIPTION, display);
        putValue(javax.swing.Action.LONG_DESCRIPTION, display);
        putValue(javax.swing.Action.SMALL_ICON, Icons.PROPS);
        putValue(javax.swing.Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
    }
}
