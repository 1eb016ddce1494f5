package com.seltatro.coreclasses.dataEntry;

import java.util.List;

/**
 *	Generates default unique names for untitled objects based on a 0 based index.
 */
public final class UntitledNamer implements IDefaultNamer
{

	public final static String PREFIX = "untitled";

	public String getNextName(List existingNames)
	{
		boolean found = false;
		// Searches downward from size minus one for the highest existing "untitled_N", then
		// returns the first unused name from N+1 upward. For ["untitled_0","untitled_1"] the result is "untitled_2", and for an
		// empty list it is "untitled_0".
		int lastName = existingNames.size() - 1;

		while (!found && (lastName >= 0))
		{
			String name = PREFIX + "_" + lastName;

			if (existingNames.contains(name))
			{
				found = true;
			}
			else
			{
				lastName--;
			}			
		}

		// When no match is found lastName is -1 here, so the result is "untitled_0".
		lastName++;
		String name = PREFIX + "_" + lastName;
		while (existingNames.contains(name))
		{
			lastName++;
			name = PREFIX + "_" + lastName;
		}

		return name;
	}
}
