/*
 * Orders objects by their toString text, ignoring case, with nulls first, then text starting with
 * a letter or digit, then text starting with any other character.
 */
package com.seltatro.coreclasses.list;

import java.util.Comparator;

/**
 * Sorts strings ignoring case, with those starting with punctuation last.
 * Nulls come first.
 */
public class PunctuationLastComparator implements Comparator {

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
		// An empty string does not count as punctuation, so it sorts in the letter-or-digit group,
		// ahead of "a".
		boolean punctStartA = (strA.length() > 0) ? !Character.isLetterOrDigit(strA.charAt(0)) : false;
		boolean punctStartB = (strB.length() > 0) ? !Character.isLetterOrDigit(strB.charAt(0)) : false;

		if (punctStartA && punctStartB) {
			return strA.compareToIgnoreCase(strB);

		} else if (!punctStartA && punctStartB) {
			// "apple" comes before "#tag", even though '#' precedes 'a' in character order.
			return -1;

		} else if (punctStartA && !punctStartB) {
			return 1;

		} else {
			return strA.compareToIgnoreCase(strB);
		}
	}

	
}
