/*
 * Pairs a JDBC Connection with the ITestResult describing how obtaining it went; the passed flag,
 * summary, detail and toString all come from that wrapped result, while the connection is simply
 * held alongside.
 */
package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.interfaces.ITestResult;

import java.sql.Connection;

public class ConnectionResult {

  private ITestResult basicResult_;
  private Connection conn_ = null;

  public ConnectionResult(ITestResult result, Connection conn) {
    basicResult_ = result;
    conn_ = conn;
  }

  public Connection getConnection() {
    return conn_;
  }

  public String getDetail() {
    return basicResult_.getDetail();
  }

  public boolean getPassed() {
    return basicResult_.getPassed();
  }

  public String getSummary() {
    return basicResult_.getSummary();
  }
  
  public String toString() {
    return basicResult_.toString();
  }  
}
