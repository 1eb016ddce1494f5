/*
 * Builds a DELETE statement from the table's name and the base class WHERE clause over its key
 * columns.
 */
package com.seltatro.dbwrench.sql.generator;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Table;

public final class DeleteSqlGenerator extends BaseSqlGenerator {

	public DeleteSqlGenerator(JdbcConfig config) {
		super.setConfig(config);
	}
	
	@Override
	public String getSql(Table table) {
		// Stored first because getWhereClause reads it.
		super.setTable(table);

		StringBuilder sb = new StringBuilder(
		    "\nDELETE FROM " + 
		    getForEngNm(table) + " ");

		sb.append(getWhereClause());
		return sb.toString();
	}

}
