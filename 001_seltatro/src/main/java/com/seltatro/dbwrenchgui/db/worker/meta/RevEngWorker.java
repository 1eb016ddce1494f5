/*
 * Reverse-engineers a database on a background thread. startRevEng stores the config, the metadata
 * controller and the observer, then calls execute, which runs doInBackground. That method checks
 * the config and then takes either the sync path or the regular path, which reads the DBMS version
 * into the config, reverse-engineers the database and adds a default diagram to it. Any exception
 * on these paths is shown as an SQL error and gives a null result. done restores the ready status
 * and notifies the observer, which can read the database with getRevEngDb. The button and the
 * forRevSync flag are read while the worker runs, so set them before startRevEng.
 */
package com.seltatro.dbwrenchgui.db.worker.meta;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;

import java.util.concurrent.ExecutionException;

import javax.swing.JButton;

import org.openide.util.Exceptions;

public class RevEngWorker extends SwingWorker<Database, Void> {

    private JdbcConfig config;
    private IMetaDataCtrl metaDataCtrl;
    private IThreadObserver threadObserver;
    /**
     * Each worker owns its own helper, so button and status targets set here affect only this
     * worker.
     */
    private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
    /**
     * Chooses between the sync path and the regular path in doInBackground.
     */
    private boolean forRevSync;

    @Override
    public Database doInBackground() {
        // An invalid config gives a null result; done still runs, re-enabling the button and
        // notifying the observer.
        if (!updateHelper.isConfigValid(config)) {
            return null;
        }

        Database revDb = null;
        updateHelper.displayConnecting();

        try {
            revDb = forRevSync ? revEngForRevSync() : revEngRegular();
        } catch (Exception e) {
            // Any failure on either path ends here, so the caller sees null rather than an
            // exception.
            updateHelper.showSqlException(e);
            revDb = null;
        }

        return revDb;
    }

    @Override
    protected void done() {
        super.done();
        updateHelper.displayReady();
        // The observer is used without a null check, so startRevEng must get a non-null observer.
        threadObserver.threadDone(this);
    }

    //==============================================================================
    //==============================================================================
    //                            Public Methods
    //==============================================================================
    //==============================================================================
    public void setDisabledButton(JButton btn) {
        updateHelper.setDisabledBtn(btn);
    }

    public void setStatusDisplayer(IStatusDisplayer statusDisplayer) {
        updateHelper.setSvrStatusDisplayer(statusDisplayer);
    }

    public void setForRevSync(boolean forRevSync) {
        this.forRevSync = forRevSync;
    }

    public boolean getForRevSync() {
        return forRevSync;
    }

    private Database revEngRegular() throws Exception {
        setDbmsVersion();
        updateHelper.displayAnalysingSvr();
        Database revDb = metaDataCtrl.reverseEngineer();
        processDb(revDb);
        return revDb;
    }

    private Database revEngForRevSync() throws Exception {
        return metaDataCtrl.revEngForSync();
    }

    /**
     * The three arguments must be stored before execute, because doInBackground reads them on the
     * worker thread.
     */
    public void startRevEng(JdbcConfig config, IMetaDataCtrl metaDataCtrl, IThreadObserver threadObserver) {
        this.config = config;
        this.metaDataCtrl = metaDataCtrl;
        this.threadObserver = threadObserver;

        try {
            this.execute();
        } catch (Exception ex) {
            updateHelper.handleExecuteException(ex, getClass().getName());
        }
    }

    /**
     * get blocks until the work is done; on interruption or an execution failure the trace is
     * printed and null is returned.
     */
    public Database getRevEngDb() {
        Database db = null;

        try {
            db = get();
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
        }

        return db;
    }

    //======================================================================
    //                   Private Methods
    //======================================================================
    private void setDbmsVersion() throws Exception {

        // The version is written into the config before reverse engineering starts.
        try {
            Version version = metaDataCtrl.getDbmsVersion();
            config.setVersion(version);
        } catch (Exception e) {
            updateHelper.handleExecuteException(e, getClass().getName());
            // Rethrowing stops the regular path, and doInBackground's handler then shows its own
            // message and returns null.
            throw e;
        }
    }

    //add default diagram to reverse eng'd db
    private void processDb(Database revDb) {
        revDb.addDefaultDiagram();
    }

}
