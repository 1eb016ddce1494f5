/*
 * Inserts, updates and deletes one table row by building SQL with a BasicSqlGenerator made when a
 * config is set, then running it on a background SqlWorker that reports back to this object. Each
 * start method returns an immediate result describing the request, while the real outcome arrives
 * later in threadDone, which stores it in sqlCmdResult and forwards the notice to the external
 * observer. setConfig must come first; update and delete also rely on the row values given to
 * setCurrentValues. The button and label set here are handed to every worker.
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

public final class RowDataCtrl implements IThreadObserver {
  public RowDataCtrl(Table table) {
    table_ = table;
  }
  
  /**
   * Setting a config rebuilds the generator for its DBMS; null clears both, so the start methods
   * then return the missing-connection result.
   */
  public void setConfig(JdbcConfig config) {
    config_ = config;
    if(config_ != null)
      sqlGenerator_ = new BasicSqlGenerator(config_.getDbms());
    else
      sqlGenerator_ = null;
  }
  
  public void setCurrentValues(Map<String, BasicDbValue> currentValues) {
    currentValues_ = currentValues;
  }
  
  public Map<String, BasicDbValue> getCurrentValues() {
    return currentValues_;
  }
  
  /**
   * Unlike getCurrentValueObject, this throws when current values were never set.
   */
  public BasicDbValue getDbValue(String columnName) {
    return currentValues_.get(columnName);
  }
  
  public Object getCurrentValueObject(String columnName) {
    Object valObject = null;
    if(currentValues_ != null) {
      BasicDbValue value = currentValues_.get(columnName);
      if(value != null)
        valObject = value.getValueObject();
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
    this.externalThreadObserver = threadObserver;
  }
  
  /**
   * msgPrefix and fullMsg are kept in fields because threadDone builds the success message from
   * them after the worker finishes.
   */
  public ITestResult startRowInsert(Map<String, BasicDbValue> dbValues) {
    if(! isConfigSet())
      return getConfigNotSetResult();

    msgPrefix = ResMgr.getRes("insert.success.into.table") +
        table_.getName();
    msgTitle = ResMgr.getRes("insert.success.title");
    String sql = getInsertSql(dbValues);
    // The values part of the SQL, from the VALUES marker onward, is appended to the success
    // message.
    String valueStr = getInsertedValueStr(sql);
    
    fullMsg = msgPrefix + "\n" + valueStr;
    
    startSqlWorker(sql);

    // the command runs in the background; its outcome is reported in threadDone
    boolean passed = true;
    
    ITestResult result = new DataEntryResult(passed, msgTitle, msgPrefix);

    return result;
  }

  public ITestResult startRowUpdate(Map newDbValues) {
    if(! isConfigSet())
      return getConfigNotSetResult();

    // When no new value differs from the current one, the update stops here with a not-modified
    // error and no SQL runs.
    ITestResult changedResult = ensureValuesChanged(newDbValues);
    if(! changedResult.getPassed())
      return changedResult;

    
    String msg = ResMgr.getRes("update.success.table") +
        ": " + table_.getName();
    String title = ResMgr.getRes("update.success.title"); 
    msgTitle = title;
    fullMsg = msg;

    boolean passed = true;
    
    String sql = getUpdateSql(newDbValues);
    startSqlWorker(sql);

    ITestResult result = new DataEntryResult(passed, title, msg);
    
    return result;
  }
  
  public ITestResult startRowDelete() {
    if(! isConfigSet())
      return getConfigNotSetResult();

    String msg = ResMgr.getRes("delete.success.table") +
        ": " + table_.getName();
    String title = ResMgr.getRes("delete.success.title"); 
    msgTitle = title;
    fullMsg = msg;

    boolean passed = true;
    
    String sql = getDeleteSql();
    startSqlWorker(sql);

    ITestResult result = new DataEntryResult(passed, title, msg);
    
    return result;
  }

  private void startSqlWorker(String sql) {
    SqlWorker sqlWorker = new SqlWorker();
    sqlWorker.setDisabledButton(disabledBtn);
    sqlWorker.setStatusLabel(statusLbl);
    sqlWorker.startSqlCmd(sql, this);
  }
  
  public String getDeleteSql() {
    String sql = (! isConfigSet()) ? "" : 
      sqlGenerator_.getDeleteSql(table_, currentValues_);

    return sql;
  }
  
  /**
   * Only values present on the server whose column is not auto-numbered go to the generator, so
   * auto-numbered columns are left to the database. The LinkedHashMap keeps input order and keys
   * by name, so a later value with the same name replaces an earlier one.
   */
  public String getInsertSql(Map<String, BasicDbValue> dbValues) {
    String sql = "";
    if(isConfigSet()) {
      Map filteredValues = new LinkedHashMap();
      
      for(BasicDbValue dbValue: dbValues.values()) {
        Column column = dbValue.getColumn();

        if(dbValue.getIsOnServer() && (! column.getAutoNumber()))
          filteredValues.put(dbValue.getName(), dbValue);
      }
      sql = sqlGenerator_.getInsertSql(table_,new ArrayList<BasicDbValue>(filteredValues.values()));
    }

    return sql;
  }
  
  public String getUpdateSql(Map newDbValues) {
    String sql = (! isConfigSet()) ? "" : 
      sqlGenerator_.getUpdateSql(table_, currentValues_, newDbValues);

      return sql;
  }
  
  /**
   * If the marker is absent, indexOf gives -1, substring throws, the error is printed and an empty
   * string is returned.
   */
  private String getInsertedValueStr(String fullSql) {
    String valueStr = "";
    ISqlGenerator sqlGenerator_ = this.sqlGenerator_;
    String findStr = ISqlGenerator.VALUES_STR;
    int start = fullSql.indexOf(findStr);
    
    try {
      valueStr = fullSql.substring(start, fullSql.length());
    } catch(Exception e) {
      System.out.println("JdbcRowCtrl.insertValue: "+
          e.getMessage());
    }
    
    return valueStr;
  } 
  
  /**
   * Starts from a failed not-modified result and stops at the first value whose new object differs
   * from the old one by MathUtil.isEquivalent. Each new value's name must exist in currentValues_,
   * or the lookup gives null and the call throws.
   */
  private ITestResult ensureValuesChanged(Map newDbValues) {
    ITestResult result = new DataEntryResult(false, ResMgr.getRes(
        "values.not.modified.err"));
        
    IDbValue newDbValue, oldDbValue;
    Object newObj, oldObj;

    Iterator it = newDbValues.values().iterator();

    while(it.hasNext() && (! result.getPassed())) {
      newDbValue = (IDbValue)it.next();
      oldDbValue = currentValues_.get(newDbValue.getName());
      newObj = newDbValue.getValueObject();
      oldObj = oldDbValue.getValueObject();
      
      if(! MathUtil.isEquivalent(newObj, oldObj)) {
        result = new DataEntryResult(true);
      }
    }

    return result;
  }
  
  private boolean isConfigSet() {
    return (config_ != null);
  }
  
  private ITestResult getConfigNotSetResult() {
    String msg = ResMgr.getRes("connection.not.defined");
    ITestResult result = new DataEntryResult(false, msg);
    
    return result;
  }
  
  /**
   * A failed worker result is kept as is; success is replaced by the title and message saved when
   * the command started. The external observer must be set before any command runs.
   */
  @Override
  public void threadDone(SwingWorker threadWorker) {
    SqlWorker sqlCmdWorker = (SqlWorker)threadWorker;
    ITestResult workerResult = sqlCmdWorker.getResult();

    if(workerResult.getPassed())
      sqlCmdResult = new DataEntryResult(true, msgTitle, fullMsg);
    else
      sqlCmdResult = workerResult;
    
    externalThreadObserver.threadDone(threadWorker);
  }

  private final Table table_;
  private ISqlGenerator sqlGenerator_;
  private JdbcConfig config_;
  /**
   * The row as loaded, keyed by column name; update and delete use it to identify the row and
   * change detection compares against it.
   */
  private Map<String, BasicDbValue> currentValues_ = null;
  
  private ITestResult sqlCmdResult;
  private IThreadObserver externalThreadObserver;
  private JButton disabledBtn;
  private JLabel statusLbl;
  private String msgTitle;
  private String msgPrefix;
  private String fullMsg;
}
