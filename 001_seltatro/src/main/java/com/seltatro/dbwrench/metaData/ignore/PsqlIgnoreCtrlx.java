/*
 * Turns the configured ignore schema names into PostgreSQL filter lines, one per name and each
 * starting with a tab and AND, so they can follow an existing condition. No names gives "".
 */
package com.seltatro.dbwrench.metaData.ignore;

import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;

public class PsqlIgnoreCtrlx {
	private SchemaIgnoreCtrl schIgnoreCtrl = null;
	
	public PsqlIgnoreCtrlx (SchemaIgnoreCtrl schIgnoreCtrl) {
		this.schIgnoreCtrl = schIgnoreCtrl;
	}
	
	
	public String getIgnoreSchStr(String schFullAlias) {
		StringBuilder sb = new StringBuilder();
	
		for (String schNm : schIgnoreCtrl.getIgnoreNms()) {
			if (!sb.toString().isEmpty()) {
				sb.append("\n");
			}
			// Quotes are doubled, and lines after the first are separated by a newline.
			sb.append("\tAND ").append(schFullAlias).append("!= '").append(String.valueOf(schNm).replace("'", "''")).append("'");
		}
		return sb.toString();
	}
}
