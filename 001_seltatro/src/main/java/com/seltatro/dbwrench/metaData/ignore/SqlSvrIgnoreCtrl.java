/*
 * Builds SQL Server filter text that excludes the schema names configured in SchemaIgnoreCtrl. One
 * method makes a plain chain on a single schema column, and the other makes a WHERE clause that
 * tests both parent and child schema columns.
 */
package com.seltatro.dbwrench.metaData.ignore;

import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;

public class SqlSvrIgnoreCtrl {
	private SchemaIgnoreCtrl schIgnoreCtrl = null;
	
	public SqlSvrIgnoreCtrl (SchemaIgnoreCtrl schIgnoreCtrl) {
		this.schIgnoreCtrl = schIgnoreCtrl;
	}
	
	
	/**
	 * The first test has no AND, and later ones are preceded by a newline, a tab and AND. A
	 * trailing AND is added only if some test was written, so no names gives "".
	 */
	public String getIgnoreSchStr(String schFullAlias, boolean addTrailingAnd) {
		StringBuilder sb = new StringBuilder();
	
		for (String schNm : schIgnoreCtrl.getIgnoreNms()) {
			if (!sb.toString().isEmpty()) {
				sb.append("\n").append("\tAND ");
			}
			sb.append(schFullAlias).append(" != '").append(String.valueOf(schNm).replace("'", "''")).append("'");
		}
		if (addTrailingAnd) {
			if (!sb.toString().isEmpty()) {
				sb.append("\n\tAND ");
			}
		}
		return sb.toString();
	}


	public String getFkIgnoreSchStr(String parSchFieldNm, String chdSchFieldNm) {
		// Returning early avoids a bare WHERE. With names A and B the result is "WHERE p != 'A'
		// \n\tAND c != 'A' \n\tAND p != 'B' \n\tAND c != 'B' \n".
		if (schIgnoreCtrl.getIgnoreNms().isEmpty()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String schNm : schIgnoreCtrl.getIgnoreNms()) {
			String escapedNm = String.valueOf(schNm).replace("'", "''");
			if (sb.toString().isEmpty()) {
				sb.append("WHERE ");
			}
			else {
				sb.append("\tAND ");
			}
			sb.append(parSchFieldNm).append(" != '").append(escapedNm).append("' \n");
			sb.append("\tAND ").append(chdSchFieldNm).append(" != '").append(escapedNm).append("' \n");
		}
		return sb.toString();
	}


}
