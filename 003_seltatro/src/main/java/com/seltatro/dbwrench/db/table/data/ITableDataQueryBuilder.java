package com.seltatro.dbwrench.db.table.data;

/**
 * Generates the sql to retrieve some user data from a specified table. It uses dbms specific code to place
 * the proper limits of data rows.
 *
 */
public interface ITableDataQueryBuilder {

    /**
     * The query text
     *
     * @param columnNamesSql the showing column names
     * @param forEngTableName the table name
     *
     * @return the query text
     */
    String getQueryText(String columnNamesSql, String forEngTableName);
}
