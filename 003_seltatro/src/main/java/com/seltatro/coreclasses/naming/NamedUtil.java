/*
 * Helpers for walking a list of named objects and comparing neighbours by name, ignoring case.
 */
package com.seltatro.coreclasses.naming;

import com.seltatro.coreclasses.interfaces.INamed;

import java.util.List;

public final class NamedUtil {
	public INamed getNextNamedIfExists(int currentIndex, List <? extends INamed> nameds) {
		int collectionSize = nameds.size();
		
		// Example: with three items, index 1 yields item 2 and index 2 yields null; index -1
		// yields the first item.
		int nextIndex = currentIndex + 1;
		
		// make sure there is a next element to return.
		if (nextIndex < collectionSize) {
			return nameds.get(nextIndex);
		}
		
		return null;
	}

	public boolean areNamedTheSame(INamed currentNamed, INamed nextNamed) {
		if (nextNamed == null) {
			return false;
		}

		return currentNamed.getName().toLowerCase().equals(nextNamed.getName().toLowerCase());
	}
}
