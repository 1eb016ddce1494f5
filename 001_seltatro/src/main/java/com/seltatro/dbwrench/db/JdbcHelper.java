/*
 * Static helpers read typed values from a JDBC ResultSet, turning SQL NULL into Java null. One of
 * them copies a whole result set into a grid whose first row holds the column names and whose
 * cells are mostly display strings. An instance method queries a table for its next key, and
 * another helper returns only the text after a "MESSAGE: " marker in an error message. Apart from
 * getNextId, which opens and closes its own connection, the helpers work only on their arguments,
 * and none closes a ResultSet it is given.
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
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import net.sourceforge.jtds.jdbc.ClobImpl;

/**
 * JDBC static helper methods
 */

public final class JdbcHelper {

    /**
     * Returns null when the id column is SQL NULL or the name is null, so callers get a full
     * id/name pair or nothing; wasNull is needed because getInt alone reads a NULL id as 0.
     */
    public static IId buildBasicId(ResultSet rs, String idField, String nameField)
            throws Exception {
        int id = rs.getInt(idField);
        if (rs.wasNull()) return null;

        String name = rs.getString(nameField);
        if (name == null) return null;

        return new BasicId(id, name);
    }

    /**
     * Gives null instead of 0 for a SQL NULL integer, so a missing value can be told apart from a
     * real zero; wasNull must follow getInt because it reports on the last column read.
     */
    public static Integer getIntObj(ResultSet rs, String colName)
            throws Exception {
        int i = rs.getInt(colName);
        if (rs.wasNull()) return null;
        return new Integer(i);
    }

    public static Double getDoubleObj(ResultSet rs, String colName)
            throws Exception {
        double d = rs.getDouble(colName);
        if (rs.wasNull()) return null;
        return new Double(d);
    }

    /**
     * convert the result set data to 2d Object data array
     */
    @SuppressWarnings("unchecked")
    public static Object[][] rsToMatrix(ResultSet rs)
            throws Exception {
        // Each column gets its own list that starts with its name, so list index 0 is the header
        // and index n is result row n; three columns and two rows end as a 3 by 3 matrix.
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        List<Object> columns[] = new ArrayList[columnCount];
        for (int col = 1; col <= columnCount; col++) {
            columns[col - 1] = new ArrayList<Object>();
            // get column name
            columns[col - 1].add(rsmd.getColumnName(col));
        }
        int row = 0;

        // Every branch below, the exception handler included, adds exactly one entry per column,
        // which keeps all lists the same length and makes columns[c].get(r) valid in the copy
        // loop.
        while (rs.next()) {
            row++;
            for (int col = 1; col <= columnCount; col++) {
                Object obj = null;

                try {
                    obj = rs.getObject(col);
                    if (rs.wasNull()) {
                        // database value is null
                        columns[col - 1].add(null);
                    } else {
                        // CLOB text is read in full, numbers become their toString form, dates and
                        // timestamps use the default locale's MEDIUM format, and strings pass
                        // through unchanged.
                        if (obj instanceof ClobImpl) {
                            ClobImpl clob = (ClobImpl) obj;
                            long length = clob.length();
                            String clobStr = clob.getSubString(1L, (int) length);
                            columns[col - 1].add(clobStr);
                        } else if (obj instanceof BigDecimal) {
                            BigDecimal dec = (BigDecimal) obj;
                            String str = dec.toString();
                            columns[col - 1].add(str);
                        } else if (obj instanceof Float) {
                            Float flt = (Float) obj;
                            columns[col - 1].add(flt.toString());
                        } else if (obj instanceof Byte) {
                            Byte byt = (Byte) obj;
                            columns[col - 1].add(byt.toString());
                        } else if (obj instanceof Short) {
                            Short shr = (Short) obj;
                            columns[col - 1].add(shr.toString());
                        } else if (obj instanceof Float) {
                            Float flt = (Float) obj;
                            columns[col - 1].add(flt.toString());
                        } else if (obj instanceof Long) {
                            Long lng = (Long) obj;
                            columns[col - 1].add(lng.toString());
                        } else if (obj instanceof Integer) {
                            Integer intObj = (Integer) obj;
                            columns[col - 1].add(intObj.toString());
                        } else if (obj instanceof java.sql.Date) {
                            java.sql.Date sqlDate = (java.sql.Date) obj;
                            java.util.Date javaDate = new java.util.Date(sqlDate.getTime());
                            String str = DateFormat.getDateInstance(DateFormat.MEDIUM).format(javaDate);
                            columns[col - 1].add(str);
                        } else if (obj instanceof Timestamp) {
                            Timestamp stamp = (Timestamp) obj;
                            String str = DateFormat.getDateTimeInstance(
                                    DateFormat.MEDIUM, DateFormat.MEDIUM).format(stamp);
                            columns[col - 1].add(str);
                        } else if (obj instanceof String) {
                            String strObj = (String) obj;
                            columns[col - 1].add(strObj);
                        } else {
                            // For any other type the driver's string form is tried, and if that
                            // fails or is null the raw object is stored, so the matrix can hold
                            // non-string cells.
                            String strTry = null;
                            try {
                                strTry = rs.getString(col);
                            } catch (Exception e) {
                                LogUtil.logErr("JdbcHelper.could not read JDBC data object: " + obj);
                            }
                            if (strTry != null) {
                                columns[col - 1].add(strTry);
                            } else {
                                columns[col - 1].add(obj);
                            }
                        }
                    }
                } catch (Exception e) {
                    // a zero date that could not be read is kept as its text; any other cell
                    // that could not be read is kept as null, so every column stays one row long.
                    String err = e.getMessage();
                    if (err != null && err.indexOf("0000-00-00 00:00:00") >= 0) {
                        columns[col - 1].add("0000-00-00 00:00:00");
                    } else {
                        columns[col - 1].add(null);
                    }
                }
            }
        }

        // The extra row is the header, so an empty result set still yields a one-row matrix of
        // column names.
        int rowCount = row + 1;

        Object[][] data = new Object[rowCount][columnCount];
        for (int r = 0; r < rowCount; r++) {
            for (int c = 0; c < columnCount; c++) {
                data[r][c] = columns[c].get(r);
            }
        }

        return data;
    }

    /**
     * @param config JDBC configuration to connect to DB
     * @param table  db table to obtain next key from
     * @return next Key value
     */
    public int getNextId(JdbcConfig config, Table table) {
        // Stays 0 when the DBMS id is not 1, when the query fails, or when no row comes back; an
        // empty table makes MAX null, which getInt also reads as 0.
        int nextId = 0;
        Connection conn = null;

        if (config.getDbmsId() == 1) {
            try {
                String tableName = table.getName();
                StringBuilder sb = new StringBuilder();
                // The key column is taken to be the table name followed by id: a table named
                // orders gives SELECT (MAX(ordersid) + 1) FROM orders.
                sb.append("SELECT (MAX(").append(tableName).append("id) + 1)")
                        .append(" FROM ").append(tableName);
                String sql = sb.toString();
                conn = ConnectionFactory.getConnection(config);
                ResultSet rs = ConnectionFactory.doSql(conn, sql);
                if (rs.next()) {
                    nextId = rs.getInt(1);
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                System.out.println("JdbcHelper.getNextId Error: " + e.getMessage());
            } finally {
                // Closing in finally releases the connection on success and on failure.
                if (conn != null) {
                    ConnectionFactory.close(conn);
                }
            }
        }

        return nextId;
    }

    /**
     * rawMsg must not be null; for "X\nMESSAGE: Access denied\nY" this returns "Access denied",
     * and text without the marker comes back unchanged.
     */
    public static String cleanMySqlConnErrMsg(String rawMsg) {

        String parsePhrase = "MESSAGE: ";
        int msgIdx = rawMsg.indexOf(parsePhrase);

        if (msgIdx < 0) return rawMsg;

        int msgEndIdx = rawMsg.indexOf("\n", msgIdx);
        if (msgEndIdx < 0) msgEndIdx = rawMsg.length();
        return rawMsg.substring(msgIdx + parsePhrase.length(), msgEndIdx);
    }

}
