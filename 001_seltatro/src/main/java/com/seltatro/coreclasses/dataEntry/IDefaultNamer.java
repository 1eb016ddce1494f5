package com.seltatro.coreclasses.dataEntry;

import java.util.List;

/**
 *	Generates default unique names for numbered objects, i.e. untitled_0 ...
 */
public interface IDefaultNamer{
	
	/**
	 * Returns a name that is not in existingNames.
	 */
	public String getNextName(List existingNames);		
	
}
