/*
 * Opens a dialog for adding a foreign key to a given child table by choosing its parent table. The
 * command only stores the user, database, optional diagram and child table, and passes them to a
 * new QuickFkPanel on each run. The panel's OK listener and the panel's reference to its dialog
 * let the panel add the key and close the dialog itself. There is nothing to undo here.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 *  User prompt to do quick fks.  PopUp a dialog.
 */
public class PromptQuickFk extends Command
{
    private DbUser user_ = null;
    private Database db_;
    private Diagram diagram_;
    /**
     * Fixed at construction; every run of the command targets this same table.
     */
    private Table chdTbl_;  // child table, the one receiving the fk
    private CommandChain cmdChain_ = null;
    private String cmdName_;

    /**
     * Shared with QuickFkPanel, which uses it as its title and tooltip, so the menu text and
     * dialog title stay the same.
     */
    public final static String DISPLAY = "Add Quick Foreign Key";

    public PromptQuickFk(DbUser user, Database db, Diagram diagram, Table chdTbl)
    {
        user_ = user;
        db_ = db;
        diagram_ = diagram;
        chdTbl_ = chdTbl;
        buildCmd();
    }

    private void buildCmd()
    {
        cmdName_ = "Prompt " + DISPLAY;
        setProps();
    }

    /**
     * A new panel is built on each run, so its table list reflects the database and diagram at
     * that moment.
     */
    protected void execute()
    {
        QuickFkPanel panel = new QuickFkPanel(user_, db_, diagram_, chdTbl_);
        CloseDialog dlg = new CloseDialog(ParentFrameSvr.instance().getParentFrame(),
                                          true, panel, true, true);
        dlg.addOkListener(panel.getOkListener());
        // The panel keeps this dialog so it can hide and dispose of it once a key has really been
        // added.
        panel.setParentDlg(dlg);
        dlg.setVisible(true);
    }

    protected void undo()
    {
    }

    public Command duplicate()
    {
        // Copies the same references, so the duplicate works on the same child table and diagram.
        Command cmdNew = new PromptQuickFk(user_, db_, diagram_, chdTbl_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    protected void setProps()
    {
        String display = DISPLAY;
        putValue(Action.NAME, display);
        putValue(Action.SHORT_DESCRIPTION, display);
        putValue(Action.LONG_DESCRIPTION, display);
        putValue(Action.SMALL_ICON, Icons.FK_ADD);
        putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_Q));
    }

}
