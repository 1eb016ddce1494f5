/*
 * A command that asks the user for the name of a copy of a table and, on OK, runs
 * CloneTableCommand to copy the table into the given diagram. The dialog is prefilled with the
 * current name plus a suffix. Undo is empty here, because all the copying is done by the inner
 * command that execute runs.
 */
package com.seltatro.dbwrenchgui.command.table;

import java.awt.event.KeyEvent;

import javax.swing.Action;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.dbwrench.db.table.CloneTableCommand;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

public final class PromptCloneTable extends Command {
    /**
     * Added to the source name for the default, so a table named orders is offered as
     * "orders_dup".
     */
    public static final String CLONE_NAME_SUFFIX = "_dup";

    private Table tableToClone;
    private Diagram diagram;

    public static final String DISPLAY = "Clone Table";

    public PromptCloneTable(final Table toCloneTable, final Diagram diagram) {
        super();
        this.tableToClone = toCloneTable;
        this.diagram = diagram;
        this.setProps();
    }

    @Override
    protected void execute() {
        // display input box with 'table_dup' as default text
        String currentTableName = this.tableToClone.getName();
        String cloneTableDefaultName = currentTableName + CLONE_NAME_SUFFIX;

        TextInputPanel editor = new TextInputPanel("Cloned Table Name", cloneTableDefaultName);
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, editor,
                editor.getPreferredBounds(), DISPLAY);
        // The dialog is modal, so this call blocks until it closes. Only then do getText and
        // getOkHit reflect what the user did.
        dlg.setVisible(true);
        // The text is read whatever button was pressed, but it is only used on the OK path.
        String newName = editor.getText();
        if (dlg.getOkHit()) {
            CloneTableCommand cmd = new CloneTableCommand(this.tableToClone, this.diagram, newName);
            cmd.actionPerformed(null);
            return;
        } else {
            // On cancel, the command chain is set to null, detaching whatever was chained after
            // this prompt.
            super.setCommandChain(null);
            return;
        }
    }

    @Override
    protected void undo() {
        return;
    }

    @Override
    protected void setProps() {
        final String display = DISPLAY;

        super.putValue(Action.NAME, display);
        super.putValue(Action.SHORT_DESCRIPTION, display);
        super.putValue(Action.LONG_DESCRIPTION, display);
        super.putValue(Action.SMALL_ICON, Icons.TABLE);
        // Alt+C is the menu mnemonic.
        super.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
    }

    @Override
    public Command duplicate() {
        // The copy prompts for the same table and diagram; cloneCommon carries over the base
        // command state.
        final Command cmdNew = new PromptCloneTable(this.tableToClone, this.diagram);
        super.cloneCommon(cmdNew);
        return cmdNew;
    }

}
