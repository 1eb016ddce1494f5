/*
 * A command that opens a modal dialog holding the shared TableDetailsPanel loaded with one table.
 * In the do state it shows the dialog. In the redo state it calls doForward, which is empty, and
 * undo is empty too, so any edits are made by the panel itself. The old and new comment and
 * table-options strings and the rename command are only set by init and copied by duplicate.
 */
package com.seltatro.dbwrenchgui.command.table;

import javax.swing.Action;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;

public final class PromptTableDetails extends Command {

    /**
     * Text used for the short and long descriptions; buildObject sets it from the table's dot
     * notation.
     */
    private String cmdName_;
    private Table table;

    /**
     * Null when built through the public constructor; otherwise copied through by duplicate.
     */
    private RenameIdf cmdRnm;

    //sTATE
    private String oldCmm;
    private String newCmm;
    private String oldTblOpts;
    private String newTblOpts;

    /**
     *
     * @param table Table
     *
     */
    public PromptTableDetails(final Table table) {
        super();
        // The public path captures the table's current comment and options as the old values, with
        // empty new values and no rename command. buildObject runs once inside init and again
        // here, setting the same name and properties both times.
        this.init(table, null, table.getComment(), "", table.getTableOptions(), "");
        this.buildObject();
    }

    /**
     * Used only by duplicate, so the copy gets exactly this command's stored values; init also
     * rebuilds its name and properties.
     */
    private PromptTableDetails(final Table table, final RenameIdf cmdRnm, final String oldCmm,
            final String newCmm, final String oldTblOpts, final String newTblOpts) {
        this.init(table, cmdRnm, oldCmm, newCmm, oldTblOpts, newTblOpts);
    }

    private void init(final Table table, final RenameIdf cmdRnm, final String oldCmm,
            final String newCmm, final String oldTblOpts, final String newTblOpts) {
        this.table = table;
        this.cmdRnm = cmdRnm;
        this.oldCmm = oldCmm;
        this.newCmm = newCmm;
        this.oldTblOpts = oldTblOpts;
        this.newTblOpts = newTblOpts;

        this.buildObject();
    }

    private void buildObject() {
        this.cmdName_ = "Update Table Properties For : " + this.table.getDotNote();
        this.setProps();
    }

    @Override
    protected void execute() {
        // In any state other than do or redo, execute does nothing.
        if (super.getState() == super.getStateDo()) {
            this.showDlg();
        } else if (super.getState() == super.getStateRedo()) {
            this.doForward();
        }
    }

    private void showDlg() {
        // The panel comes from a shared instance, so setTable must run before the dialog is shown,
        // or it would still display the table it was last given.
        final TableDetailsPanel editor = TableDetailsPanel.getInstance();
        editor.setTable(this.table);
        final CloseDialog dlg = new CloseDialog(
                ParentFrameSvr.instance().getParentFrame(),
                true,
                editor,
                true);
        dlg.setVisible(true);
    }

    public void doForward() {
    }

    @Override
    protected void undo() {
    }

    @Override
    public Command duplicate() {
        // The copy goes through the private constructor so that all stored state, including the
        // null rename command, carries over unchanged.
        final Command cmdNew = new PromptTableDetails(this.table, this.cmdRnm, this.oldCmm, this.newCmm, this.oldTblOpts, this.newTblOpts);
        super.cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {

        // For a table with dot note s.orders, the descriptions read as the do prefix followed by
        // "Update Table Properties For : s.orders". The name stays fixed as "Table Details".
        final String display = this.getDoPrefix() + this.cmdName_;
        super.putValue(Action.NAME, "Table Details");
        super.putValue(Action.SHORT_DESCRIPTION, display);
        super.putValue(Action.LONG_DESCRIPTION, display);
        super.putValue(Action.SMALL_ICON, Icons.TABLE);
    }

}
