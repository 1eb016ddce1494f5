/*
 * Static helpers read nullable numbers and id/name pairs from a JDBC ResultSet, turn a whole
 * ResultSet into a table headed by column names, query the next free id, and trim a MySQL
 * connection error message. The matrix conversion reads all rows into one list per column first,
 * because the row count is only known once the ResultSet is exhausted, then copies the lists into
 * a fixed array. getNextId opens and closes its own connection.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.element.BasicId;
import com.seltatro.coreclasses.element.IId;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

public final class JdbcHelper {
  /**
   * Returns null when the id column is SQL NULL or the name is null, so callers get either a
   * complete BasicId or nothing.
   */
  public static IId buildBasicId(ResultSet rs, String idField,
      String nameField) throws Exception {
    int id = rs.getInt(idField);
    // wasNull reports on the most recent read, so it must come straight after getInt and before
    // the name is read.
    if(rs.wasNull())
      return null;

    String name = rs.getString(nameField);
    if(name == null)
      return null;

    return new BasicId(id, name);
  }
  
  /**
   * Returns null rather than 0 for SQL NULL, which getInt alone cannot tell apart from a real
   * zero.
   */
  public static Integer getIntObj(ResultSet rs, String colName)
      throws Exception {
    int i = rs.getInt(colName);
    if(rs.wasNull())
      return null;
    
    return new Integer(i);
  }
  
  public static Double getDoubleObj(ResultSet rs, String colName)
      throws Exception {
    double d = rs.getDouble(colName);
    if(rs.wasNull())
      return null;
    
    return new Double(d);
  }
  
  /**
   * Row 0 of the result holds column names and rows 1 to n hold the cell values, mostly as
   * strings; a ResultSet with 3 rows and 2 columns gives a 4 by 2 array.
   */
  public static Object[][] rsToMatrix(ResultSet rs)
      throws Exception {
    ResultSetMetaData rsmd = rs.getMetaData();
    int columnCount = rsmd.getColumnCount();
    
    List[] columns = new ArrayList[columnCount];
    
    // the first row of the matrix holds the column names
    for(int col = 1; col <= columnCount; col++) {
      columns[col-1] = new ArrayList();
      columns[col-1].add(rsmd.getColumnName(col));
    }
    
    Object obj;
    String str;

    int row = 0;

    while(rs.next()) {
      row++;

      for(int col = 1; col <= columnCount; col++) {
        obj = null;
        
        try {
          obj = rs.getObject(col);
          if(rs.wasNull())
            columns[col-1].add(null);
          else if(obj instanceof BigDecimal) {
            BigDecimal dec = (BigDecimal)obj;
            str = dec.toString();
            columns[col-1].add(str);
          } else if(obj instanceof Float) {
            Float flt = (Float)obj;
            columns[col-1].add(flt.toString());
          } else if(obj instanceof Byte) {
            Byte byt = (Byte)obj;
            columns[col-1].add(byt.toString());
          } else if(obj instanceof Short) {
            Short shr = (Short)obj;
            columns[col-1].add(shr.toString());
          } else if(obj instanceof Float) {
            Float flt = (Float)obj;
            columns[col-1].add(flt.toString());
          } else if(obj instanceof Long) {
            Long lng = (Long)obj;
            columns[col-1].add(lng.toString());
          } else if(obj instanceof Integer) {
            Integer intObj = (Integer)obj;
            columns[col-1].add(intObj.toString());
          } else if(obj instanceof java.sql.Date ) {
            java.sql.Date sqlDate = (java.sql.Date)obj;
            // SQL dates are formatted with the default locale's medium date style, timestamps
            // below with medium date and time.
            java.util.Date javaDate = new java.util.Date(sqlDate.getTime());
            str = DateFormat.getDateInstance(DateFormat.MEDIUM).format(
                javaDate);
            columns[col-1].add(str);
          } else if(obj instanceof java.sql.Timestamp) {
            java.sql.Timestamp stamp = (java.sql.Timestamp)obj;
            str = DateFormat.getDateTimeInstance(DateFormat.MEDIUM,
                DateFormat.MEDIUM).format(stamp);
            columns[col-1].add(str);
          } else if(obj instanceof String) {
            String strObj = (String)obj;
            columns[col-1].add(strObj);
          }
          else {
            // Any other type is read again with getString; if that fails or returns null, the raw
            // object is stored instead.
            String strTry = null;
            
            try {
              strTry = rs.getString(col);
            } catch(Exception e) {
              LogUtil.logErr("JdbcHelper.could not read JDBC data object: " + obj);
            }

            if(strTry != null) {
              columns[col-1].add(strTry);
            } else
              columns[col-1].add(obj);
          }
        } catch(Exception e) {
          String err = e.getMessage();
          if(err != null && err.indexOf("0000-00-00 00:00:00") >= 0)
            columns[col-1].add("0000-00-00 00:00:00");
          else
            columns[col-1].add(null);
        }
      }
    }

    // One extra row for the header; with no data rows the result holds only the header row.
    int rowCount = row + 1;
    Object[][] data = new Object[rowCount][columnCount];
    
    for(int r = 0; r < rowCount; r++) {
      for(int c = 0; c < columnCount; c++) {
        data[r][c] = columns[c].get(r);
      }
    }
    
    return data;
  }
  
  /**
   * Only DBMS id 1 is queried; any other id returns 0. The key column is taken as the table name
   * plus "id", so table "item" gives SELECT (MAX(itemid) + 1) FROM item. An empty table makes MAX
   * return NULL, which getInt reads as 0; errors are printed and 0 is returned.
   */
  public int getNextId(JdbcConfig config, Table table) {
    Connection conn = null;
    int nextId = 0;
    
    if(config.getDbmsId() == 1) {
    	try {
            String tableName = table.getName();
            
            String sql = "SELECT (MAX(" +
                tableName + "id) + 1) FROM " + tableName;
            
            conn = ConnectionFactory.getConnection(config);
            ResultSet rs = ConnectionFactory.doSql(conn, sql);
            
            if(rs.next())
              nextId = rs.getInt(1);
            
            ConnectionFactory.close(rs);
          } catch(Exception e) {
            System.out.println("JdbcHelper.getNextId Error: "+
                e.getMessage());
          }
          finally {
            // Closing in finally releases the connection even when the query throws.
            if(conn != null)
              ConnectionFactory.close(conn);
          }
          
      return nextId;
    } else {
      return nextId;
    }
  }
  
  /**
   * Returns the text after "MESSAGE: " up to the next newline or the end, so "...MESSAGE: Access
   * denied\nmore" gives "Access denied"; input without the phrase comes back unchanged. rawMsg
   * must not be null.
   */
  public static String cleanMySqlConnErrMsg(String rawMsg) {
    String parsePhrase = "MESSAGE: ";
    int msgIdx = rawMsg.indexOf(parsePhrase);
    
    if(msgIdx < 0)
      return rawMsg;
      
    int msgEndIdx = rawMsg.indexOf("\n", msgIdx);
    if(msgEndIdx < 0)
      msgEndIdx = rawMsg.length();
    String onlyMsg = rawMsg.substring(msgIdx+parsePhrase.length(), msgEndIdx);
    
    return onlyMsg;
  }
}
