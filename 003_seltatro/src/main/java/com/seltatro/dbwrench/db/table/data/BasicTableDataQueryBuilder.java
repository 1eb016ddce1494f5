package com.seltatro.dbwrench.db.table.data;

/**
 * a query to pull some related data - just uses LIMIT rather than top or rownum
 *
 */
public final class BasicTableDataQueryBuilder implements ITableDataQueryBuilder {

    @Override
    public String getQueryText(String columnNamesSql, String forEngTableName) {
        // Both inputs are pasted into the SQL text unquoted and unescaped, so the caller decides
        // the quoting; at most 1000 rows come back.
        return "SELECT " + columnNamesSql + " FROM " + forEngTableName + " LIMIT 1000";
    }
    
}
