package com.seltatro.dbwrenchgui.db.query.bldr.pair;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.from.JoinPair;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.ArrayList;
import java.util.List;

/*
 * Builds the join pairs of a query, one per foreign key whose
 * parent table is also part of the query.
 */
public final class JoinPairBldr {
	
	private DbQuery query;
	private List<JoinPair> joinPairs = new ArrayList<>();

	public JoinPairBldr() {
	}
	
	/**
	 * The list is reset on each call, so pairs never carry over between queries.
	 */
	public List<JoinPair> getJoinPairs(DbQuery query) {
		this.query = query;
		this.joinPairs = new ArrayList<>();
		
		// Below sets joinPair list
		buildJoinPairs();
		
		return this.joinPairs;
	}
	
	
	private void buildJoinPairs() {
		// Tables are walked in query order, so the pair order, and with it the table that opens
		// the FROM line, follows that order.
		for(Table table : query.getTables()) {
			List<ForeignKey> fks = table.getFks();
			
			for(ForeignKey fk : fks) {
				// Skips keys already joined, so a key reached from two tables yields one pair.
				final boolean isFkRepresented = this.getIsFkRepresented(fk);
				final boolean representationNeeded = !isFkRepresented;
				if(representationNeeded) {
					// Check is on PARENT tbl not CHILD
					Table parTable = fk.getParTbl();

					// Now check that the query contains a parent table
					boolean containsParTbl = this.getQueryContainsTable(parTable);
					if(containsParTbl) {
						// Only the parent table is checked against the query; getQueryTable for
						// the child is trusted to find it.
						Table chdTable = fk.getChdTbl();

						// So in a left=>parent and right=>child fk relationship, the left => right. 
						QueryTable leftQueryTbl = query.getQueryTable(parTable);
						QueryTable rightQueryTbl = query.getQueryTable(chdTable);
						JoinPair joinPair = new JoinPair(leftQueryTbl, rightQueryTbl, fk);
						this.joinPairs.add(joinPair);
					}
					
				}
			}
		}
	}

	private boolean getQueryContainsTable(Table table) {
		return query.containsTable(table);
	}

	/**
	 * Compares keys with equals against pairs built so far, so the result depends on that equals.
	 */
	private boolean getIsFkRepresented(ForeignKey fk) {
		boolean matchFound = false;
		
		for(JoinPair joinPair : this.joinPairs) {
			ForeignKey connectingFk = joinPair.getConnectingForeignKey();
			final boolean isMatchingFk = connectingFk.equals(fk);
			if(isMatchingFk) {
				return true;
			}
		}
		
		return matchFound;
	}

}
