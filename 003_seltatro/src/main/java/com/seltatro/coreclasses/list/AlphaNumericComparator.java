/*
 * Orders values so that numeric strings come first, in numeric order, and all other strings follow
 * in case-insensitive order; null sorts before everything.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.help.StrHelper;

import java.util.Comparator;

public final class AlphaNumericComparator implements Comparator
{
    public int compare(Object o1, Object o2)
    {
    	int result = 0;
    	
    	if (o1 == null && o2 == null)
    	    return 0;
    	else if (o1 != null && o2 == null)
    	    return 1;
    	else if (o1 == null && o2 != null)
    	    return -1;    	
    	
    	String strA =  o1.toString();
    	String strB =  o2.toString();
    	
		// For example, "10" and "9" compare as 10 against 9 and give a positive result, whereas
		// string order would put "10" first.
		Double dblA = (StrHelper.isNumeric(strA)) ? new Double(strA) : null;
		Double dblB = (StrHelper.isNumeric(strB)) ? new Double(strB) : null;
		
		if (dblA != null && dblB != null)
			return (dblA.compareTo(dblB));
		else if (dblA != null && dblB == null)
			return -1;
		else if (dblA == null && dblB != null)
			return 1;
        else
            return(strA.compareToIgnoreCase(strB));
    }
}
