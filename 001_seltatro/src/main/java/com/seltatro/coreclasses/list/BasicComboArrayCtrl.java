/*
 * Supplies a fixed country combo and a state combo whose items depend on the country currently
 * selected in the display, with default selections of Canada and BC. getComboNames names the two
 * combos with positions 0 and 1, getComboItems is then asked for each key, and the state items
 * come from whatever the display reports for Country at that moment.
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

public class BasicComboArrayCtrl implements IComboArrayCtrl {


	private Map preSelectedItems_ = new HashMap();
	
	public static final String COUNTRY = "Country";
	public static final String STATE = "State";
	public static final String USA = "USA";
	public static final String CANADA = "Canada";
	public static final String BC = "BC";	
	
	public BasicComboArrayCtrl() {
		super();
		preSelectedItems_.put(COUNTRY, CANADA);
		preSelectedItems_.put(STATE, BC);	
	}

	
	public List getComboItems(String comboKey, IComboArrayDisplay display) {
		List items = new ArrayList();
		
		if (comboKey.equals(COUNTRY)) {
			items.add(CANADA);
			items.add(USA);
			
		} else if (comboKey.equals(STATE)) {
			// Any selected country other than USA yields the Canadian list.
			String country =
				(String) display.getSelectedItem(COUNTRY);
			
			if (country.equals(USA)) {
				items.add("California");
				items.add("New York");
				items.add("Texas");
				
			} else {
				items.add("Alberta");
				items.add("BC");
				items.add("Ontario");			
			}
		}
		
		// An unrecognized key yields an empty list.
		return items;
	}

	/**
	 * Returns the list of combos to display.
	 */
	public IOrderedMap getComboNames() {
		IOrderedMap map = new BasicOrderedMap();
		map.add(new BasicSortable(COUNTRY, 0));
		map.add(new BasicSortable(STATE, 1));
		return map;
	}

	/**
	 * Returns the live map, so changes made by a caller alter the defaults.
	 */
	public Map getPreSelectedItems() {
		return preSelectedItems_;
	}
}
