/*
 * Builds table-data queries with a LIMIT clause: up to 1000 rows of the given columns, or a single
 * row of all columns. Names are joined into the text as given.
 */
package com.seltatro.dbwrench.db.table.data;

public final class BasicTableDataQueryBuilder implements ITableDataQueryBuilder {

	@Override
	public String getQueryText(String columnNamesSql, String forEngTableName) {
		final String sql = "SELECT " + columnNamesSql + " FROM " + forEngTableName + " LIMIT 1000";
		
		return sql;
	}

	@Override
	public String getColumnListQueryText(String forEngTableName) {
		final String sql = String.format("SELECT * FROM %s LIMIT 1", forEngTableName);
		
		return sql;
	}

}
