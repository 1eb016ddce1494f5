/*
 * Orders INamed objects by their names, using case-sensitive String.compareTo.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.util.LogUtil;

import java.util.Comparator;

/**
 * A comparator to compare named objects.
 */
public class NamedComparator implements Comparator
{
	/* (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	public int compare(Object o1, Object o2)
	{
		int result = 0;
		
		// Null or non-INamed arguments are logged and treated as equal (0) rather than throwing,
		// so a sort continues past them.
		if (o1 == null)
		{
			LogUtil.logErr("NamedComparator. o1 is null and shouldn't be.");
			return 0;
		}
		if (o2 == null)
		{
			LogUtil.logErr("NamedComparator. o2 is null and shouldn't be.");
			return 0;
		}
		if (!(o1 instanceof INamed))
		{
			LogUtil.logErr("NamedComparator. o1 is not instanceof INamed.");
			return 0;
		}
		if (!(o2 instanceof INamed))
		{
			LogUtil.logErr("NamedComparator. o2 is not instanceof INamed.");
			return 0;
		}

		String nmA = ((INamed)o1).getName();
		String nmB = ((INamed)o2).getName();
		
		return nmA.compareTo(nmB);
	}
}
