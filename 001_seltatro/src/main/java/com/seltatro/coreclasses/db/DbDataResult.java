/*
 * Holds the result of running one SQL command: the returned rows as an Object grid, a flag for a
 * null result set, and pass/fail, summary and detail delegated to an inner DataEntryResult. The
 * command's index, text and elapsed time are not constructor arguments, so they keep 0, "" and 0
 * until their setters are called.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;

public final class DbDataResult implements ITestResult {

  private ITestResult basicResult_;
  private Object[][] data_;
  private boolean hadNullResultSet_ = false;
  private int cmdIndex = 0;
  private String cmdText = "";
  private long elapsedMilliSec = 0;

  public static final String TITLE_FAIL = "SQL Command Failed";
  public static final String TITLE_SUCCESS = "SQL Command Succeeded";
  
  public DbDataResult(boolean passed, Object[][] data, boolean hadNullResultSet) {
    data_ = data;
    // Summary and detail both start as the same fixed title, TITLE_SUCCESS or TITLE_FAIL depending
    // on the passed flag; setSummary and setDetail can replace them later.
    String autoTitle = getAutoTitle(passed);
    basicResult_ = new DataEntryResult(passed, autoTitle, autoTitle);
    hadNullResultSet_ = hadNullResultSet;
  }
  
  public Object[][] getData() {
    return data_;
  }

  public boolean getHadNullResultSet() {
    return hadNullResultSet_;
  }

  public void setCmdIndex(int cmdIndex) {
    this.cmdIndex = cmdIndex;
  }

  public int getCmdIndex() {
    return cmdIndex;
  }

  public String getCmdText() {
    return cmdText;
  }

  public void setCmdText(String cmdText) {
    this.cmdText = cmdText;
  }

  public long getElapsedMilliSec() {
    return elapsedMilliSec;
  }

  public void setElapsedMilliSec(long elapsedMilliSec) {
    this.elapsedMilliSec = elapsedMilliSec;
  }

  //===============================================
  // methods to fulfill ITestResult interface
  //===============================================
  public String getDetail() {
    return basicResult_.getDetail();
  }

  public boolean getPassed() {
    return basicResult_.getPassed();
  }

  public String getSummary() {
    return basicResult_.getSummary();
  }

  /**
   * Writes through to the inner result, so later getSummary calls return the new text.
   */
  public void setSummary(String summary) {
    basicResult_.setSummary(summary);
  }

  public void setDetail(String detail) {
    basicResult_.setDetail(detail);
  }

  public String toString() {
    return basicResult_.toString();
  }

  //---------------------
  // Private helper methods
  private String getAutoTitle(boolean passed) {
    if (passed) {
      return TITLE_SUCCESS;
    } else {
      return TITLE_FAIL;
    }
  }
}
