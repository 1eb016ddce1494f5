/*
 * Offers a "Rename" action for one database. It builds a PromptRename seeded with the database's
 * current name, attaches the shared command chain from CommandChainMgr, and runs it.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.prompt.PromptRename;
import com.seltatro.dbwrench.object.Database;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RenameDb extends AbstractAction {
   
   private Database db_;
   
   public RenameDb(Database db) {
      db_ = db;
      putValue(AbstractAction.NAME, "Rename");
   }
   
   @Override
   public void actionPerformed(ActionEvent e) {
      PromptRename cmdRnm = new PromptRename(db_, db_.getName());
      cmdRnm.setCommandChain(CommandChainMgr.getCmdChain());
      cmdRnm.actionPerformed(null);
   }
}
