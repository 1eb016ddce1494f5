package com.seltatro.coreclasses.element;

import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds two Strings and the comparison operations on them.
 */
public class StringPair implements Comparable {
	/**
	 * Constructor
	 * @param strA String - the String value of A.
	 * @param strB String - the String value of B.
	 */
	public StringPair (String strA, String strB) {
		strA_ = strA;
		strB_ = strB;
		// Both values being null is only logged; the pair is still built, and compareTo would then
		// fail on a null string.
		if (strA_ == null && strB_ == null) {
			LogUtil.logErr ("StringPair can not have both values as null.");
		}
	}
	
	/**
	 * Gets the String value for strA.
	 * @return String - the String value of A.
	 */
	public String getStrA () {
		return strA_;
	}
	
	/**
	 * Gets the String value for strB.
	 * @return String - the String value of B.
	 */
	public String getStrB () {
		return strB_;
	}
	
	/**
	 * Overridden equals method. Takes into account if this and the other object have the same string values.
	 */
	public boolean equals (Object o) {
		if (o == null) {
			return false;
		}
		
		if (o == this) {
			return true;
		}
		
		if (!(o instanceof StringPair)) {
			return false;
		}
		
		StringPair other = (StringPair) o;
		// MathUtil.isEquivalent compares each side, so null values take part in the match.
		// hashCode is not overridden.
		if (!MathUtil.isEquivalent (other.getStrA (), getStrA ())) {
			return false;
		}
		
		if (!MathUtil.isEquivalent (other.getStrB (), getStrB ())) {
			return false;
		}
					
		return true;
	}
	
	/**
	 * StringPair implements the Comparable interface. The comparison is done on strB_, or on strA_ when strB_ is null.
	 * @param obj Object - the object to compare against.
	 * @return int, see compareTo () in java.lang.Comparable.
	 */
	public int compareTo (Object obj) {
		// A null or foreign object compares as 0 (equal), so mixed lists sort without an error.
		if (obj == null) {
			return 0;
		}
		
		if (!(obj instanceof StringPair)) {
			return 0;
		}
		
		StringPair other = (StringPair) obj;
		// Each side compares strB, falling back to strA when strB is null. The comparison is
		// case-sensitive, unlike the matching in getMatch.
		String otherStr = other.getStrB () != null ? other.getStrB () : other.getStrA ();
		String thisStr = getStrB () != null ? getStrB () : getStrA ();
		
		return thisStr.compareTo (otherStr);
	}
	
	/**
	 * Overridden toString.
	 * @see java.lang.Object#toString()
	 */
	public String toString () {
		String str1 = getStrA () != null ? getStrA () : "null";
		String str2 = getStrB () != null ? getStrB () : "null";
		
		return "(" + str1 + ", " + str2 + ")";
	}
	
	/**
	 * Returns a List object of the values of this StringPair. 
	 * @param pairs List - the List object of StringPair objects to iterate through.
	 * @param itemId int - A or B.
	 * @return List - the list of items for the specified item id.
	 */
	public static List getItemList (List pairs, int itemId) {
		List itemList = new ArrayList ();
		Iterator it = pairs.iterator ();
		while (it.hasNext ()) {
			StringPair pair = (StringPair) it.next ();
			// Any itemId other than ID_A reads B, and null values are added as they are.
			String str = itemId == ID_A ? pair.getStrA () : pair.getStrB ();
			itemList.add (str);
		}
		
		return itemList;
	}
	
	/**
	 * Attempts to find a StringPair whose value matches the String passed in, for the specified place.
	 * @param pairs List - the List object of StringPair objects to iterate through.
	 * @param inStr String - the String being searched for.
	 * @param findId int - if it is place A, or B.
	 * @return StringPair - the StringPair with a match, or null if not found.
	 */
	public static StringPair getMatch (List pairs, String inStr, int findId) {
		StringPair foundPair = null;
		Iterator it = pairs.iterator ();
		while (foundPair == null && it.hasNext ()) {
			StringPair pair = (StringPair) it.next ();
			String evalStr = findId == ID_A ? pair.getStrA () : pair.getStrB ();
			// Matching ignores case and returns the first hit in list order; null entries are
			// skipped.
			if (evalStr != null && evalStr.equalsIgnoreCase (inStr)) {
				foundPair = pair;
			}
		}
		
		return foundPair;
	}

	private String strA_ = null; //stores the a string.
	private String strB_ = null; //stores the b string.
	public static final int ID_A = 1;
	public static final int ID_B = 2;	
}
