/*
 * Holds the config and table that the concrete generators share: a subclass sets the JdbcConfig
 * through setConfig and the table through setTable. Its getSql then builds the statement from
 * formatted names, the table name and per-column placeholders. getWhereClause reads the stored
 * table, so setTable must come first.
 */
package com.seltatro.dbwrench.sql.generator;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.dbwrench.db.IDbValue;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class BaseSqlGenerator {
	private JdbcConfig config;
	private Table table;
	
	private PlaceHolderTextGenerator placeHolderTextGenerator = new PlaceHolderTextGenerator();
	
	protected String getPlaceHolderText(Column column) {
		return placeHolderTextGenerator.getPlaceHolderText(column);
	}

	/**
	 * Uses the primary key's columns, or, when there is no primary key, every column the table
	 * lists. Each column becomes 'name = placeholder' plus a newline, and each one after the first
	 * gets a leading '    AND '. Two keys A and B give WHERE A = p, then AND B = p on the next
	 * line.
	 */
	protected String getWhereClause() {
		StringBuffer sb = new StringBuffer("\nWHERE ");

		PrimaryKey pk = table.getPrimaryKey();
		List colNames = pk != null ?
				    pk.getKeyColumnNames() :
				    new ArrayList(table.getKeys(Column.getClassName()));

		Iterator it = colNames.iterator();
		int count = 0;
		while (it.hasNext()) {
			count++;
			String colName = (String)it.next();
			Column column = table.getColumn(colName);
			
			if (count > 1) {
				sb.append("    AND ");
			}

			sb.append(getFormattedName(column)).append(" = ");
			sb.append(getPlaceHolderText(column)).append("\n");
		}
		
		return sb.toString();
	}

	public abstract String getSql(Table table);
	
	protected void setConfig(JdbcConfig config) {
		this.config = config;
	}
	
	protected String getFormattedName(INamed named) {
		return config.getFormattedName(named);
	}
	
	protected String getForEngNm(Table table) {
		return config.getForEngNm(table);
	}
	
	protected String getFormattedValue(IDbValue dbValue) {
		return config.getDbms().getFormattedValue(dbValue);
	}

	public Table getTable() {
		return table;
	}

	public void setTable(Table table) {
		this.table = table;
	}

}
