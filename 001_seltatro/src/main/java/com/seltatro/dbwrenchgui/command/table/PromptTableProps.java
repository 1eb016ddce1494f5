/*
 * Shows a table-properties editor for one table in an EditDialog on the first run. When OK is
 * pressed, it records a RenameIdf from the table's current name to the entered name, together with
 * the entered comment and options. Cancel detaches the command from its chain. The saved old and
 * new values live in fields and are passed unchanged to the copy that duplicate creates.
 */
package com.seltatro.dbwrenchgui.command.table;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.TablePropPanel;

/**
 * Command to prompt user for table properties. Changes consist of Table NAME,
 * COMMENT and TABLE OPTION settings. <br/>
 *
 */
public class PromptTableProps extends Command {
    private Table table;
    private String cmdName_;

    //rename table
    private RenameIdf cmdRnm;

    private String oldCmm;
    private String newCmm;

    private String oldTblOpts;
    private String newTblOpts;

    public PromptTableProps(Table table) {
        // The new comment and options start as empty strings and receive real values only when the
        // dialog is confirmed.
        init( table, null
                , table.getComment(), ""
                , table.getTableOptions(), ""
        );
        buildObject();
    }

    /**
     * Used only by duplicate, so that a copy keeps the rename and the values captured by the
     * dialog.
     */
    private PromptTableProps(
              Table table
            , RenameIdf cmdRnm
            , String oldCmm, String newCmm
            , String oldTblOpts, String newTblOpts) {
        init( table, cmdRnm
                , oldCmm, newCmm
                , oldTblOpts, newTblOpts
        );
    }

    /**
     * Unlike ChangeTableProps, init does not assign a command chain, so the command keeps whatever
     * chain the base Command gives it.
     */
    private void init(
              Table table
            , RenameIdf cmdRnm
            , String oldCmm, String newCmm
            , String oldTblOpts, String newTblOpts
    ) {
        this.table =table;
        this.cmdRnm =cmdRnm;
        this.oldCmm =oldCmm;
        this.newCmm =newCmm;
        this.oldTblOpts =oldTblOpts;
        this.newTblOpts =newTblOpts;

        buildObject();
    }

    private void buildObject() {
        cmdName_ = "Update Table Properties For : " + table.getDotNote();
        setProps();
    }

    protected void execute() {
        if(getState() == getStateDo()) {
            // Only the do state opens the dialog; redo goes to doForward without prompting again.
            showDlg();
        } else if(getState() == getStateRedo()) {
            doForward();
        }
    }

    private void showDlg() {
        TablePropPanel editor = new TablePropPanel(table);
        EditDialog dlg = new EditDialog(
                ParentFrameSvr.instance().getParentFrame(), true, editor
        );
        // Syncing on edit is switched off on the editor before the dialog is shown.
        editor.setSyncOnEdit(false);
        dlg.setVisible(true);

        // getOkHit is read after setVisible returns, so it reflects how the user closed the
        // dialog.
        if(dlg.getOkHit()) {
            String newName = editor.getTableName();
            // The rename is built even when the entered name equals the current one, with the old
            // name taken from the table at the moment OK is pressed.
            this.cmdRnm = new RenameIdf(
                    table.getSchema(), table
                    , table.getName(), newName, null
            );

            this.newCmm =editor.getComment();
            this.newTblOpts =editor.getTableOptions();
        } else {
            // Cancelling clears the chain, which is what separates a dismissed prompt from a
            // confirmed one.
            setCommandChain(null);
        }
    }

    public void doForward() {
    }

    protected void undo() {
    }

    public Command duplicate() {
        Command cmdNew = new PromptTableProps(
                  table, cmdRnm
                , oldCmm, newCmm
                , oldTblOpts, newTblOpts
        );

        cloneCommon(cmdNew);

        return cmdNew;
    }

    protected void setProps() {
        String display = getDoPrefix() + cmdName_;
        putValue(Command.NAME, "Prompt Table Properties");
        putValue(Command.SHORT_DESCRIPTION, display);
        putValue(Command.LONG_DESCRIPTION, display);
        putValue(Command.SMALL_ICON, Icons.TABLE);
    }
}
