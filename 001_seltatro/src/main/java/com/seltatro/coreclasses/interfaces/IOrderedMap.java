/*
 * Contract for a name-keyed collection of ISortable items that can be appended or inserted at the
 * start, replaced, removed by name, and listed as values or keys.
 */
package com.seltatro.coreclasses.interfaces;

import java.util.List;
import java.util.Set;

public interface IOrderedMap
{
	void add(ISortable item);
	void addAtStart(ISortable item);
	void updateItem(ISortable oldItem, ISortable newItem);
	void remove(String name);
	ISortable get(String name);
	int size();
	List values();
	Set keySet();
}
