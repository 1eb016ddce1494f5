/*
 * Builds an INSERT statement with placeholder values and skips auto-number columns.
 */
package com.seltatro.dbwrench.sql.generator;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public final class InsertSqlGenerator extends BaseSqlGenerator {

	public InsertSqlGenerator(JdbcConfig config) {
		super.setConfig(config);
	}
	
	public String getSql(Table table) {
		final StringBuilder sbMain = new StringBuilder(getInsertStartText(table));
		final StringBuilder sbValues = new StringBuilder("\nVALUES\n (");

		int count = 0;
		
		// Column names and placeholders go into two builders in the same pass, so their positions
		// line up. The comma depends on count, not on the loop position, so a skipped first column
		// adds no comma. Columns Id (auto), A and B give INSERT INTO T (A, B) VALUES (p, p).
		for (Column column : table.getColumns()) {
			// ignore auto-increment element
			if (column.getAutoNumber()) { continue; }

			if (count > 0) {
				sbMain.append(", ");
				sbValues.append(", ");
			}

			sbMain.append(getFormattedName(column));
			sbValues.append(getPlaceHolderText(column));
			count++;
		}
		
		sbMain.append(")");
		sbValues.append(")");
		sbMain.append(sbValues.toString());
		
		return sbMain.toString();

	}

	private String getInsertStartText(Table table) {
		return "INSERT INTO " + 
		       getForEngNm(table) + "\n (";
	}

}
