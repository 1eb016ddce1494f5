/*
 * Edits a schema's name and comment through a modal EditDialog and then applies only what changed.
 * The panel works on a separate Schema carrying the edited values, which is compared field by
 * field with the live schema after OK. A new name goes through a RenameIdf command on the
 * application command chain with the database's rename manager. A new comment is written straight
 * onto the schema. Cancel leaves everything untouched.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;

/**
 * Command to change schema name or comment.
 */
public class PromptSchemaUpdate extends Command
{
   private Database db_;
   private Schema schema_;
   private String cmdName_;

   public PromptSchemaUpdate(Schema schema)   
   {
      // The database is taken from the schema, so the schema must already belong to one.
      db_ = schema.getDb();
      schema_ = schema;
      buildObject();
   }

   private void buildObject()
   {
      // Built from the name at construction time and not refreshed after a rename.
      cmdName_ = "Update Schema: " + schema_.getName();
      setProps();
   }

   protected void execute()
   {
      SchemaEditPanel panel = new SchemaEditPanel(schema_);
      EditDialog dlg = new EditDialog(
                              ParentFrameSvr.instance().getParentFrame(), true,
                              panel, panel.getPreferredBounds(), panel.getTitle());
      dlg.setVisible(true);
      // Nothing is applied unless the user pressed OK.
      if (dlg.getOkHit())
      {
         // The panel's schema only carries the edited values; the live schema_ is not changed
         // until the comparisons below.
         Schema schShallow = panel.getSchema();
         String newName = schShallow.getName();
         String newComment = schShallow.getComment();
         String oldNm = schema_.getName();
         String oldCmm = schema_.getComment();
         // The rename runs only when the name differs, so an OK with no changes adds no rename
         // command to the chain.
         if (!oldNm.equals(newName))
         {
            RenameIdf cmdRnm = new RenameIdf(db_, schema_, oldNm, newName, 
                                             App.getCommandChain());
            cmdRnm.setRenameMgr(db_.getRenameMgr());
            // The rename command is run at once with a synthetic event whose source is this
            // command.
            cmdRnm.actionPerformed(new ActionEvent(this, 0, ""));
         }
         if (!oldCmm.equals(newComment))
         {
            // The comment is set directly on the schema and does not go through the command chain.
            schema_.setComment(newComment);
         }
      }
   }

   protected void undo()
   {
   }

   public Command duplicate()
   {
      Command cmdNew = new PromptSchemaUpdate(schema_);
      cloneCommon(cmdNew);
      return cmdNew;
   }

   protected void setProps()
   {
      // The label is the inherited do-prefix followed by "Edit".
      String display = getDoPrefix() + "Edit";
      putValue(Action.NAME, display);
      putValue(Action.SHORT_DESCRIPTION, display);
      putValue(Action.LONG_DESCRIPTION, display);
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
   }


}
