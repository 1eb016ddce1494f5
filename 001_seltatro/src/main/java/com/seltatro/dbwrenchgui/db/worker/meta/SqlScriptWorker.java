/*
 * Runs a script through a script controller on a background thread. startScript stores the config,
 * controller, script and observer and then calls execute. doInBackground checks the config, which
 * also shows the locating status and disables the button. If the config is valid, it hands the
 * config and the script to the controller. done re-enables the button, shows the ready status and
 * notifies the observer.
 */
package com.seltatro.dbwrenchgui.db.worker.meta;

import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.IScriptCtrl;
import com.seltatro.coregui.display.status.IStatusDisplayer;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;

import javax.swing.JButton;

public class SqlScriptWorker extends SwingWorker<Void, Void> {

    private JdbcConfig config;
    private IThreadObserver threadObserver;
    private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
    private IScriptCtrl scriptCtrl;
    private IScript script;

    public SqlScriptWorker() {
    }

    @Override
    protected Void doInBackground() throws Exception {
        // An invalid config skips the script but still reaches done, which restores the button.
        if (!updateHelper.isConfigValid(config)) {
            return null;
        }
        
        // The controller gets the config and the script; this worker produces no value of its own.
        scriptCtrl.execute(config, script);
        return null;
    }

    @Override
    protected void done() {
        super.done();
        updateHelper.displayReady();
        // Not null-checked, so startScript needs a non-null observer.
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

    /**
     * The button must also be set, because the config check disables it.
     */
    public void setSvrStatusBar(IStatusDisplayer statusDisplay) {
        updateHelper.setSvrStatusDisplayer(statusDisplay);
    }

    /**
     * All four fields are set before execute, since doInBackground reads them on the worker
     * thread.
     */
    public void startScript(JdbcConfig config, IScriptCtrl scriptCtrl, IScript script, IThreadObserver threadObserver) {
        this.config = config;
        this.scriptCtrl = scriptCtrl;
        this.script = script;
        this.threadObserver = threadObserver;


        try {
            //call sub-clase doInBackground()
            this.execute();
        } catch (Exception ex) {
            updateHelper.handleExecuteException(ex, getClass().getName());
        }
    }
}
