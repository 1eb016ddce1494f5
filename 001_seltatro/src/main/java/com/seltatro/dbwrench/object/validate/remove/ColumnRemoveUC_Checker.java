/*
 * Checks whether a column may be removed from a table by scanning all of the table's unique
 * constraints. Removal is refused until every constraint that contains the column is removed, and
 * the message names each of those constraints.
 */
package com.seltatro.dbwrench.object.validate.remove;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ColumnRemoveUC_Checker {

	public static final String CLS_NM = UniqueConstraint.getClassName();
	
	public ITestResult isOkToRemove(Table table, Column column) {
		ITestResult result = new DataEntryResult(); 
		String colNm = column.getName();
		List inUCs = new ArrayList();
		Iterator it = table.getUniqueConstraints().iterator();
		while (it.hasNext()) {
			UniqueConstraint uc = (UniqueConstraint) it.next();
			if (uc.contains(column)) {
				inUCs.add(uc.getName());
			}
		}
		if (inUCs.isEmpty() == false) {
			// List.toString formats the names, so a column held by two constraints gives, for
			// example, [uc_a, uc_b].
			String msg = "Column '" + colNm + "' can not be removed while used in unique constraints: " + inUCs.toString() + "\nRemove the unique constraints first.";
			result = new DataEntryResult(false, msg);
		}
		
		return result;
	}
}
