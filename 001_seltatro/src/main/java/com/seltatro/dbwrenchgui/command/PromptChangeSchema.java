/*
 * Opens a dialog for moving selected objects to another schema, after making sure the move makes
 * sense. The constructor keeps only the selected items that are schema objects and sets the Swing
 * Action properties. When the command runs, execute calls checkOk against the current database and
 * either shows the failure message or builds a ChangeSchemaPanel inside a CloseDialog. The panel's
 * OK listener does the actual transfer, so this command changes nothing by itself and its undo is
 * empty.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.transfer.ChangeSchemaPanel;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

/**
 * User prompt to do change schema.  PopUp a dialog.
 *
 */
public class PromptChangeSchema extends Command
{
   private Database db_;
   /**
    * Only the ISchemaObj entries from the constructor's list, in their original order; checkOk and
    * the panel both read this filtered list.
    */
   private List schObjs_;
   private CommandChain cmdChain_ = null;
   private String cmdName_;


   public PromptChangeSchema(Database db, List idfs)
   {
      db_ = db;
      setSchemaObjs(idfs);
      buildObject();
   }

   /**
    * Builds a new list rather than keeping the caller's, and drops every Identifiable that is not
    * an ISchemaObj. A selection with no schema objects leaves the list empty, which checkOk later
    * reports.
    */
   private void setSchemaObjs(List idfs)
   {
      schObjs_ = new ArrayList();
      Iterator it = idfs.iterator();
      Identifiable idf;
      while(it.hasNext())
      {
         idf = (Identifiable)it.next();
         if (idf instanceof ISchemaObj)
            schObjs_.add(idf);
      }
   }

   private void buildObject()
   {
      cmdName_ = "Prompt Change Schema";
      setProps();
   }

   /**
    *  Check at least two schemas defined for the database.
    *  Check at least one schObj selected.
    *  @return ITestResult
    */
   public ITestResult checkOk()
   {
      ITestResult rslt = new DataEntryResult(true);
      // The schema-count test comes first, so a single-schema database reports that reason even
      // when the selection is also empty.
      if (!db_.getHasManySchemas())
      {
         rslt = new DataEntryResult(false, "Can Not Change Schema",
            "Can not change schema if only one schema is defined \n"
            +"in the database.");
         return rslt;
      }
      if (schObjs_.isEmpty())
      {
         String body = "None of the selected are directly contained by schemas.";
         rslt = new DataEntryResult(false, "No Schema Items", body);
         return rslt;
      }
      return rslt;
   }

   protected void execute()
   {
      // Validation runs at execution time, so the state of the database when the command is
      // invoked decides, not its state when the command was built.
      ITestResult ok = checkOk();
      if (!ok.getPassed())
      {
         GuiMessageHelper.showInputErrMsg(null, ok);
         return;
      }
      ChangeSchemaPanel panel = new ChangeSchemaPanel(db_);
      panel.setTransferIdfs(schObjs_);
      CloseDialog dlg = new CloseDialog(ParentFrameSvr.instance().getParentFrame(),
                                            true, panel, true, true);
      // The dialog's OK is routed to the panel's own listener, and the panel is handed the dialog
      // after it is built, since the dialog needs the panel first.
      dlg.addOkListener(panel.getOkListener());
      panel.setParentDlg(dlg);
      dlg.setVisible(true);
   }

   protected void undo()
   {
   }

   public Command duplicate()
   {
      // Passes the already filtered list, so refiltering in the constructor yields the same items
      // in a fresh list.
      Command cmdNew = new PromptChangeSchema(db_, schObjs_);
      cloneCommon(cmdNew);
      return cmdNew;
   }

   protected void setProps()
   {
      String display = "Change Schema";
      putValue(Action.NAME, display);
      putValue(Action.SHORT_DESCRIPTION, display);
      putValue(Action.LONG_DESCRIPTION, display);
      putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
   }

}
