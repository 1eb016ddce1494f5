package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.ISortable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * Basic implementation of a SortedIndenfiable Map.
 * 
 * 
 */
public final class BasicOrderedMap implements IOrderedMap
{
  /**
   * Keys are item names; the iteration order of values comes from sorting, not from the key order.
   */
  private TreeMap map = new TreeMap();
  
  /**
   * {@inheritDoc}
   */
  public ISortable get(String key)
  {
		return (ISortable)map.get(key);
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public Set keySet()
  {
    return map.keySet();
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public int size()
  {
    return map.size();
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public void add(ISortable sortable)
  {
		//If the sort order hasn't been set, set it to the end of the map
		if (sortable.getSortOrder() < 0)
			sortable.setSortOrder(map.size());
			
		map.put(sortable.getName(), sortable);
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public void addAtStart(ISortable sortable)
  {
		//Set sort order for all existing sortables.  This is 
		//a simple way to force the sortable to the beginning of the map!
  	Iterator it = this.values().iterator();
  	while (it.hasNext())
  	{
  		ISortable existingSortable = (ISortable)it.next();
  		// Every existing item moves up by one so position 0 is free.
  		int newSortOrder = existingSortable.getSortOrder();  		
  		existingSortable.setSortOrder(newSortOrder + 1);
  	}
  	sortable.setSortOrder(0);
  	
  	this.add(sortable);
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public void remove(String key)
  {
  	//Keep track of sort order, reassign after remove 
  	int removedSortOrder = this.get(key).getSortOrder();

  	//Remove the item
  	map.remove(key);

  	//Reset all remaining items sort order (e.g. 1,2,6,8 &rarr; 1,2,3,4)
  	List list = values();
  	// All items are renumbered from position 0, e.g. orders 0,1,2,3 minus 1
  	// gives 0,1,2.
  	for (int i = 0; i < size(); i++)
  	{
  		((ISortable)list.get(i)).setSortOrder(i);
  	}
  }
  
  /**
   * {@inheritDoc}
   * 
   */
  public void updateItem(ISortable oldIdf, ISortable newIdf)
  {
  }

  /**
   * {@inheritDoc}
   *
   */
	public List values()
	{
		List list = new ArrayList(map.values());
		// Items must be Comparable; this sort defines the order used for renumbering in remove.
		Collections.sort(list);

		return list;
	}
	

}
