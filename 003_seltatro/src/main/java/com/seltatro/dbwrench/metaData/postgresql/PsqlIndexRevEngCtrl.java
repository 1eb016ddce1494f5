/*
 * Reverse-engineers non-primary PostgreSQL indexes into Index objects on the tables of a Database.
 * One catalog query lists each index with its key attribute numbers. For every row, the stored
 * CREATE INDEX text is fetched and its USING clause is parsed. Each key number then resolves
 * either to a table Column through colAttNumsMap or, for attribute 0, to a ColumnFunction cut from
 * the definition. A failing row is logged and marks the result as failed, while the remaining rows
 * are still processed.
 */
package com.seltatro.dbwrench.metaData.postgresql;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.metaData.ignore.PsqlIgnoreCtrlx;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.index.ColumnFunction;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.util.LogUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class PsqlIndexRevEngCtrl {
    private PsqlColumnFunctionParser columnFunctionParser = new PsqlColumnFunctionParser();
    private PsqlOptionTextParser optionTextParser = new PsqlOptionTextParser();
    /**
     * Built from the ignore controller; only the 7.3 query uses its filter.
     */
    private PsqlSchemaFilterBldr schemaFilterBldr;
	
    public static final String INDEX_DEF_QUERY = "SELECT indexdef FROM pg_indexes WHERE schemaname = '%s' AND tablename = '%s' AND indexname = '%s'";

    public PsqlIndexRevEngCtrl(PsqlIgnoreCtrlx ignoreCtrl) {
        this.schemaFilterBldr = new PsqlSchemaFilterBldr(ignoreCtrl);
    }
    
    


    
	
	/**
	 * Returns a successful result unless a row or the main query failed. Each failure replaces the
	 * result, so only the last error message is kept. colAttNumsMap maps "tableOid.attnum" strings
	 * to column names, and supportsv73 picks the schema-aware query.
	 */
	public ITestResult addIndexes(Connection conn, Database db, boolean supportsv73, Map colAttNumsMap) {
		ITestResult result = new DataEntryResult();

        String sql = supportsv73 ? getIndexQuerySql73() : getIndexQuerySql72();
		
		try {
            // Declared outside the loop so the row catch can name the index; if reading a row
            // fails before these are reassigned, the previous row's names are reported.
            String schNm = null, tblNm = null, idxNm = null;

            Statement stmt = conn.createStatement();
			stmt.execute(sql);
			ResultSet rs = stmt.getResultSet();
			
			while(rs.next()) {
				try {
					schNm = rs.getString("schNm");
					tblNm = rs.getString("TABLE_NAME");

		            Schema schema = db.getSchema(schNm);
		            // An unknown schema or table surfaces as an exception caught by the per-row
		            // handler, so that index is skipped.
		            Table table = schema.getTable(tblNm);

		            boolean clustered = rs.getBoolean("CLUSTERED");
		            idxNm = rs.getString("INDEX_NAME");
		            String colIds = rs.getString("COL_IDS");
                    int tblOid = rs.getInt("TblOid");
		            boolean unique = rs.getBoolean("UNIQUE");

                    //get the original DDL for the index from the db
                    String indexDefText = getIndexDef(conn, table, idxNm);

                    //parse out the <OPTION_TEXT> e.g. USING btree
                    String optionText = optionTextParser.getOptionText(indexDefText);

		            List<IIndexColumn> indexColumns = new ArrayList<IIndexColumn>();
		            // PostgreSQL renders indkey as space-separated attribute numbers, e.g. "2 0"
		            // means table column 2 followed by an expression.
		            String[] colPosArray = colIds.split(" "); // split by space character

                    //Add all column or expression prescriptions.
                    for(int colPosInIndex=0; colPosInIndex<colPosArray.length; colPosInIndex++) {
                        String colPosInTableText = colPosArray[colPosInIndex];


                        // For indkey "2 0" with definition "... USING btree (b, lower(a))",
                        // position 0 resolves to a column and position 1 takes the second parsed
                        // entry, "lower(a)".
                        if(isExpressionIndex(schNm, tblNm, idxNm, colPosInTableText)) {

                            ColumnFunction columnFunction = columnFunctionParser.parseColumnFunction(indexDefText, optionText, colPosInIndex);
                            indexColumns.add(columnFunction);

                        } else {
							//Index is column-only
                            //Look up the column name by table oid and attribute number
                            try {
                                // Builds the map key, e.g. table oid 16384 and attribute 2 give
                                // "16384.2".
                                String attIdDotNote = Integer.toString(tblOid) + "." + colPosInTableText;
                                String colNm = (String)colAttNumsMap.get(attIdDotNote);
                                Column column = table.getColumn(colNm);

                                indexColumns.add(column);
                            } catch(Exception e) {
                                //just log it and continue. The index might become invalid through this.
                                String msg = "PsqlMetaCtrl.index col parse err for:"+colPosInTableText+", idxNm: "+idxNm+">>"+e.getMessage();
                                // The column is left out, so the index is still built with fewer
                                // columns than its definition lists.
                                LogUtil.logRevEngError(e, "MySqlMetaCtrl", msg);
                            }
		                }
                    }

		            // Created even when some columns could not be resolved, and attached to the
		            // table both ways.
		            Index newIndex = new Index(idxNm, indexColumns, clustered, unique);
                    newIndex.setOptionText(optionText);
                    newIndex.setTable(table);

		            table.add(newIndex);
		            
				} catch (Exception e) {
                    String message = getNullSafe(schNm) + "." + getNullSafe(tblNm) + "." + getNullSafe(idxNm);
                    LogUtil.logRevEngError(e, "MySqlMetaCtrl", message);

                    result = new DataEntryResult(false, e.getMessage());
				}
			}

            ConnectionFactory.close(rs);
            ConnectionFactory.close(stmt);

        } catch (Exception e) {
			// A failure of the catalog query itself ends the whole method with a failed result.
			result = new DataEntryResult(false, e.getMessage());
		}


        System.currentTimeMillis();

		return result;
		
	}

    /**
     * Looks up the stored definition with bound parameters. When no row exists or the query fails,
     * "(columnFunctionError)" is returned; that text contains no "USING", so the option and column
     * parsers yield their own error markers.
     */
    private String getIndexDef(Connection conn, Table table, String indexName) {

        try {
            PreparedStatement stmt = conn.prepareStatement(
                    "SELECT indexdef FROM pg_indexes WHERE schemaname = ? AND tablename = ? AND indexname = ?");
            stmt.setString(1, table.getSchema().getName());
            stmt.setString(2, table.getName());
            stmt.setString(3, indexName);
            stmt.execute();
            ResultSet rs = stmt.getResultSet();

            if (rs.next()) {
                String indexDef = rs.getString("indexdef");
                ConnectionFactory.close(rs);
                ConnectionFactory.close(stmt);
                return indexDef;
            }

            ConnectionFactory.close(rs);
            ConnectionFactory.close(stmt);

        } catch (SQLException ex) {
            String message = "Could not obtain definition for: " + table.getDotNote() + "." + indexName;
            LogUtil.logRevEngError(ex, "MySqlMetaCtrl", message);
        }

        return "(columnFunctionError)";
    }

	private boolean isExpressionIndex(String schNm, String tblNm, String idxNm, String colIndexStr) {
        // Attribute number 0 in indkey marks an expression key; any other value is treated as a
        // table column number.
        if(colIndexStr.equals("0")) {
            //attribute number 0 marks an expression
            return true;
        }

        return false;
	}


	private String getNullSafe(String str) {
		return StrHelper.getNullSafeString(str);

	}

	/**
	 * Pre-7.3 servers have no namespaces, so every index is reported under the literal schema
	 * 'public'. Primary-key indexes and relations whose names start with "pg_" are excluded.
	 */
	private String getIndexQuerySql72() {

        return "SELECT ci.relname as \"INDEX_NAME\", \n" +
            	"'public' as \"SchNm\", \n" +
            	"ct.relname as \"TABLE_NAME\", \n" +
                "ct.oid as \"TblOid\", \n" +
            	"ind.indkey as \"COL_IDS\", \n" +
            	"ind.indisunique as \"UNIQUE\", \n" +
            	"ind.indisclustered as \"CLUSTERED\" \n" +
                "FROM pg_index ind \n" +
                	"\tJOIN pg_class ci ON ind.indexrelid = ci.oid \n" +
                	"\tJOIN pg_class ct ON ind.indrelid = ct.oid \n" +
                "WHERE not ind.indisprimary \n" +
                	"\tAND ci.relname !~ '^pg_' \n" +
                	"\tAND ct.relname !~ '^pg_'\n";

	}

	/**
	 * Joins pg_namespace to report the real schema, and prefixes the schema filter with the "nsp"
	 * alias used in the join.
	 */
	private String getIndexQuerySql73() {

		return "SELECT ci.relname as \"INDEX_NAME\", \n" +
			"nsp.nspname as \"SchNm\", \n" +
			"ct.relname as \"TABLE_NAME\", \n" +
            "ct.oid as \"TblOid\", \n" +
			"ind.indkey as \"COL_IDS\", \n" +
			"ind.indisunique as \"UNIQUE\", \n" +
			"ind.indisclustered as \"CLUSTERED\" \n" +
			"FROM pg_catalog.pg_index ind \n" +
				"\tJOIN pg_catalog.pg_class ci ON ind.indexrelid = ci.oid \n" +
				"\tJOIN pg_catalog.pg_class ct ON ind.indrelid = ct.oid \n" +
				"\tJOIN pg_namespace as nsp on ct.relnamespace = nsp.oid \n" +
			"WHERE " + getSchemaFilter("nsp") + "\n" +
				"\tAND not ind.indisprimary \n" +
				"\tAND ci.relname !~ '^pg_' \n" +
				"\tAND ct.relname !~ '^pg_'\n";
	}

	private String getSchemaFilter(String nameSpaceAlias) {
		return schemaFilterBldr.getSchemaFilterSql(nameSpaceAlias);
    }
	
	
}
