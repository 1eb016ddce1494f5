/*
 * Wraps the column select in a subquery and keeps only outer rows with ROWNUM <= 1000, capping
 * results at 1000.
 */
package com.seltatro.dbwrench.db.table.data;

public final class OracleTableDataQueryBuilder implements ITableDataQueryBuilder {

    @Override
    public String getQueryText(String columnNamesSql, String forEngTableName) {
        return String.format("select * from ( select %s from %s) where ROWNUM <= 1000", columnNamesSql, forEngTableName);
    }
    
}
