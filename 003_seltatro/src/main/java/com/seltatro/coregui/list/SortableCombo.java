/*
 * A combo box that also carries a name and a sort order. It delegates name, sort order, comparison
 * and XML output to a BasicSortable that each constructor creates.
 */
package com.seltatro.coregui.list;

import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.interfaces.implementation.BasicSortable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import javax.swing.JComboBox;

import org.w3c.dom.Element;

/**
 * A combo box of sortable items. Use this for adminstration panels/pages.
 * 
 */
public final class SortableCombo extends JComboBox implements ISortable, IXmlable
{
	private ISortable sortable_;
	/**
	 * Without items the combo starts with an empty model.
	 */
	public SortableCombo(String name, int sortOrder){this.setSortable(name, sortOrder);}
	
	public SortableCombo(String name, int sortOrder, Object[] items)
	{
		super(items);
		this.setSortable(name, sortOrder);
	}
	
	private void setSortable(String name, int sortOrder)
	{
		this.sortable_ = new BasicSortable(name, sortOrder);
	}
	
	//---------------------------------------------
	//IXmlable implementation
	//---------------------------------------------
	public Element asXmlElement()
	{
		return this.sortable_.asXmlElement();
	}
	
	//---------------------------------------------
	//ISortable implementation
	//---------------------------------------------
	public int compareTo(Object o) {return this.sortable_.compareTo(o);}
	public String getMapName() {return "SortableCombo";}
	/**
	 * Overrides Component.getName, so the combo reports the sortable name rather than any name set
	 * through setName.
	 */
	public String getName() {return this.sortable_.getName();}
	public int getSortOrder() {return this.sortable_.getSortOrder();}
	public void setSortOrder(int sortOrder) {this.sortable_.setSortOrder(sortOrder);}
	
	//---------------------------------------------
	//Admin implementation
	//---------------------------------------------
	public String getDisplayClzNm() {return this.getMapName();}
	/**
	 * Appends s to the map name, giving SortableCombos.
	 */
	public String getDisplayClzPlural() {return this.getDisplayClzNm() + "s";}
}
