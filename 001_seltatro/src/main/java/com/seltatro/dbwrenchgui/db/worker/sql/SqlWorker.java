/*
 * Runs one or more SQL statements on the current connection on a background thread and returns the
 * result of the last one. Each statement's result, with its timing, index, text and built detail
 * message, is passed to publish, and process forwards those results to an optional process
 * observer. A statement that fails is recorded in its own result and the loop goes on. A failure
 * to connect or any other exception replaces the result with a generic fail result. The connection
 * is shared between doInBackground and done; each of them closes it.
 */
package com.seltatro.dbwrenchgui.db.worker.sql;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IProcessObserver;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.subPanel.ServerStatusBar;
import com.seltatro.dbwrench.db.JdbcHelper;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.dbwrenchgui.db.worker.helper.SqlResultMsgBldr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.openide.util.Exceptions;

//Shows connecting and executing status in the status bar,
//shows the ready status and notifies the observer at done
public class SqlWorker extends SwingWorker<ITestResult, ITestResult> {

    private IThreadObserver threadObserver;
    private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
    private boolean resultSetExpected = true;
    /**
     * closeConnection sets this back to null, so a second close from done does nothing.
     */
    private Connection conn = null;
    /**
     * Shown once the connection is open; callers can replace it with setExecutingText.
     */
    private String execText = "Executing SQL";
    private List<String> sqlStrs;
    /**
     * Matched to statements by index, so entry 0 describes the first statement.
     */
    private List<String> translationMsgs;
    private IProcessObserver processObserver;

    //returns the result of the last command, or a fail result if connecting failed
    @Override
    protected ITestResult doInBackground() throws Exception {
        // With an empty statement list the loop never runs and null is returned.
        DbDataResult result = null;

        try {
            updateHelper.displayConnecting();
            conn = ConnectionFactory.getConnection(getConfig());
            updateHelper.setStatusMsg(execText);
            // Starts at -1 so that the first statement gets index 0.
            int cmdIdx = -1;

            for (String sql : sqlStrs) {
                cmdIdx++;
                // Errors in a statement are caught inside getRecordSetResult, so one bad statement
                // does not stop the ones after it.
                result = getRecordSetResult(sql, cmdIdx);
                publish(result);
            }

            // Skipped when an exception is thrown; done closes the connection in that case.
            closeConnection();
        } catch (Exception e) {
            // Replaces any result already published, so the return value is the generic failure.
            result = getFailResult(e.getMessage());
        }

        return result;
    }

    private DbDataResult getRecordSetResult(String sql, int cmdIdx) throws Exception {
        // The elapsed time covers both running the statement and converting its result set.
        long startTime = System.currentTimeMillis();
        // Starts as the empty matrix, which is passed on unchanged when there is no result set or
        // the statement fails, so the message builder reports it as empty.
        Object[][] data = SqlHelper.getEmptyDataMatrix();
        boolean isRsNull = true;
        DbDataResult result = null;
        String errMsg = null;

        try {
            ResultSet rs = ConnectionFactory.doSql(conn, sql);

            if (rs != null) {
                data = JdbcHelper.rsToMatrix(rs);
                isRsNull = false;
            }

            result = new DbDataResult(true, data, isRsNull);
        } catch (Exception e) {
            // Kept for the detail message; the result itself is only marked as failed.
            errMsg = e.getMessage();
            result = new DbDataResult(false, data, isRsNull);
        }

        result.setElapsedMilliSec(System.currentTimeMillis() - startTime);
        result.setCmdText(sql);
        result.setCmdIndex(cmdIdx);

        SqlResultMsgBldr msgBldr = new SqlResultMsgBldr();
        // For example, the third statement uses translation entry 2, or null if there are only two
        // entries.
        String detailMsg = msgBldr.buildMsg(data, sql, getTranslationMsg(cmdIdx), result.getPassed(), errMsg);
        result.setDetail(detailMsg);

        return result;
    }

    @Override
    protected void process(List<ITestResult> chunks) {
        super.process(chunks);

        if (processObserver != null) {
            processObserver.process(chunks);
        }
    }

    @Override
    protected void done() {
        super.done();
        updateHelper.displayReady();

        // Unlike the other workers, the observer is optional here.
        if (threadObserver != null) {
            threadObserver.threadDone(this);
        }

        // Closes the connection if the background path did not already close it.
        closeConnection();
    }

    //==============================================================================
    //==============================================================================
    //                            Public Methods
    //==============================================================================
    //==============================================================================
    public void startSqlCmd(String sql, IThreadObserver threadObserver) {
        // Wraps one statement in a list so that it follows the same path as a batch.
        List<String> sqlStrs = new ArrayList<>();
        sqlStrs.add(sql);
        startSqlCmds(sqlStrs, threadObserver);
    }

    /**
     * The list is kept by reference and iterated on the worker thread, so set observers and labels
     * beforehand and leave the list unchanged while the worker runs.
     */
    public void startSqlCmds(List<String> sqlStrs, IThreadObserver threadObserver) {
        this.sqlStrs = sqlStrs;
        this.threadObserver = threadObserver;

        try {
            //call doInBackground()
            this.execute();
        } catch (Exception ex) {
            updateHelper.handleExecuteException(ex, getClass().getName());
        }
    }

    /**
     * Blocks until done; on interruption or an execution failure it returns a failed
     * DataEntryResult, but an empty statement list still gives null.
     */
    public ITestResult getResult() {

        try {
            return get();
        } catch (InterruptedException ex) {
            Exceptions.printStackTrace(ex);
        } catch (ExecutionException ex) {
            Exceptions.printStackTrace(ex);
        }

        return new DataEntryResult(false);
    }

    public void setProcessObserver(IProcessObserver processObserver) {
        this.processObserver = processObserver;
    }

    public void setDisabledButton(JButton btn) {
        updateHelper.setDisabledBtn(btn);
    }

    public void setSvrStatusBar(ServerStatusBar statusBar) {
        updateHelper.setSvrStatusDisplayer(statusBar);
    }

    public void setStatusLabel(JLabel lblStatus) {
        updateHelper.setStatusLabel(lblStatus);
    }

    public void setExecutingText(String execText) {
        this.execText = execText;
    }

    public void setTranslationMsgs(List<String> translationMsgs) {
        this.translationMsgs = translationMsgs;
    }

    //=============================================================
    //============================================================
    //                         Private Methods
    //============================================================
    //============================================================
    private void closeConnection() {
        if (conn != null) {
            ConnectionFactory.close(conn);
            conn = null;
        }
    }

    private DbDataResult getFailResult(String message) {
        // A failed result with an empty matrix and the result-set flag false, carrying the
        // exception text as its detail.
        DbDataResult result = new DbDataResult(false, SqlHelper.getEmptyDataMatrix(), false);
        result.setSummary("SQL Statment Failed");
        result.setDetail(message);
        return result;
    }

    private JdbcConfig getConfig() {
        // The config is read when connecting, so the connection uses whichever config is current
        // at that moment.
        return ConnMgr.getInstance().getCurrentCfg();
    }

    /**
     * For example, with three statements and two messages, index 2 gets null.
     */
    private String getTranslationMsg(int cmdIdx) {

        if (translationMsgs == null) {
            return null;
        }

        if (cmdIdx < translationMsgs.size()) {
            return translationMsgs.get(cmdIdx);
        } else {
            return null;
        }
    }
}
