/*
 * Holds ISortable items in a TreeMap keyed by name, while values() returns them sorted by their
 * own sort order and not by key. add gives an item with a negative sort order the next free
 * position, addAtStart moves every existing item down by one, and remove renumbers the remaining
 * items from 0.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.ISortable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class BasicOrderedMap
    implements IOrderedMap
{
  private TreeMap map = new TreeMap() ;
  
  public ISortable get(String key)
  {
    return (ISortable) map.get(key) ;
  }
  
  public Set keySet()
  {
    return map.keySet() ;
  }

  public int size()
  {
    return map.size() ;
  }
  
  public void add(ISortable sortable)
  {
    // A negative sort order counts as unset; with three items stored, a new item with -1 gets 3.
    // An item whose name is already a key replaces the stored item.
    if (sortable.getSortOrder()<0)
      sortable.setSortOrder(map.size()) ;
    
    map.put(sortable.getName(), sortable) ;
  }
  
  public void addAtStart(ISortable sortable)
  {
    // The existing orders 0,1,2 become 1,2,3, and the new item then takes 0.
    for (Iterator it = values().iterator(); it.hasNext();)
    {
      ISortable existingSortable = (ISortable) it.next() ;
      int newSortOrder = existingSortable.getSortOrder() ;
      existingSortable.setSortOrder(newSortOrder+1) ;
    }
    sortable.setSortOrder(0) ;
    add(sortable) ;
  }
  
  public void remove(String key)
  {
    // The key must be present, because get returns null for an unknown key and getSortOrder would
    // then throw.
    int removedSortOrder = get(key).getSortOrder() ;
    map.remove(key) ;
    List list = values() ;
    // All items are renumbered from 0 to close the gap. For example, after removing
    // 1 from 0,1,2, the item at 2 becomes 1.
    for (int i=0; i<size(); ++i)
    {
      ISortable sortable = (ISortable) list.get(i) ;
      sortable.setSortOrder(i) ;
    }
  }

  public void updateItem(ISortable oldIdf
      , ISortable newIdf)
  {
    
  }

  public List values()
  {
    List list = new ArrayList(map.values()) ;
    // Collections.sort uses the items' compareTo, which for BasicSortable compares sort orders
    // only.
    Collections.sort(list) ;
    return list ;
  }
}
