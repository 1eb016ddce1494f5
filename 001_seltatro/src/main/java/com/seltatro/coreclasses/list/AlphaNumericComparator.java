/*
 * Orders any objects by their toString text: nulls first, then values StrHelper reports as
 * numeric, compared as Double values, then all other values by case-insensitive text.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.help.StrHelper;

import java.util.Comparator;

/**
 * Sorts numeric values first, in numeric order, then other values
 * alphabetically ignoring case. Nulls come first.
 */
public final class AlphaNumericComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		int result = 0;
		
		if (o1 == null && o2 == null) {
			return 0;
			
		} else if (o1 != null && o2 == null) {
			return 1;
			
		} else if (o1 == null && o2 != null) {
			return -1;
		}

		String strA = o1.toString();
		String strB = o2.toString();
		// Parsing to Double puts "9" before "10", which plain text order would reverse.
		Double dblA =
			(StrHelper.isNumeric(strA) ? new Double(strA) : null);

		Double dblB =
			(StrHelper.isNumeric(strB) ? new Double(strB) : null);
		
		if (dblA != null && dblB != null) {
			return dblA.compareTo(dblB);
			
		} else if (dblA != null && dblB == null) {
			return -1;
			
		} else if (dblA == null && dblB != null) {
			return 1;
			
		} else {
			return strA.compareToIgnoreCase(strB);
		}
	}
}
