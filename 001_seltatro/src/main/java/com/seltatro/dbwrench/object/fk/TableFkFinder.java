/*
 * Finds the foreign key on one table whose parent table equals another given table.
 */
package com.seltatro.dbwrench.object.fk;

import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;

public final class TableFkFinder {
	
	// return fk if found, otherwise null
	public ForeignKey findFk(final Table assumedPkTable, final Table assumedFkTable) {
		// The loop does not stop at a match, so when several keys point at the same parent, the
		// last one in getFks order wins. Returns null if none match.
		ForeignKey foundFk = null;
		
		for (ForeignKey fk : assumedFkTable.getFks()) {
			final Table parTbl = fk.getParTbl();
			if (parTbl.equals(assumedPkTable)) {
				foundFk = fk;
			}
		}
		return foundFk;
	}

}
