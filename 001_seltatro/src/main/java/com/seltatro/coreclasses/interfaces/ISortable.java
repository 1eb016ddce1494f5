package com.seltatro.coreclasses.interfaces;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/**
 * interface for a sortable item
 */
public interface ISortable extends Identifiable, Comparable, IXmlable
{
	/**
	 * @return the sort order of this item
	 */
	int getSortOrder();
	
	/**
	 * @param sortOrder the sort order of this item
	 */
	void setSortOrder(int sortOrder);
}
