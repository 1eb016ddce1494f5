/*
 * Opens a database design file as an action. The file is first checked with Database.validateFile,
 * and a failed check shows its summary and detail. A passing check starts a SwingWorker whose
 * doInBackground reads the file into a Database. Its done step then sets the database's folder and
 * file name, records the file as recently used, opens the explorer window and hands the database
 * to SetDb. The shared db_ field is written by both steps.
 */
package com.seltatro.dbwrenchnb.action.db;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.AbstractAction;

import org.openide.awt.StatusDisplayer;

public class LoadDb extends AbstractAction {
   
   /**
    * The file this action opens, which also supplies its display name.
    */
   private final File file_;
   private Database db_;
   
   //Constructor uses the file path as display name
   public LoadDb(File f) {
      file_ = f;
      putValue(AbstractAction.SMALL_ICON, Icons.DATABASE);
      putValue(AbstractAction.NAME, file_.getAbsolutePath());
   }
   
   /**
    * Puts the index in front of the path, so index 3 with /data/shop.xml gives the name "3:
    * /data/shop.xml".
    */
   public void setIndexedDisplay(int index) {
      StringBuilder sb = new StringBuilder();
      String numStr = Integer.toString(index);
      sb.append(numStr).append(": ");
      sb.append(file_.getAbsolutePath());
      String str = sb.toString();
      putValue(AbstractAction.NAME, str);
   }

   //Loads database and sets it as the current model for gui app
   @Override
   public void actionPerformed(ActionEvent e) {
      getDbFromFile();
   }
      
   //Validates the file, then initializes db object from it in the background
   private void getDbFromFile() {
      // Validation runs on the calling thread before any worker is made, so an invalid file never
      // reaches Database.fromFile.
      ITestResult result = Database.validateFile(file_);
      if (result.getPassed()) {
         StringBuilder sb = new StringBuilder();
         String title = App.getResouceStringApp("global.title");
         sb.append(title).append(": ");
         String fileName = file_.getName();
         sb.append(fileName).append(" (opening...)");
         String openingStr = sb.toString();
         StatusDisplayer.
            getDefault().setStatusText(openingStr);   
         SwingWorker<Database, Void> worker = new SwingWorkerImpl();
         worker.execute();
      }
      else {
         GuiMessageHelper.showInputErrMsg(null, 
            result.getSummary(), result.getDetail());
      }
   }   
   
   //Sets file as recent used in util manager
   public static void setAsRecent(Database db) {
      // The File is built from getFilePath, so the folder and file name must already be set on db
      // before this call.
      File file = new File(db.getFilePath());
      App.getFileUseMgr().addRecentFile("Database", file, true);
   }
   
   private class SwingWorkerImpl extends SwingWorker<Database, Void> {

      public SwingWorkerImpl() {
         super();
      }

      @Override
      public Database doInBackground() {
         // The result is kept in db_ as well as returned; done reads it again through get.
         db_ = Database.fromFile(file_);
         return db_;
      }

      @Override
      public void done() {
         // The title is captured first so that every handled exit below can put it back.
         String beforeTitle = NbUtil.getTitleBarText();
         try {
            StringBuilder sb = new StringBuilder();
            String titleOpening = sb.append(beforeTitle).
               append(" (loading database...)").toString();
            NbUtil.setTitleBarText(titleOpening);
            // get rethrows a failure from doInBackground as ExecutionException, which is handled
            // below. A null result skips the setup steps but still reports the file as opened.
            db_ = (Database)get();
            if (db_ != null) {
               // The folder keeps a trailing separator, so a parent of /data gives "/data/".
               db_.setFolder(file_.getParent() + File.separator);
               db_.setFileName(file_.getName());
               setAsRecent(db_);
            }
            sb = new StringBuilder();
            String path = file_.getAbsolutePath();
            String opened = sb.append(path).append(" opened").toString();
            StatusDisplayer.getDefault().setStatusText(opened);
            NbUtil.openActivateTc("DbExpTopComponent");
            if (db_ != null) {
               SetDb.getInstance().set(db_); 
            }
            NbUtil.setTitleBarText(beforeTitle);
         } catch (InterruptedException ex) {
            NbUtil.setTitleBarText(beforeTitle);
            GuiMessageHelper.showInputErrMsg(null, file_.getAbsolutePath(), ex.toString());
         } catch (ExecutionException ex) {
            NbUtil.setTitleBarText(beforeTitle);
            GuiMessageHelper.showInputErrMsg(null, file_.getAbsolutePath(),
               String.valueOf(ex.getCause()));
         }
      }   
   }
}
