package com.seltatro.coreclasses.list;

import java.util.Comparator;

/**
 * Punctuation marks(symbols, commas and quotes) as the last item(s) in the list.
 *
 */
public class PunctuationLastComparator implements Comparator
{
	/**
	 * Compares punctuation last in a list.
	 */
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
    	
		// An empty string counts as not punctuation, so it sorts among the plain strings.
		boolean punctStartA = (strA.length() > 0) ? !Character.isLetterOrDigit(strA.charAt(0)) : false;
		boolean punctStartB = (strB.length() > 0) ? !Character.isLetterOrDigit(strB.charAt(0)) : false;
				
		// Within each group the order ignores case; punctuation-led strings always go after the
		// others.
		if (punctStartA == true && punctStartB == true)
			return(strA.compareToIgnoreCase(strB));
		else if (punctStartA == false && punctStartB == true)
			return -1;
		else if (punctStartA == true && punctStartB == false)
			return 1;
		else //neither begin with punctuation.
			return(strA.compareToIgnoreCase(strB));
	}
}
