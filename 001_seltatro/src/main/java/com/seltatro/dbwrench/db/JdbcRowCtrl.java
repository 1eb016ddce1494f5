/*
 * Runs insert, update and delete of one table row: each start method checks that a JDBC
 * configuration is set and has the SQL generator build the statement from the row's values. It
 * then records a title and message and hands the SQL to a background SqlWorker, with this object
 * as observer. The start methods return a result at once, before the SQL runs. When the worker
 * finishes, threadDone stores the real outcome for getSqlCmdResult and passes the worker on to the
 * external observer, which must be set first. Value maps are keyed by column name and hold
 * IDbValue entries.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;
import com.seltatro.util.MathUtil;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Controller for a JDBC row
 */

public final class JdbcRowCtrl implements IThreadObserver {

    private Table          table_;
    private ISqlGenerator  sqlGenerator_;
    private JdbcConfig     config_;
    /**
     * The row as it is now; update and delete SQL are generated from it, and update changes are
     * checked against it.
     */
    private Map    currentValues_ = null;
    private JButton  disabledBtn;
    private JLabel statusLbl;

    private String      msgTitle;


    /**
     * msgTitle and fullMsg are written by each start method and read later in threadDone, which
     * reports whatever the most recent start method set.
     */
    private String      msgPrefix;
    private String      fullMsg;
    /**
     * Stays null until the first worker has finished.
     */
    private ITestResult   sqlCmdResult;
    private IThreadObserver externalThreadObserver;

    //-----------------------------------------------
    // constructor
    //-----------------------------------------------
    public JdbcRowCtrl(Table table, JdbcConfig config, Map currentValues) {
        table_ = table;
        setConfig(config);
        setCurrentValues(currentValues);
    }

    //-----------------------------------------------
    // setter / getters
    //-----------------------------------------------

    public void setConfig(JdbcConfig config) {
        // Replacing the config also replaces the generator; a null config leaves both null, and
        // every start method then returns the connection-not-defined result.
        config_ = config;
        if (config_ != null) {
            sqlGenerator_ = new BasicSqlGenerator(config_.getDbms());
        } else {
            sqlGenerator_ = null;
        }
    }

    public void setCurrentValues(Map currentValues) {
        currentValues_ = currentValues;
    }
    public Map getCurrentValues() {
        return currentValues_;
    }

    public Object getCurrentValue(String columnName) {
        Object valObject = null;
        if (currentValues_ != null) {
            IDbValue value = (IDbValue) currentValues_.get(columnName);
            if (value != null) {
                valObject = value.getValueObject();
            }
        }
        return valObject;
    }
    public ITestResult getSqlCmdResult() {
        return sqlCmdResult;
    }
    
    public void setDisabledBtn(JButton disabledBtn) {
        this.disabledBtn = disabledBtn;
    }

    public void setStatusLabel(JLabel statusLbl) {
        this.statusLbl = statusLbl;
    }
    
    public void setThreadObserver(IThreadObserver threadObserver) {
        externalThreadObserver = threadObserver;
    }

    //-----------------------------------------------
    // table row ops
    //-----------------------------------------------

    public ITestResult startRowInsert(Map dbValues, Integer newIdByRef) {
        if (!isConfigSet()) return getConfigNotSetResult();

        msgPrefix = ResMgr.getRes("insert.success.into.table") + table_.getName();
        msgTitle  = ResMgr.getRes("insert.success.title");

        //  -- generate insert sql
        String sql = getInsertSql(dbValues);
        // The VALUES part of the insert SQL goes into fullMsg, which reaches sqlCmdResult only
        // after the worker succeeds; the result returned here carries just the prefix.
        String valueStr = getInsertedValueStr(sql);
        fullMsg = msgPrefix + "\n" + valueStr;
        startSqlWorker(sql);
        // this reassignment is not visible to the caller
        newIdByRef = new Integer(-1);
        // Reports success immediately, meaning only that the statement was started, not that it
        // ran.
        ITestResult result = new DataEntryResult(true, msgTitle, msgPrefix);

        return result;
    }

    public ITestResult startRowUpdate(Map newDbValues) {
        if (!isConfigSet()) return getConfigNotSetResult();

        // - ensure values changed
        ITestResult changedResult = ensureValuesChanged(newDbValues);
        if (!changedResult.getPassed()) return changedResult;

        //  - generate update sql
        String msg   = ResMgr.getRes("update.success.table") + ": " + table_.getName();
        String title = ResMgr.getRes("update.success.title");
        boolean passed = true;

        String sql = getUpdateSql(newDbValues);
        msgTitle = title;
        fullMsg  = msg;
        startSqlWorker(sql);
        return new DataEntryResult(passed, title, msg);
    }

    public ITestResult startRowDelete() {
        if (!isConfigSet()) return getConfigNotSetResult();

        String msg   = ResMgr.getRes("delete.success.table")   + ": " + table_.getName();
        String title = ResMgr.getRes("delete.success.title");
        boolean passed = true;

        //  - generate delete sql
        String sql = getDeleteSql();
        msgTitle = title;
        fullMsg  = msg;
        startSqlWorker(sql);
        return new DataEntryResult(passed, title, msg);
    }

    private void startSqlWorker(String sql) {
        SqlWorker sqlWorker = new SqlWorker();
        // The button and label are handed over when the worker starts, so their setters must be
        // called before a start method to take effect.
        sqlWorker.setDisabledButton(disabledBtn);
        sqlWorker.setStatusLabel(statusLbl);
        sqlWorker.startSqlCmd(sql, this);
    }
    
    //-----------------------------------------------
    // sql generation
    //-----------------------------------------------

    public String getDeleteSql() {
        return isConfigSet() ? sqlGenerator_.getDeleteSql(table_, currentValues_) : "";
    }

    public String getInsertSql(Map dbValues) {
        String sql = "";
        if (isConfigSet()) {
            //  - remove "auto number" values from insert values map
            Map filteredValues = new LinkedHashMap();
            Iterator it = dbValues.values().iterator();
            while (it.hasNext()) {
                IDbValue dbValue = (IDbValue) it.next();
                Column   column  = dbValue.getColumn();
                if (!column.getAutoNumber()) {
                    filteredValues.put(dbValue.getName(), dbValue);
                }
            }
            sql = sqlGenerator_.getInsertSql(table_, new ArrayList(filteredValues.values()));
        }
        return sql;
    }

    public String getUpdateSql(Map newDbValues) {
        return isConfigSet() ? sqlGenerator_.getUpdateSql(table_, currentValues_, newDbValues) : "";
    }

    private String getInsertedValueStr(String fullSql) {
        String valueStr = "";
        // find the beginning of the values to display them
        String findStr = "VALUES\n (";
        // Without the marker, indexOf gives -1, substring throws, and the catch leaves an empty
        // string, so no values are shown.
        int start = fullSql.indexOf(findStr);
        try {
            valueStr = fullSql.substring(start, fullSql.length());
        } catch (Exception e) {
            System.out.println("JdbcRowCtrl.insertValue: " + e.getMessage());
        }
        return valueStr;
    }

    //-----------------------------------------------
    // validation
    //-----------------------------------------------

    private ITestResult ensureValuesChanged(Map newDbValues) {
        // Starts as failed and turns to passed at the first value that is not equivalent to the
        // current one, which also ends the loop; an empty map gives the not-modified error, and
        // every new value's name needs an entry in currentValues_.
        ITestResult result = new DataEntryResult(false, ResMgr.getRes("values.not.modified.err"));
        Iterator it = newDbValues.values().iterator();
        while (it.hasNext() && !result.getPassed()) {
            IDbValue newDbValue = (IDbValue) it.next();
            IDbValue oldDbValue = (IDbValue) currentValues_.get(newDbValue.getName());
            Object   newObj     = newDbValue.getValueObject();
            Object   oldObj     = oldDbValue.getValueObject();
            if (!MathUtil.isEquivalent(newObj, oldObj)) {
                result = new DataEntryResult(true);
            }
        }

        return result;
    }

    //-----------------------------------------------
    // internal
    //-----------------------------------------------

    private boolean isConfigSet() {
        return config_ != null;
    }

    private ITestResult getConfigNotSetResult() {
        String msg = ResMgr.getRes("connection.not.defined");
        return new DataEntryResult(false, msg);
    }

    //-----------------------------------------------
    // INTERFACE IThreadObserver
    //-----------------------------------------------

    public void threadDone(SwingWorker threadWorker) {
        SqlWorker sqlCmdWorker = (SqlWorker) threadWorker;
        ITestResult workerResult = sqlCmdWorker.getResult();
        // On success the message prepared by the start method replaces the worker's result; on
        // failure the worker's own result is kept so its error is what getSqlCmdResult returns.
        if (workerResult.getPassed()) {
            sqlCmdResult = new DataEntryResult(true, msgTitle, fullMsg);
        } else {
            sqlCmdResult = workerResult;
        }
        externalThreadObserver.threadDone(threadWorker);
    }

}
