package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import org.w3c.dom.Element;

/**
 * Holds only a name and a sort order; ordering looks at the sort order alone.
 */
public final class BasicSortable implements ISortable, IXmlable
{
	private String		name_;
	private int			sortOrder_;
	public BasicSortable()
	{
		// A sort order of -1 with no name; getName then falls back to the map name.
		this(null, -1);
	}
	public BasicSortable(String name, int sortOrder)
	{
		name_ = name;
		setSortOrder(sortOrder);
	}
	public Element				asXmlElement()
	{
		return null; // not implemented yet.
	}
	/**
	 * Throws ClassCastException unless o is an ISortable; equal sort orders compare as 0 whatever
	 * the names.
	 */
	public int					compareTo(Object o)
	{
		int objSortOrder = ((ISortable)(o)).getSortOrder();
		int result = 0;
		if (this.getSortOrder() == objSortOrder) result = 0;
		else result = (this.getSortOrder() < objSortOrder) ? -1 : 1;
		return result;
	}
	public String			getDisplayClzNm()
	{
		return getMapName();
	}
	public String			getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}
	
	public String	getMapName()
	{
		// For example a sort order of 3 gives "BasicSortable: 3", which getName returns when no
		// name is set.
		return "BasicSortable: " + sortOrder_;
	}
	/**
	 * Returns the name of the sortable. If there is no name-ie: the name is null, the mapName
	 * at the first call becomes the name, so it stays the same when the sort order changes later
	 */
	public String			getName()
	{
		if (name_ == null) name_ = getMapName();
		return name_;
	}
	public void				setName(String newName)
	{
		name_ = newName;
	}
	public int				getSortOrder()
	{
		return sortOrder_;
	}
	public void				setSortOrder(int sortOrder)
	{
		sortOrder_ = sortOrder;
	}
}
