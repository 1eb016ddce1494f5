package com.seltatro.dbwrenchgui.command.column;

import java.awt.event.KeyEvent;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;

/**
 * Prompt user to add ColumnUI For position.
 *
 */
public class PromptAddPositionedColumn extends Command
{
    /**
     * Table that receives the column. newColumn stays null until the user confirms the dialog.
     */
    private Table table;
    private int colInsertPos;
    private Column newColumn;

    private String cmdName_;

    /**
     * Ctor, takes table.
     *
     * @param table table
     */
    public PromptAddPositionedColumn(Table table, int colInsertPos)
    {
        // init already calls buildObject, so the name and properties are set by the time init
        // returns.
        init(table, colInsertPos, null);
        buildObject();
    }

    /**
     * Ctor, takes table, position, and new column.
     *
     * @param table      table
     * @param colInsertPos      position
     * @param newColumn   new column
     */
    private PromptAddPositionedColumn(Table table, int colInsertPos, Column newColumn)
    {
        // Used by duplicate to copy a command that has already run, carrying its column and
        // position.
        init(table, colInsertPos, newColumn);
    }

    /**
     * Initialize the object.
     *
     * @param table      table
     * @param colInsertPos      position
     * @param newColumn   new column
     */
    private void init(Table table, int colInsertPos, Column newColumn)
    {
        this.table = table;
        this.colInsertPos = colInsertPos;
        this.newColumn = newColumn;
        buildObject();
    }

    /**
     * Create object.
     */
    private void buildObject()
    {
        this.cmdName_ = "Prompt Add Positioned Column";
        setProps();
    }

    /**
     * Execute the Command.
     */
    protected void execute()
    {
        // The first run prompts the user. A redo replays the stored column without asking again.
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
        // The editor starts with no column, so the whole column comes from the dialog.
        ColumnEditPanel editor = new ColumnEditPanel(null,table);

        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true,
            editor);
        // Sync is off so edits reach the model only through this command, not while the dialog is
        // open.
        editor.setSyncOnEdit(false);
        dlg.setVisible(true);

        if (dlg.getOkHit())
        {
            // Only a confirmed dialog joins the command chain. On cancel the chain is set to null
            // to stop it.
            setCommandChain(CommandChainMgr.getInstance().getCommandChain());
            newColumn = editor.getColumn();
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
        // The column is added first and then moved, so it is already in the table when its
        // position is set.
        table.add(newColumn);
        table.setColumnPosition(newColumn,colInsertPos);
    }

    /**
     * Undo the Command.
     */
    protected void undo()
    {
        // Undo removes the column by class name and column name, so it relies on the name being
        // the same as when it was added.
        table.remove(Column.getClassName(), newColumn.getName());
    }

    /**
     * duplicate cmd.
     *
     * @return duplicated cmd
     */
    public Command duplicate()
    {
        // The copy shares the same table and column objects.
        Command cmdNew = new PromptAddPositionedColumn(this.table, colInsertPos, newColumn);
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
