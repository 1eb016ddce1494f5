/*
 * Supplies a two-level demo of dependent combo boxes. getComboNames lists Country and then State
 * by sort order, and getComboItems builds each combo's choices. The State choices depend on the
 * country currently selected in the display, and Canada and BC are preselected by default.
 */
package com.seltatro.coreclasses.list;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.implementation.BasicOrderedMap;
import com.seltatro.coreclasses.interfaces.implementation.BasicSortable;
import com.seltatro.coreclasses.list.abstraction.IComboArrayCtrl;
import com.seltatro.coreclasses.list.abstraction.IComboArrayDisplay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BasicComboArrayCtrl is mainly there to provide the plumbing
 * to demonstrate how a IComboArrayCtrl (and a tree builder) can be
 * hooked up. Also, it provides the base class for your specific
 * combo ArrayCtrl to override.
 */
public class BasicComboArrayCtrl implements IComboArrayCtrl
{
	private Map preSelectedItems_ = new HashMap();		

	public static final String COUNTRY = "Country";
	public static final String STATE   = "State";
	public static final String USA     = "USA";
	public static final String CANADA  = "Canada";
	public static final String BC      = "BC";
	
	public BasicComboArrayCtrl()
	{
		preSelectedItems_.put(COUNTRY, CANADA);
		preSelectedItems_.put(STATE, BC);
	}
	
	/**
	 * Returns a new list on each call; an unknown comboName yields an empty list, while a null
	 * comboName throws NullPointerException from equals.
	 */
	public List getComboItems(String comboName, IComboArrayDisplay display)
	{
		List items = new ArrayList();
		if (comboName.equals(COUNTRY))
		{
			items.add(CANADA);
			items.add(USA);									
		}
		else if (comboName.equals(STATE))
		{			
			// Any country other than USA, including Canada, gets the Canadian provinces; a null
			// selection throws on equals.
			String country = (String)display.getSelectedItem(COUNTRY);
			if (country.equals(USA))
			{
				items.add("California");
				items.add("New York");
				items.add("Texas");
			}
			else
			{
				items.add("Alberta");
				items.add("BC");
				items.add("Ontario");							
			}							
		}		
		return items;
	}
	public IOrderedMap getComboNames()
	{
		IOrderedMap map = new BasicOrderedMap();
		map.add(new BasicSortable(COUNTRY, 0));
		map.add(new BasicSortable(STATE,   1));
		return map;
	}
	public Map getPreSelectedItems() {
		// Returns the live map, so a caller's changes alter this instance's defaults.
		return preSelectedItems_;
	}
}
