/*
 * Builds the same two queries with ROWNUM. The data query wraps the column select in a subquery
 * and keeps rows up to 1000, and the column query keeps one row.
 */
package com.seltatro.dbwrench.db.table.data;

public final class OracleTableDataQueryBuilder implements ITableDataQueryBuilder {

	@Override
	public String getQueryText(String columnNamesSql, String forEngTableName) {
		final String sql = String.format("select * from ( select %s from %s) where ROWNUM <= 1000", columnNamesSql, forEngTableName);
		
		return sql;
	}

	@Override
	public String getColumnListQueryText(String forEngTableName) {
		final String sql = String.format("select * from %s where ROWNUM <= 1", forEngTableName);
		
		return sql;
	}
}
