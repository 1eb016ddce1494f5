package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Creates SQL insert, update, delete statements.
 */
public final class BasicSqlGenerator implements ISqlGenerator {

  /**
   * Dbms to use for formatting values of different DBMSes.
   */
  private Dbms dbms_;

  private boolean useNullForBlanks_ = true;

  /**
   * Construction.
   *
   * @param dbms
   */
  public BasicSqlGenerator(Dbms dbms) {
    setDbms(dbms);
  }


  /**
   * Gets name to use in a statement.
   */
  private String getForEngNm(Table table) {

    // Whether to double-quote depends on the table's dot-note name.
    boolean doDblQuote = dbms_.checkDblQuotePsqlNm(table.getDotNote());
    return table.getForEngNm(table.getName(), dbms_.supportsSchemas(),
        doDblQuote, dbms_.getStrEscapeCtrl());

  } // getForEngNm

  public String getDeleteSql(Table table, Map oldDbValues) {

    // DELETE from <table> where key = value;

    StringBuilder sb = new StringBuilder("\n" + "DELETE FROM "
        + getForEngNm(table) + " ");

    String sqlWhere = getWhereClause(table, oldDbValues);
    sb.append(sqlWhere).append(";\n");

    return sb.toString();
  }  // getDeleteSql


  /**
   * Columns and values are written in the list's order, so each name and its value line up.
   */
  public String getInsertSql(Table table, List<BasicDbValue> dbValues) {

    StringBuilder sbMain = new StringBuilder("INSERT INTO "
        + getForEngNm(table) + "\n (");

    StringBuilder sbValues = new StringBuilder("\nVALUES\n (");

    // Iteration of the names and values.
    Iterator it = dbValues.iterator();
    int count = 0;

    while (it.hasNext()) {
      IDbValue dbValue = (IDbValue) it.next();
      Column column = dbValue.getColumn();

      boolean exclude = false;

      // exclude is always false here, so every value in the list is inserted, including
      // auto-number columns.
      if( !exclude) {
        // A separator comes before every item except the first, giving "A, B" and never a trailing
        // comma.
        if (count > 0) {
          sbMain.append(", ");
          sbValues.append(", ");
        } // if
  
        // Do the insertion.
        sbMain.append(dbms_.getFormattedName(column));
        sbValues.append( dbms_.getFormattedValue(dbValue));
        count++;
      } // if exclude
    } // while

    sbMain.append(")");
    sbValues.append(")");

    sbMain.append(sbValues.toString()). append(";\n");
    return sbMain.toString();
  } // getInsertSql

  public String getUpdateSql(Table table, Map oldDbValues, Map newDbValues) {

    StringBuilder sb = new StringBuilder("\n" + "UPDATE "
        + getForEngNm(table) + " SET");

    // Iteration of the values.
    Iterator it = newDbValues.values().iterator();
    int count = 0;

    while (it.hasNext()) {
      // Determine if this attribute has changed.
      IDbValue newDbValue = (IDbValue) it.next();
      Column column = newDbValue.getColumn();

      // Auto-number columns are never put in SET.
      if (column.getAutoNumber()) {
        // auto_inced columns are skipped.
        continue;
      }

      // Old values are found by column name, so oldDbValues must have an entry for every new
      // column name.
      IDbValue oldDbValue = (IDbValue) oldDbValues.get(newDbValue.getName());

      Object newObj = newDbValue.getValueObject();
      Object oldObj = oldDbValue.getValueObject();

      // Functions are always included, since their text cannot be compared with the stored result.
      if (newDbValue.isFunction() || !MathUtil.isEquivalent(newObj, oldObj)) {
        // dbValue changed, or it is a function - include in
        // the update statement.
        if (count > 0) {
          sb.append(", ");
        }

        sb.append("\n    ");
        sb.append(dbms_.getFormattedName(column)).append(" = ");
        sb.append( dbms_.getFormattedValue(newDbValue));

        count++;
      } // if
    } // while

    // If nothing changed, SET is empty and the statement is still produced.
    sb.append(getWhereClause(table, oldDbValues)).append(";\n");
    return sb.toString();
  } // getUpdateSql

  public String getWhereClause(Table table, Map oldDbValues) {

    // Build the Where CLause.
    StringBuilder sb = new StringBuilder("\n" + "WHERE ");
    PrimaryKey pk = table.getPrimaryKey();
    List colNames;
    if (pk != null) {
      // Uses the primary key columns; without a key every column in the table is matched.
      colNames = pk.getKeyColumnNames();
    } else {
      colNames = new ArrayList(table.getKeys(Column.getClassName()));
    }

    Iterator it = colNames.iterator();
    int count = 0;

    while (it.hasNext()) {
      count++;
      String colName = (String) it.next();
      Column column = table.getColumn(colName);

      if (count > 1) {
        sb.append(" AND ");
      }

      sb.append(dbms_.getFormattedName(column));



      // Every key column needs an old value in the map, because it is read without a null check.
      IDbValue dbValue = (IDbValue)oldDbValues.get(colName);

      // SQL "= NULL" never matches, so a null value uses IS.
      if(dbValue.getValueObject() == null) {
        // Value is null. Must compare with "IS" as in:
        // WHERE SOME_COL IS null.
        sb.append( " IS ");
      } else {
        sb.append(" = ");
      } // if
      
      // append the value.
      sb.append(dbms_.getFormattedValue(dbValue));
      
    }
    
    return sb.toString();
  } // getWhereClause

  public boolean getUseNullForBlank() {
    return useNullForBlanks_;
  }

  public void setUseNullForBlank(boolean    flag) {
    useNullForBlanks_ = flag;
  }

  public Dbms getDbms() {
    return dbms_;
  }

  public void setDbms(Dbms dbms) {
    dbms_ = dbms;
  }

  public boolean getExcludeEmptyDefault(IDbValue dbValue) {
    // A column is excluded if it has a default and
    // the value is an empty string.

    Column column = dbValue.getColumn();
    // getDefault must not be null, since its length is read.
    boolean hasDefaultValue = column.getDefault().length() > 0;

    Object valueObj = dbValue.getValueObject();
    boolean isEmptyValue = false;
    if(valueObj instanceof String) {
      isEmptyValue = ((String)valueObj).equals("");
    }

    // For example, a column with default "0" and value "" is excluded, so the database applies its
    // default.
    boolean exclude = hasDefaultValue && isEmptyValue;

    return exclude;

  } // getExcludeEmptyDefault

} // class
