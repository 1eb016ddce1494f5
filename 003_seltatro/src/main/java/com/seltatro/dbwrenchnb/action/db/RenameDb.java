/*
 * Swing action labelled "Rename" that opens a rename prompt for the database given at
 * construction, filled with its current name.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.prompt.PromptRename;
import com.seltatro.dbwrench.object.Database;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class RenameDb extends AbstractAction {

    private Database db_;

    public RenameDb(Database db) {
        this.db_ = db;
        putValue(Action.NAME, "Rename");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PromptRename cmdRnm =
                new PromptRename(this.db_, this.db_.getName());
        // The command chain from CommandChainMgr is attached before the prompt runs, so the rename
        // goes through that shared chain.
        cmdRnm.setCommandChain(CommandChainMgr.getCmdChain());
        cmdRnm.actionPerformed(null);
    }

}
