/*
 * Reads MySQL secondary indexes from INFORMATION_SCHEMA.STATISTICS for the database's name and
 * attaches them to tables already loaded in the database's first schema. Each result row describes
 * one column of one index, so a single-column Index is built per row. The whole list then goes to
 * RowIndexCollapser, and each collapsed index is added to the table it references. Failures are
 * reported through the returned ITestResult rather than thrown.
 */
package com.seltatro.dbwrench.metaData.mysql;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.metaData.collapser.RowIndexCollapser;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

public final class MySqlIndexRevEngCtrl {

    /**
     * The '%s' placeholder is never formatted; addIndexes replaces it, quotes included, with a
     * JDBC parameter. Rows named PRIMARY are excluded.
     */
    public static final String INDEX_QUERY =
            "SELECT * FROM INFORMATION_SCHEMA.STATISTICS WHERE TABLE_SCHEMA = '%s' AND INDEX_NAME != 'PRIMARY'";

    /**
     * add the non-primary indexes of the database to the tables of its first schema
     */
    public ITestResult addIndexes(Connection conn, Database db) {
        ITestResult result = new DataEntryResult();

        Schema schema = db.getFirstSchema();

        try {
            String schNm = null;
            String tblNm = null;
            String idxNm = null;

            List<Index> rowIndexes = new ArrayList<Index>();

            // schema name is bound as a parameter
            String queryText = INDEX_QUERY.replace("'%s'", "?");

            PreparedStatement stmt = conn.prepareStatement(queryText);
            stmt.setString(1, db.getName());

            stmt.execute();


            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {

                    tblNm = rs.getString("TABLE_NAME");
                    idxNm = rs.getString("INDEX_NAME");

                    String columnName = rs.getString("COLUMN_NAME");


                    // e.g. BTREE, HASH or FULLTEXT
                    String indexTypeText = rs.getString("INDEX_TYPE");

                    // NON_UNIQUE is 0 for a unique index, so getBoolean gives false and unique
                    // becomes true. clustered is false for every row.
                    boolean unique = !rs.getBoolean("NON_UNIQUE");
                    boolean clustered = false;

                    boolean fullText = getIsFullText(indexTypeText);
                    boolean spatial = getIsSpatial(indexTypeText);

                    String optionText = getOptionText(indexTypeText);


                    // Tables and columns are looked up by name in the first schema only. An
                    // exception here, or from any column read, is caught below and affects just
                    // this row.
                    Table table = schema.getTable(tblNm);

                    Column column = table.getColumn(columnName);

                    Index singleRowIndex = new Index(idxNm, column, clustered, unique);
                    singleRowIndex.setFullText(fullText);
                    singleRowIndex.setSpatial(spatial);
                    singleRowIndex.setOptionText(optionText);

                    singleRowIndex.setTable(table);


                    rowIndexes.add(singleRowIndex);
                } catch (Exception e) {
                    // tblNm and idxNm keep the last values assigned, which may come from an
                    // earlier row if this row failed before assigning them.
                    String objDesc = getNullSafe(schNm) + "." + getNullSafe(tblNm) + "." + getNullSafe(idxNm);

                    // Each failing row replaces the result, so the returned message belongs to the
                    // last failing row while reading continues.
                    result = new DataEntryResult(false, e.getMessage());
                    LogUtil.logRevEngError(e, "MySqlMetaCtrl", objDesc);
                }

            }

            // merge the per-column rows into one index each
            List<Index> collapsedIndexes = new RowIndexCollapser().getCollapsedIndexes(rowIndexes);

            for (Index collapsedIndex : collapsedIndexes) {
                // Tables receive only the collapsed list, and only after every row has been read.
                collapsedIndex.getTable().add(collapsedIndex);
            }

            ConnectionFactory.close(rs);

            ConnectionFactory.close(stmt);

        } catch (Exception e) {

            // An error outside the per-row handling, such as preparing or executing the query,
            // returns a failed result with its message.
            result = new DataEntryResult(false, e.getMessage());
        }
        return result;
    }

    private String getNullSafe(String str) {
        return StrHelper.getNullSafeString(str);
    }

    private boolean getIsFullText(String indexTypeText) {
        String indexTypeTextLc = indexTypeText.toLowerCase();

        if (indexTypeTextLc.contains("fulltext")) {
            return true;
        }

        return false;
    }

    private boolean getIsSpatial(String indexTypeText) {
        String indexTypeTextLc = indexTypeText.toLowerCase();

        if (indexTypeTextLc.contains("spatial")) {
            return true;
        }

        return false;
    }

    /**
     * Where provided, parse and return 'USING HASH' or 'USING BTREE'
     */
    private String getOptionText(String indexTypeText) {
        String indexTypeTextLc = indexTypeText.toLowerCase();

        // BTREE is checked first, so a type holding both words gives "USING BTREE".
        if (indexTypeTextLc.contains("btree")) {
            // Matching is a case-insensitive substring test. A FULLTEXT or SPATIAL type contains
            // neither word and gets an empty option text.
            return "USING BTREE";
        }

        if (indexTypeTextLc.contains("hash")) {
            return "USING HASH";
        }

        return "";
    }

}
