/*
 * Orders INamed objects by name, case-sensitively, in String natural order.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.util.LogUtil;

import java.util.Comparator;

/**
 * Sorts INamed objects by name.
 */

public class  NamedComparator implements Comparator {

    public int compare (Object o1, Object o2) {

		int result = 0;
		
		// A null or non-INamed argument is logged and treated as equal to the other, returning 0,
		// so sorting carries on instead of throwing.
		if (o1 == null) {
			LogUtil.logErr("NamedComparator. o1 is null and shouldn't be.");
			return 0;			
		}
		
		if (o2 == null) {
			LogUtil.logErr("NamedComparator. o2 is null and shouldn't be.");
			return 0;			
		}		
		
		if (!(o1 instanceof INamed)) {
			LogUtil.logErr("NamedComparator. o1 is not instanceof INamed.");
			return 0;
		}		
		
		if (!(o2 instanceof INamed)) {
			LogUtil.logErr("NamedComparator. o2 is not instanceof INamed.");
			return 0;
		}			
		
	    String  nmA =  ((INamed)o1).getName();
	    String  nmB =  ((INamed)o2).getName();

	    // Uppercase sorts before lowercase here, so "Zeta" comes before "alpha".
	    result = nmA.compareTo(nmB);

		return result;
		
	}
}
