package com.seltatro.dbwrench.db.table.data;

/**
 * Builds dialect-specific row-limited queries for table data.
 */
public interface ITableDataQueryBuilder {

	/**
	 * Gets the desired query text
	 */
	String getQueryText(String columnNamesSql, String forEngTableName);
	
	/**
	 * Gets the get columns query.
	 */
	String getColumnListQueryText(String forEngTableName);
}
