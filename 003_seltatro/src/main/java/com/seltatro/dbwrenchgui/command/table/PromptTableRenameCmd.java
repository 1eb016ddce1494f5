/*
 * A command that asks for a new table name in a modal dialog, checks it against the table's
 * schema, and applies it by running ChangeTableProps. A rejected name shows an error and reopens
 * the dialog by recursion, until a name passes or the user cancels. Redo only reaches the empty
 * doForward, and undo is empty, so the rename itself lives entirely in ChangeTableProps.
 */
package com.seltatro.dbwrenchgui.command.table;

import javax.swing.Action;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.ResMgr;

public class PromptTableRenameCmd extends Command {

    private String cmdName_;
    private Table table;

    /**
     *
     * @param table Table
     *
     */
    public PromptTableRenameCmd(final Table table) {
        super();
        this.init(table);
        this.buildObject();
    }

    private void init(final Table table) {
        this.table = table;

        this.buildObject();
    }

    private void buildObject() {
        // The description text is the same one PromptTableDetails builds, so both commands read
        // alike in menus and tooltips.
        this.cmdName_ = "Update Table Properties For : " + this.table.getDotNote();
        this.setProps();
    }

    @Override
    protected void execute() {
        // The dialog appears only in the do state. Redo reaches doForward, and any other state
        // does nothing.
        if (super.getState() == super.getStateDo()) {
            this.showDlg();
        } else if (super.getState() == super.getStateRedo()) {
            this.doForward();
        }
    }

    private void showDlg() {
        final String oldName = this.table.getName();
        // The field is prefilled with the table's current name.
        final TextInputPanel editor = new TextInputPanel(ResMgr.getRes("rename.prompt"), oldName);
        final EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, editor,
                editor.getPreferredBounds(), ResMgr.getRes("rename.label"));
        dlg.setVisible(true);
        final String newName = editor.getText();
        // The dialog is modal, so getText and getOkHit are read after it has closed.
        if (dlg.getOkHit()) {

            final Schema schema = this.table.getSchema();
            // A name equal to the old one ignoring case, such as "Orders" for "orders", passes at
            // once. Any other name is checked by the schema against names held under the table's
            // map name.
            ITestResult rslt = oldName.equalsIgnoreCase(newName) ? new DataEntryResult(true) : schema.checkDuplicateName(this.table.getMapName(), newName);
            if (rslt.getPassed()) {
                // The current comment and options are passed through, so only the name changes.
                final ChangeTableProps changeCmd = new ChangeTableProps(this.table, newName, this.table.getComment() ,this.table.getTableOptions());
                changeCmd.actionPerformed(null);

                return;
            }
            // Each retry makes a new stack frame, and the retry shows the table's unchanged old
            // name rather than the rejected text.
            GuiMessageHelper.showInputErrMsg(null, rslt);
            this.showDlg();
            return;
        }
        // Cancelling sets the command chain to null, detaching anything chained after this prompt.
        super.setCommandChain(null);
        return;
    }

    public void doForward() {

    }

    @Override
    protected void undo() {

        return;
    }

    @Override
    public Command duplicate() {
        // Produces another rename prompt for the same table.
        final Command cmdNew = new PromptTableRenameCmd(this.table);
        super.cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {

        final String display = this.getDoPrefix() + this.cmdName_;
        // The NAME is fixed, while the descriptions carry the do prefix and the table's dot note.
        super.putValue(Action.NAME, "Prompt Table Properties");
        super.putValue(Action.SHORT_DESCRIPTION, display);
        super.putValue(Action.LONG_DESCRIPTION, display);
        super.putValue(Action.SMALL_ICON, Icons.TABLE);
    }

}
