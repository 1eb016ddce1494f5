/*
 * Reformats view SQL text for comparison. getFormattedSql stores the input in rawSql_, and
 * formatSql runs a fixed chain of string passes that leaves its result in formattedSql_, which is
 * then returned. The chain removes backticks and comments and normalizes spacing through
 * StrHelper. stripExtraBrackets then rebuilds the FROM and JOIN clauses without nested brackets,
 * and addWhiteSpaces puts each clause keyword on its own indented line. Both fields are
 * overwritten on every call, so an instance keeps only the last input.
 */
package com.seltatro.dbwrench.script.compare.formatter;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

public class MySqlViewFormatter {
	
	private String rawSql_ = null;
	private String formattedSql_ = null;
	
	/**
	 * The validity check only logs the problem, and formatting still runs on the given value.
	 */
	public String getFormattedSql(String rawSql) {
		if(!Validator.isStringValid(rawSql)) {
			LogUtil.logErr("MySqlVwFormatter: rawSql can not be null or empty string.");
		}
		rawSql_ = rawSql;
		formatSql();
		return formattedSql_;
	}
	
	private void formatSql() {
		String newSql = rawSql_.replaceAll(" \n","\n");
		newSql = newSql.replaceAll("`","");
		newSql = StrHelper.removeComments(newSql);
		newSql = StrHelper.replaceFormattingWithSpaces(newSql);
		newSql = StrHelper.removeExtraSpaces(newSql);
		newSql = stripExtraBrackets(newSql);
		formattedSql_ = addWhiteSpaces(newSql);
	}
	
	private String stripExtraBrackets(String sql) {
		String cleanSql = null;
		String[] fromSplits = sql.split("(?i)\\sfrom\\s");
		boolean hasFrom = (fromSplits.length > 1);
		if(hasFrom) {
			String postFromClause = fromSplits[1];
			String[] whereSplits = postFromClause.split("(?i)\\swhere\\s");
			String fromClause = whereSplits[0];
			String whereClause = (whereSplits.length > 1) ? ("WHERE " + whereSplits[1]) : ("");
			String[] joinSplits = fromClause.split("(?i)\\sjoin\\s");
			StringBuffer sbNewFrom = new StringBuffer();
			
			// The number of leading brackets before the first table is taken to equal the number
			// of joins. For 'from ((t1 join t2 on((t1.id = t2.id))) join t3 on((t2.id = t3.id)))'
			// joinCount is 2, and cleanFromPhrase turns '((t1' into 'FROM t1'.
			int joinCount = joinSplits.length - 1;
			
			for(int i=0; i<joinSplits.length; i++) {
				String phrase = joinSplits[i];
				String newPhrase = ((i==0) ? cleanFromPhrase(phrase, joinCount) : cleanJoinPhrase(phrase));
				sbNewFrom.append(newPhrase.trim() + " ");
			}
			cleanSql = fromSplits[0] + " " + sbNewFrom.toString() + whereClause;
		}
		else {
			cleanSql = sql;
		}
		return cleanSql;
	}
	
	private String cleanFromPhrase(String fromPhrase, int joinCount) {
		// The pattern matches exactly joinCount consecutive '(' characters, and replaceFirst
		// removes only the first such run. With joinCount 0 it matches the empty string, so the
		// phrase is unchanged.
		String regExStr = "\\("+"{"+joinCount+"}";
		
		String newPhrase = "FROM " + fromPhrase;
		newPhrase = newPhrase.replaceFirst(regExStr, "");
		// Aliases lose their AS keyword, so 'orders as o' becomes 'orders o'.
		newPhrase = newPhrase.replaceAll("(?i)\\sas\\s", " ");
		return newPhrase;
	}
	
	private String cleanJoinPhrase(String joinPhrase) {
		String newJoinPhrase = joinPhrase;
		boolean hasExtraBrackets = (joinPhrase.indexOf(" on((") >= 0);
		if(hasExtraBrackets) {
			// In the example above, 't2 on((t1.id = t2.id)))' becomes 't2 ON t1.id = t2.id)))',
			// and the ')))' removal below leaves 't2 ON t1.id = t2.id'.
			newJoinPhrase = joinPhrase.replaceFirst(" on\\(\\(", " ON ");
		}
		else {
			hasExtraBrackets = (joinPhrase.indexOf(" ON((") >= 0);
			if(hasExtraBrackets) {
				newJoinPhrase = joinPhrase.replaceFirst(" ON\\(\\(", " ON ");
			}
		}
		if(hasExtraBrackets) {
			newJoinPhrase = newJoinPhrase.replaceAll("\\)\\)\\)", "");
		}
		newJoinPhrase = "JOIN " + newJoinPhrase;
		newJoinPhrase = newJoinPhrase.replaceAll("(?i)\\sas\\s", " ");
		return newJoinPhrase;
	}
	
	private String addWhiteSpaces(String sql) {
		String newSql = new String(sql);
		newSql = newSql.replaceFirst("(?i)select\\s", "SELECT\n    ");
		// Commas are first collapsed to a bare comma, so that each one then gets exactly one line
		// break and a four-space indent.
		newSql = newSql.replaceAll(", ", ",");
		newSql = newSql.replaceAll(",", ",\n    ");
		newSql = newSql.replaceAll("\\s(?i)from\\s", "\nFROM ");
		newSql = newSql.replaceAll("\\s(?i)where\\s", "\nWHERE ");
		newSql = newSql.replaceAll("\\s(?i)order by\\s", "\nORDER BY ");
		newSql = newSql.replaceAll("\\s(?i)group by\\s", "\nGROUP BY ");
		newSql = newSql.replaceAll("\\s(?i)join\\s", "\n    JOIN ");
		newSql = newSql.replaceAll("\\s(?i)and\\s", "\n        AND ");
		newSql = newSql.replaceAll("\\s(?i)or\\s", "\n        OR ");
		// ON and AS stay on the same line but are upper-cased, which matches the keywords inserted
		// by the bracket cleaners.
		newSql = newSql.replaceAll("\\s(?i)on\\s", " ON ");
		newSql = newSql.replaceAll("\\s(?i)as\\s", " AS ");
		newSql = newSql.trim();
		return newSql;
	}
}
