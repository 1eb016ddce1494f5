/*
 * A minimal ISortable: a name and an integer sort order, compared by sort order alone. The default
 * constructor sets sort order -1, which BasicOrderedMap.add treats as unset, and leaves the name
 * null so that getName falls back to a name built from the map name.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import org.w3c.dom.Element;

public final class BasicSortable
  implements ISortable
           , IXmlable
{
  private int sortOrder_ ;
  private String name_ ;

  // =========================================================================
  //
  // constructor
  //
  // =========================================================================
  public BasicSortable()
  {
    // A null name and sort order -1 mean that both are filled in later, by getName and by
    // BasicOrderedMap.add.
    this(null, -1);
  }

  public BasicSortable(String name, int sortOrder)
  {
    super();
    name_ = name ;
    setSortOrder(sortOrder) ;
  }

  // =========================================================================
  //
  // implementations of IXmlable
  //
  // =========================================================================
  public Element asXmlElement()
  {
    return null;
  }

  // =========================================================================
  //
  // implementations of Comparable
  //
  // =========================================================================
  public int compareTo(Object o)
  {
    // The other object is cast to ISortable, so comparing with any other type throws
    // ClassCastException. Names play no part; sort orders 2 and 5 give -1, and equal orders give
    // 0.
    int objSortOrder = ((ISortable) o).getSortOrder() ;

    int result = 0 ;
    if (getSortOrder()==objSortOrder)
      result = 0 ;
    else
      result = (getSortOrder() < objSortOrder)?-1:1 ;

    return result;
  }

  // =========================================================================
  //
  // implementations of IDisplayableCls
  //
  // =========================================================================
  public String getDisplayClzNm()
  {
    return getMapName() ;
  }

  public String getDisplayClzPlural()
  {
    return getDisplayClzNm() + "s" ;
  }

  // =========================================================================
  //
  // implementations of ISortable
  //
  // =========================================================================
  public String getMapName()
  {
    // The map name includes the current sort order, so it changes whenever the order changes.
    return "BasicSortable: " + sortOrder_ ;
  }

  public String getName()
  {
    // With no name set, the map name at the first call becomes the name, so it stays the same when
    // the sort order changes later. For example, with sort order 2 it is "BasicSortable: 2".
    if (name_==null) name_ = getMapName() ;
    return name_ ;
  }

  public void setName(String newName)
  {
    name_ = newName ;
  }

  public int getSortOrder()
  {
    return sortOrder_ ;
  }

  public void setSortOrder(int sortOrder)
  {
    sortOrder_ = sortOrder ;
  }
}
