/*
 * Opens a database file as a Swing action. The file is checked first, then parsed on a SwingWorker
 * background thread. Back on the event thread, the worker stores the folder and file name, adds
 * the file to recent files, opens the DbExpTopComponent window and publishes the database through
 * SetDb. The action's name shows the file's absolute path, optionally prefixed by a number from
 * setIndexedDisplay. db_ is written by the background step and read again in done().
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
import javax.swing.Action;

import org.openide.awt.StatusDisplayer;

public class LoadDb extends AbstractAction {

    private final File file_;
    private Database db_;

    public LoadDb(File file) {
        this.file_ = file;
        putValue(SMALL_ICON, Icons.DATABASE);
        putValue(Action.NAME, this.file_.getAbsolutePath());
    }

    /**
     * For example, index 2 gives a name of "2: " followed by the absolute path.
     */
    public void setIndexedDisplay(int index) {
        String numStr = Integer.toString(index);
        String str = numStr + ": " + file_.getAbsolutePath();
        putValue(Action.NAME, str);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        getDbFromFile();
    }

    private void getDbFromFile() {
        ITestResult result = Database.validateFile(this.file_);
        // A failed check shows the result's summary and detail and never starts the worker.
        if (result.getPassed()) {
            String openingStr = App.getResouceStringApp("global.title") + ": " + this.file_.getName() + " (opening...)";
            StatusDisplayer.getDefault().setStatusText(openingStr);

            //Use SwingWorker because loading files can take a long time and we want
            //a responsive UI
            SwingWorker<Database, Void> worker = new SwingWorkerImpl();
            worker.execute();
        } else {
            GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
        }
    }

    public static void setAsRecent(Database db) {
        File file = new File(db.getFilePath());
        App.getFileUseMgr().addRecentFile("Database", file, true);
    }

    private class SwingWorkerImpl extends SwingWorker<Database, Void> {

        public SwingWorkerImpl() {
            //Intentionally blank            
        }

        @Override
        public Database doInBackground() {
            // Runs off the event thread, so it only parses the file and touches no Swing state.
            db_ = Database.fromFile(file_);
            return db_;
        }

        @Override
        public void done() {
            // done runs on the event thread, and the title is saved so both the success and the
            // error path can put it back.
            String beforeTitle = NbUtil.getTitleBarText();
            try {
                String tempTitle = beforeTitle + " (loading database...)";
                NbUtil.setTitleBarText(tempTitle);
                //Get generated database and set into SetDb lookup
                //to propagate changes through NetBeans
                db_ = get();
                if (db_ != null) {
                    // The folder keeps a trailing separator, so the parent path and the file name
                    // can be joined directly.
                    db_.setFolder(file_.getParent() + File.separator);
                    db_.setFileName(file_.getName());
                    LoadDb.setAsRecent(db_);
                }
                // The status text and the explorer window are updated even if parsing returned
                // null.
                StatusDisplayer.getDefault().setStatusText(file_.getAbsolutePath() + " opened");
                NbUtil.openActivateTc("DbExpTopComponent");

                if (db_ != null) {                    
                    SetDb.getInstance().set(db_);
                }
                NbUtil.setTitleBarText(beforeTitle);

            } catch (InterruptedException | ExecutionException ex) {
                NbUtil.setTitleBarText(beforeTitle);
                // Shows the underlying cause when there is one, otherwise the exception itself.
                GuiMessageHelper.showInputErrMsg(null, file_.getAbsolutePath(),
                        String.valueOf(ex.getCause() != null ? ex.getCause() : ex));
            }
        }

    }

}
