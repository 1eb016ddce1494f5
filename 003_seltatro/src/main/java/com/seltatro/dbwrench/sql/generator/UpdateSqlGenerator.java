/*
 * Builds an UPDATE that sets every non-auto-number column to its placeholder, then appends the
 * key-based WHERE clause.
 */
package com.seltatro.dbwrench.sql.generator;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public final class UpdateSqlGenerator extends BaseSqlGenerator {

	public UpdateSqlGenerator(JdbcConfig config) {
		super.setConfig(config);
	}

	public String getSql(Table table) {
		super.setTable(table);
		
		StringBuilder sb = new StringBuilder(
		    "\nUPDATE " + 
		    getForEngNm(table) + " SET");
		
		int count = 0;
		for (Column column : table.getColumns()) {
			// ignore auto-increment element
			if (column.getAutoNumber()) { continue; }

			// The comma goes before the newline, so it ends the previous assignment: 'A = p, ' and
			// then 'B = p' on a new line.
			if (count > 0) {
				sb.append(", ");
			}
			sb.append("\n    ");
			
			sb.append(getFormattedName(column)).append(" = ");
			sb.append(getPlaceHolderText(column));
			
			count++;
		}

		sb.append(getWhereClause());
		return sb.toString();
	}

}
