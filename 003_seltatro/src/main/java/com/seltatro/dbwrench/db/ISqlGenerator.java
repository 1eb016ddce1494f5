/*
 * Defines how INSERT, UPDATE, DELETE and WHERE SQL text is built for a table from column values,
 * with a settable DBMS and a flag for treating blank values as null.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Table;

import java.util.List;
import java.util.Map;

public interface ISqlGenerator {
  public String getInsertSql(Table table, List<BasicDbValue> dbValues);
  public String getUpdateSql(Table table,
      Map currentValues, Map newValues);
  public String getDeleteSql(Table table, Map currentValues);
  public String getWhereClause(Table table, Map values);
  public Dbms getDbms();
  public void setDbms(Dbms dbms);
  public boolean getUseNullForBlank();
  public void setUseNullForBlank(boolean useNullForBlank);

  public static final String WHERE_STR = "WHERE ";
  /**
   * RowDataCtrl searches generated insert SQL for this exact text to cut out the values part.
   */
  public static final String VALUES_STR = "VALUES\n (";
}
