/*
 * Records one SQL command and what came of it: status code, a headers-and-data grid, a message,
 * elapsed time and a null-result-set flag, each filled in through setters. A new instance starts
 * at NOT_RUN_STATUS with the one-blank-cell grid from SqlHelper.getEmptyDataMatrix, so
 * getHeadersAndData is non-null until a setter replaces it.
 */
package com.seltatro.coreclasses.db;

public class SqlResult {
  
  private String cmdText_; 
  private Object[][] headersAndData_ = SqlHelper.getEmptyDataMatrix();
  private String msg_ = "";
  private long elapsedMilliSec_ = 0;
  private int statusId_ = 0;
  private boolean hadNullResultSet_ = false;
  public static final int NOT_RUN_STATUS = 0;
  /**
   * The codes run 0 to 3: not run, running, succeeded, failed.
   */
  public static final int RUNNING_STATUS = NOT_RUN_STATUS + 1;
  public static final int SUCCEEDED_STATUS = RUNNING_STATUS + 1;
  public static final int FAILED_STATUS = SUCCEEDED_STATUS + 1;
  
  public SqlResult(String cmdText) {
    cmdText_ = cmdText;
  }
  
  public String getCmdString() {
    return cmdText_;
  }
  
  public void setHadNullResultSet(boolean hadNullResultSet) {
    hadNullResultSet_ = hadNullResultSet;
  }
  
  public boolean getHadNullResultSet() {
    return hadNullResultSet_;
  }
  
  public void setStatusId(int statusId) {
    statusId_ = statusId;
  }  
  
  public int getStatusId() {
    return statusId_;
  }
  public long getElapsedMilliSec() {
    return elapsedMilliSec_;
  }

  public void setElapsedMilliSec(long elapsedMilliSec_) {
    this.elapsedMilliSec_ = elapsedMilliSec_;
  }

  public Object[][] getHeadersAndData() {
    return headersAndData_;
  }

  public void setHeadersAndData(Object[][] headersAndData) {
    this.headersAndData_ = headersAndData;
  }

  public String getMsg() {
    return msg_;
  }

  public void setMsg(String msg) {
    this.msg_ = msg;
  }
  
  /**
   * True only for FAILED_STATUS; a command that has not run or is still running does not count as
   * failed.
   */
  public boolean getHasFailed() {
    return getStatusId() == FAILED_STATUS;
  }
}
