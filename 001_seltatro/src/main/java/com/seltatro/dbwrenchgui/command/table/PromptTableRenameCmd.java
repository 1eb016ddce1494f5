/*
 * Asks for a new table name in a text-input dialog that is prefilled with the current name. When
 * OK is pressed, it builds and runs a ChangeTableProps that passes along the table's current
 * comment and options, so that only the name changes. The rename, and undoing it, belong to the
 * ChangeTableProps command that is launched, not to this prompt.
 */
package com.seltatro.dbwrenchgui.command.table;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.ResMgr;

public class PromptTableRenameCmd extends Command {
    private Table table;
    private String cmdName_;

    public PromptTableRenameCmd(Table table) {
        init(table);
        buildObject();
    }

    private void init(Table table) {
        this.table =table;
        buildObject();
    }


    private void buildObject() {
        cmdName_ = "Update Table Properties For : " + table.getDotNote();
        setProps();
    }

    protected void execute() {
        if(getState() == getStateDo()) {
            showDlg();
        } else if(getState() == getStateRedo()) {
            doForward();
        }
    }

    private void showDlg() {
        String oldName = table.getName();
        // The prompt and the dialog label come from the ResMgr resource keys, and the text field
        // starts with the table's current name.
        TextInputPanel editor = new TextInputPanel(ResMgr.getRes("rename.prompt"), oldName);
        EditDialog dlg = new EditDialog(
                ParentFrameSvr.instance().getParentFrame(), true, editor
                , editor.getPreferredBounds(), ResMgr.getRes("rename.label")
        );
        dlg.setVisible(true);

        // The text is read whatever button closed the dialog, but it is used only in the OK
        // branch.
        String newName = editor.getText();

        if(dlg.getOkHit()) {
            // Because the comment and options passed are the table's own current values, only the
            // name differs; if the name was left unchanged, ChangeTableProps builds no rename at
            // all.
            ChangeTableProps changeCmd = new ChangeTableProps(
                    table, newName, table.getComment()
                    , table.getTableOptions()
            );

            // The change command goes through its own actionPerformed, so it is handled as a
            // Command in its own right.
            changeCmd.actionPerformed(null);
        } else {
            // On cancel the chain is cleared, as in PromptTableProps.
            setCommandChain(null);
        }
    }

    public void doForward() {
    }

    protected void undo() {
    }

    public Command duplicate() {
        // Produces another rename prompt for the same table.
        Command cmdNew = new PromptTableRenameCmd(table);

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
