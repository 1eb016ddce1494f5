/*
 * Formats a view's SQL with the same spacing passes as the MySQL formatter, without backtick
 * removal, bracket stripping or upper-casing of ON and AS. The constructor and setView read the
 * SQL from the View and format it at once, so getFormattedSql returns the text computed at the
 * last setView call.
 */
package com.seltatro.dbwrench.script.compare.formatter;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.dbwrench.object.View;

public class PsqlViewFormatter {
	
	private View view_;
	private String rawSql_ = null;
	private String formattedSql_ = null;
	
	public PsqlViewFormatter(View view) {
		setView(view);
	}
	
	public void setView(View view) {
		view_ = view;
		rawSql_ = view_.getSql();
		formatSql();
	}
	
	public String getFormattedSql() {
		return formattedSql_;
	}
	
	private void formatSql() {
		String newSql = rawSql_.replaceAll(" \n","\n");
		newSql = StrHelper.removeComments(newSql);
		newSql = StrHelper.replaceFormattingWithSpaces(newSql);
		newSql = StrHelper.removeExtraSpaces(newSql);
		formattedSql_ = addWhiteSpaces(newSql);
	}
	
	private String addWhiteSpaces(String sql) {
		String newSql = new String(sql);
		newSql = newSql.replaceFirst("(?i)select\\s", "SELECT\n    ");
		newSql = newSql.replaceAll(", ", ",");
		// After ', ' is collapsed, each comma becomes a line break with a four-space indent, so no
		// space trails the comma.
		newSql = newSql.replaceAll(",", ",\n    ");
		newSql = newSql.replaceAll("\\s(?i)from\\s", "\nFROM ");
		newSql = newSql.replaceAll("\\s(?i)where\\s", "\nWHERE ");
		newSql = newSql.replaceAll("\\s(?i)order by\\s", "\nORDER BY ");
		newSql = newSql.replaceAll("\\s(?i)group by\\s", "\nGROUP BY ");
		newSql = newSql.replaceAll("\\s(?i)join\\s", "\n    JOIN ");
		newSql = newSql.replaceAll("\\s(?i)and\\s", "\n        AND ");
		newSql = newSql.replaceAll("\\s(?i)or\\s", "\n        OR ");
		newSql = newSql.trim();
		return newSql;
	}
}
