/*
 * Turns a query's tables into FROM clause text. Join pairs come from JoinPairBldr, and when there
 * are any, each pair adds an INNER JOIN line whose ON text comes from JoinOnPhraseBldr. Otherwise
 * a lone table gives a bare FROM line.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.from;

import com.seltatro.dbwrenchgui.db.query.bldr.pair.JoinPairBldr;
import com.seltatro.dbwrenchgui.db.query.objects.from.JoinPair;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FromClauseBldr {

	public FromClauseBldr() {
	}

	public String buildFromClause(DbQuery query) {
		
		List<JoinPair> pairs = new JoinPairBldr().getJoinPairs(query);
		// Pairs are checked before the table count, so a query with two or more tables but no
		// linking foreign keys returns an empty string, as does one with no tables.
		final boolean isMultiTable = pairs.size() > 0;
		final boolean isSingleTable = query.getQueryTables().size() == 1;

		if(isMultiTable) {
			return buildMultiTable(pairs);
		} else if(isSingleTable) {
			final QueryTable queryTable = query.getQueryTables().get(0);
			return getFromLine(queryTable.getName());
		} else {
			return "";
		}
	}

	/**
	 * The first pair's right table opens the FROM line, and each pair then adds an INNER JOIN on
	 * its right table when only the left one is already joined, otherwise on its left table.
	 */
	private String buildMultiTable(List<JoinPair> joinPairs) {
		StringBuilder sb = new StringBuilder();
		Set<String> joinedTables = new HashSet<String>();

		for(JoinPair pair : joinPairs) {
			final QueryTable rightQueryTable = pair.getRightQueryTable();
			final QueryTable leftQueryTable = pair.getLeftQueryTable();
			final String rightTableStr = rightQueryTable.getTableFromStr();
			final String leftTableStr = leftQueryTable.getTableFromStr();

			// Example: pairs (A parent, B child) then (A, C). The first writes FROM B and, since B
			// is already joined, joins A. The second finds A joined and C not, so it joins C.
			if(sb.length() == 0) {
				sb.append(getFromLine(rightTableStr));
				joinedTables.add(rightTableStr);
			}
			if(joinedTables.contains(leftTableStr) && !joinedTables.contains(rightTableStr)) {
				sb.append(getJoinLine(pair, rightTableStr));
				joinedTables.add(rightTableStr);
			} else {
				sb.append(getJoinLine(pair, leftTableStr));
				joinedTables.add(leftTableStr);
			}
		}
		return sb.toString();
	}

	private String getFromLine(String leftTableStr) {
		StringBuilder sb = new StringBuilder();
		
		sb.append("FROM ").append(leftTableStr).append("\n");
		
		return sb.toString();
	}

	private String getJoinLine(JoinPair joinPair, String leftTableStr) {
		// The table text is followed directly by the ON phrase, which begins with a space and ends
		// each column line with a newline.
		StringBuilder sb = new StringBuilder("\tINNER JOIN ");
		
		// Table
		sb.append(leftTableStr);
		
		// ON
		sb.append(getOnStr(joinPair));
		return sb.toString();
	}

	private String getOnStr(JoinPair joinPair) {
		JoinOnPhraseBldr phraseBldr = new JoinOnPhraseBldr();
		return phraseBldr.getJoinOnPhrase(joinPair);
	}

}
