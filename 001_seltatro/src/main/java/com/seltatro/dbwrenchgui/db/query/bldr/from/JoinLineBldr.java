/*
 * Renders one JOIN line for a pair's right table, using its dotted name and optional alias,
 * followed by the ON phrase built from the same pair.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.from;

import com.seltatro.dbwrenchgui.db.query.objects.from.JoinPair;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

public final class JoinLineBldr {

	private JoinPair joinPair;

	public JoinLineBldr() {
	}

	public String getJoinLineStr(JoinPair joinPair) {
		this.joinPair = joinPair;
		return getJoinText();
	}

	private String getJoinText() {
		final QueryTable rightQueryTable = joinPair.getRightQueryTable();
		StringBuilder sb = new StringBuilder("\tJOIN ");
		
		// (OWNER.)TABLE (AS)
		final String tblDotNote = rightQueryTable.getTable().getDotNote();
		// The trailing space stays even without an alias, so table T gives "\tJOIN T  ON ..." with
		// two spaces.
		sb.append(tblDotNote).append(" ");
		if(rightQueryTable.isAliasSet()) {
			sb.append("AS ").append(rightQueryTable.getAlias());
		}
		final String onPhrase = getOnPhrase();
		sb.append(onPhrase);
		
		return sb.toString();
	}

	private String getOnPhrase() {
		JoinOnPhraseBldr phraseBldr = new JoinOnPhraseBldr();
		return phraseBldr.getJoinOnPhrase(this.joinPair);
	}
	
}
