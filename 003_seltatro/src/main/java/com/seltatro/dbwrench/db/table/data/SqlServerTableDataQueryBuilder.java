/*
 * Builds a query that caps the result at 1000 rows by placing TOP 1000 right after SELECT and
 * before the columns.
 */
package com.seltatro.dbwrench.db.table.data;

/**
 * Very simple, just uses TOP
 *
 */
public final class SqlServerTableDataQueryBuilder implements ITableDataQueryBuilder{

    @Override
    public String getQueryText(String columnNamesSql, String forEngTableName) {
        return String.format("SELECT TOP 1000 %s FROM %s", columnNamesSql, forEngTableName);
    }
}
