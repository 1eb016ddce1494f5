package com.seltatro.dbwrenchgui.db.query.bldr.from;

import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrenchgui.db.query.objects.from.JoinPair;

public final class JoinOnPhraseBldr {

	private JoinPair joinPair;
	private String leftTblRefStr;
	private String rightTblRefStr;

	public JoinOnPhraseBldr() {
	}

	public String getJoinOnPhrase(JoinPair joinPair) {
		this.joinPair = joinPair;
		return getJoinColumnText();
	}

	/**
	 * Each column pair of the key gives one "left.parent = right.child" line, and pairs after the
	 * first are prefixed with a tab-indented AND.
	 */
	private String getJoinColumnText() {
		StringBuilder sb = new StringBuilder(" ON ");

		ForeignKey fk = joinPair.getConnectingForeignKey();
		this.leftTblRefStr = joinPair.getLeftQueryTable().getTableReferenceStr();
		this.rightTblRefStr = joinPair.getRightQueryTable().getTableReferenceStr();

		int pairCount = 0;
		// A key with no column pairs leaves just " ON ".
		for(StringPair strPair : fk.getColumnsGen()) {
			++pairCount;
			
			// ON/AND left.col = right.col
			if(pairCount > 1) {
				sb.append("\t\t").append("AND ");
			}
			
			String parColNm = strPair.getStrA();
			String chdColNm = strPair.getStrB();
			
			// The left table is the parent (see JoinPairBldr), so the parent column name goes with
			// the left table reference, and the child column name goes with the right.
			sb.append(leftTblRefStr).append(".").append(parColNm);
			sb.append(" = ");
			sb.append(rightTblRefStr).append(".").append(chdColNm).append("\n");
		}

		return sb.toString();
	}

}
