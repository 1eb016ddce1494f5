/*
 * Edits a diagram's render config and diagram properties through a modal dialog, as an undoable
 * command. The constructor records the diagram's current values as the old pair. In the do state,
 * `execute` opens `DiagramEditPanel` with sync-on-edit turned on. After OK with an unchanged name,
 * it reads the diagram's values back as the new pair and attaches the current chain. Cancel clears
 * the chain. Redo reapplies the new pair and undo restores the old one. `duplicate` carries all
 * four values.
 */
package com.seltatro.dbwrenchgui.command.props;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.diagram.DiagramEditPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.xml.DiagramProps;

import java.awt.event.KeyEvent;

/** Command for updating diagrams settings. */
public class UpdateDiagramSettings extends Command {
    private Diagram diagram_;
    private RenderConfig newRc_;
    private DiagramProps newProps_;

    private RenderConfig oldRc_;
    private DiagramProps oldProps_;

    private String cmdName_;

    /** Ctor. */
    public UpdateDiagramSettings(Diagram diagram) {
        // The old values are taken when the command is built, not when the dialog opens, so undo
        // restores the state from construction time.
        init(diagram, diagram.getRenderConfig(), diagram.getDiagramProps(),
                null, null);
        buildObject();
    }

    /** Ctor, for duplicate operation. */
    private UpdateDiagramSettings(Diagram diagram,
                                  RenderConfig oldRc, DiagramProps oldProps,
                                  RenderConfig newRc, DiagramProps newProps) {
        init(diagram, oldRc, oldProps, newRc, newProps);
    }

    private void init(Diagram diagram, RenderConfig oldRc, DiagramProps oldProps,
                      RenderConfig newRc, DiagramProps newProps) {
        diagram_ = diagram;

        newRc_ = newRc;
        newProps_ = newProps;

        oldRc_ = oldRc;
        oldProps_ = oldProps;
        buildObject();
    }

    private void buildObject() {
        cmdName_ = "Update Diagram Setting: " + diagram_.getName();
        setProps();
    }

    protected void execute() {
        if (getState() == getStateDo()) {
            showDlg();
        }
        else if (getState() == getStateRedo()) {
            diagram_.setRenderConfig(newRc_);
            diagram_.setDiagramProps(newProps_);
        }
    }

    private void showDlg() {
        // The name is captured before the dialog so the result can be checked for a rename.
        String oldNm = diagram_.getName();

        Database db = LookupUtil.getLookupDb();
        DiagramEditPanel editor = DiagramEditPanel.getInstance();
        editor.setItems(diagram_, db);
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(),
                true, editor);
        editor.setSyncOnEdit(true);
        dlg.setVisible(true);
        if (dlg.getOkHit()) {
            String newNm = editor.getDiagramAsIs().getName();
            // A rename is found by comparing the earlier name with the name on
            // `editor.getDiagramAsIs()`.
            boolean isRename = !oldNm.equals(newNm);
            // Only an edit that keeps the name records new values and joins the chain. A rename
            // leaves `newRc_` and `newProps_` as they were, null for a fresh command, and does not
            // set the chain.
            if (!isRename) {
                // The new values are read from the diagram itself after the dialog closes.
                newRc_ = diagram_.getRenderConfig();
                newProps_ = diagram_.getDiagramProps();
                setCommandChain(CommandChainMgr.getInstance().getCommandChain());
            }
        }
        else {
            // On cancel the command is cut off from any chain.
            setCommandChain(null);
        }
    }

    /** Restores the old render config and diagram properties. */
    protected void undo() {
        diagram_.setRenderConfig(oldRc_);
        diagram_.setDiagramProps(oldProps_);
    }

    /** Duplicates this command. */
    public Command duplicate() {
        Command cmdNew = new UpdateDiagramSettings(diagram_,
                oldRc_, oldProps_, newRc_, newProps_);
        this.cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void setProps() {
        String display = getDoPrefix() + cmdName_;
        // The menu label stays fixed, while the descriptions include the diagram name and the do
        // prefix.
        putValue(NAME, "Diagram Properties");
        putValue(SHORT_DESCRIPTION, display);
        putValue(LONG_DESCRIPTION, display);
        putValue(SMALL_ICON, Icons.PROPS);
        putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
    }
}
