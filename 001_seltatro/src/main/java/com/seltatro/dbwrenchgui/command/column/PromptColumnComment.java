package com.seltatro.dbwrenchgui.command.column;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.text.TextEditPanel;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

/**
 * Prompt user to update ColumnUI comment.
 *
 */
public class PromptColumnComment extends Command
{
    /**
     * Taken from oldColumn in init, so oldColumn must not be null.
     */
    private Table table;
    private Column oldColumn;
    private Column newColumn;

    private String cmdName;

    /**
     * Ctor, takes oldColumn column.
     *
     * @param column column
     */
    public PromptColumnComment(Column column)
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
    private PromptColumnComment(Column oldColumn, Column newColumn)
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
        this.cmdName = "Update comment on: " + oldColumn.getName();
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
        TextEditPanel editor = new TextEditPanel("Column Comment", "Comment:", oldColumn.getComment());
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true,
            editor);
        // Sync is off so the comment reaches the table only through doForward, which keeps undo
        // possible.
        editor.setSyncOnEdit(false);
        dlg.setVisible(true);

        if (dlg.getOkHit())
        {
            // Only a confirmed edit joins the command chain. A cancel sets the chain to null.
            setCommandChain(CommandChainMgr.getInstance().getCommandChain());
            String text = editor.getText();

            // A duplicate is edited so that oldColumn stays unchanged for undo.
            newColumn = (Column) oldColumn.getDup();
            newColumn.setComment(text);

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
        Command cmdNew = new PromptColumnComment(oldColumn, newColumn);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    /**
     * Set properties for Command.
     */
    protected void setProps()
    {
        String display = getDoPrefix() + cmdName;
        putValue(javax.swing.Action.NAME, "Column Comment");
        putValue(javax.swing.Action.SHORT_DESCRIPTION, display);
        putValue(javax.swing.Action.LONG_DESCRIPTION, display);
    }
}
