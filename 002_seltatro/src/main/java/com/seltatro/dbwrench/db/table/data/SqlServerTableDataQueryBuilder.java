/*
 * Builds table-data queries with TOP: TOP 1000 for rows of the given columns, and TOP 1 * for the
 * column query. The names are inserted as given.
 */
package com.seltatro.dbwrench.db.table.data;

public final class SqlServerTableDataQueryBuilder implements ITableDataQueryBuilder {

	@Override
	public String getQueryText(String columnNamesSql, String forEngTableName) {
		final String sql = String.format("SELECT TOP 1000 %s FROM %s", columnNamesSql, forEngTableName);
		
		return sql;
	}

	@Override
	public String getColumnListQueryText(String forEngTableName) {
		final String sql = String.format("SELECT TOP 1 * FROM %s", forEngTableName);
		
		return sql;
	}

}
