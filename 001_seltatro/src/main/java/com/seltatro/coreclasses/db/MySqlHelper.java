package com.seltatro.coreclasses.db;

import com.seltatro.coreclasses.jdbc.JdbcCtrl;

import java.sql.Connection;
import java.sql.ResultSet;

// MySQL specific helper functions
public final class MySqlHelper {
  private MySqlHelper() {} // make static
  
  /**
   * Gets most recently inserted ID.
   *
   * $pre
   * -conn.open
   *
   * @param conn active Connection for create query.
   * @param tableName name of MySql table
   *
   * @return most recently inserted ID, or -1 if no such id
   *
   */
  public static int getInsertedId(Connection conn, String tableName)
      throws Exception {

    String sql = "SELECT LAST_INSERT_ID()";
    ResultSet rs = JdbcCtrl.doQuery(conn, sql);

    int insertId = -1; // default returns -1 when can't retrieve ID
    if (rs.next()) {
      // The column label is the function expression as MySQL names it.
      insertId = rs.getInt("last_insert_id()");
    }
    return insertId;   
  }
}
