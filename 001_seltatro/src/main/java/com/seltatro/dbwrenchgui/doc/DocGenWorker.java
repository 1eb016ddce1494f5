/*
 * Runs DbDocCtrl.createDocs off the event thread. startDocCreation stores the controller and the
 * observer and then calls execute. doInBackground brackets generation with the update helper's
 * processing and ready displays, and done notifies the observer. The button and status setters
 * only forward to the helper, so they are called before generation starts.
 */
package com.seltatro.dbwrenchgui.doc;

import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.doc.DbDocCtrl;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;

import javax.swing.JButton;

/**
 * SwingWorker that creates the database documentation in the background.
 */
public class DocGenWorker extends SwingWorker<Void, Void> {
    private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
    private DbDocCtrl dbDocCtrl;

    private IThreadObserver threadObserver;

    @Override
    protected Void doInBackground() throws Exception {
        this.updateHelper.displayProcessing();

        // If createDocs throws, displayReady is skipped and the exception stays with the
        // SwingWorker.
        this.dbDocCtrl.createDocs();

        this.updateHelper.displayReady();

        return null;
    }


    /**
     * done is called after doInBackground
     */
    @Override
    protected void done() {
        super.done();
        // threadObserver is set only in startDocCreation, so the worker must be started through
        // that method.
        this.threadObserver.threadDone(this);
    }

    public void setDisabledButton(JButton btn) {
        this.updateHelper.setDisabledBtn(btn);
    }


    public void setStatusDisplayer(IStatusDisplayer statusDisplayer) {
        this.updateHelper.setSvrStatusDisplayer(statusDisplayer);
    }


    /**
     * start the documentation creation
     *
     * @param dbDocCtrl      controller that creates the documentation
     * @param threadObserver notified when the creation is done
     */
    public void startDocCreation(final DbDocCtrl dbDocCtrl, final IThreadObserver threadObserver) {
        this.threadObserver = threadObserver;
        this.dbDocCtrl = dbDocCtrl;

        try {
            execute();
        } catch (Exception ex) {
            // Failures raised by execute itself go to the helper together with this class's name.
            this.updateHelper.handleExecuteException(ex, getClass().getName());
        }
    }

}
