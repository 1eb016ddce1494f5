/*
 * Stores Identifiable objects in two levels: an outer TreeMap keyed by map name holds inner maps
 * keyed by object name, ignoring case. add, rename, remove and updateItem change an inner map,
 * then report to the optional dirty tracker. They announce the change through the notify manager
 * when one is set, and otherwise to this collector's own observers. An inner map must exist before
 * use, because getInnerMap throws for unknown names. Static helpers check whether a new or renamed
 * object would clash with a stored name.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedComparator;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.INotifyMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Collector implementation that uses {@link TreeMap}.
 * Each map name holds its {@link Identifiable} objects keyed by
 * case-insensitive name.
 *
 * @see Collector
 *
 */
public final class BasicCollector implements Collector, IObservable
{
	private String name_;
	/**
	 * Raw map from map name to inner map. The constructor seeds it with one inner map under
	 * BasicIdentifiable's class name.
	 */
	private Map outerMap_ = new TreeMap();

	/**
	 * Holds the observer list; the observer methods at the end forward to it.
	 */
	private BasicObservable observable_ = new BasicObservable();
	/**
	 * Both are optional: while null, dirty notices are dropped and change notices go to the local
	 * observers instead.
	 */
	private IDirtyTracker dirtyTracker_ = null;
	private INotifyMgr    notifyMgr_    = null;

	final public static String EXISTS_ALREADY = "exists already";
	
	public BasicCollector(String name)
	{
		name_ = name;

		// Inner maps compare keys ignoring case, so 'Table' and 'table' are one key for add, get,
		// contains and the duplicate checks.
		Comparator comparator = String.CASE_INSENSITIVE_ORDER;
		outerMap_.put(BasicIdentifiable.getClassName(), new TreeMap(comparator));
	}

	public void setDirtyTracker(IDirtyTracker tracker)
	{
  	dirtyTracker_ = tracker;
	}

	public void setNotifyMgr(INotifyMgr notifyMgr)
	{
  	notifyMgr_ = notifyMgr;
	}

	public void notifyDirty(Object src)
	{
		// Reports this collector as the source whatever src is passed.
		if (dirtyTracker_ != null)
  	  dirtyTracker_.notifyDirty(this);
	}

	private void notifyDirty()
	{
  	this.notifyDirty(null);
	}

	/**
	 * Sets an outer Map that contains various map objects
	 *
	 * @param outerMap Map. Outer map that holds the inner maps
	 */
	public void setOuterMap(TreeMap outerMap)
	{
		// Replaces every inner map at once, including the seeded one.
		outerMap_ = outerMap;
	}

	/**
	 * Returns an inner map from the passed in key name
	 * An exception is thrown, if the key doesn't exist
	 *
	 * @param mapName String.  Name of the map to return
	 * @return {@link Map}
	 */
	public Map getInnerMap(String mapName) throws IllegalArgumentException
	{
		Map map = (Map)outerMap_.get(mapName);
		// An unknown name throws with the list of valid names, so get, size, remove and the
		// duplicate checks fail on it; contains catches it instead.
		if (map == null)
		  throw new IllegalArgumentException("Could not find mapName: " + mapName + ".\n" +
		    "Valid map names are: " + outerMap_.keySet().toString() + ".");
		  
		return (Map)outerMap_.get(mapName);
	}
	
	/**
	 * Adds a new inner map to the outerMap.  If innerMap already exists, it is replaced.  
	 *
	 * @param mapName String.  Name of the map to add
	 */
	public void addInnerMap(String mapName)
	{
		// A fresh empty map replaces any existing one of that name, so its entries are lost.
		outerMap_.put(mapName, new TreeMap(String.CASE_INSENSITIVE_ORDER));
		return;
	}	

	/**
	 * <strong>DEBUG ONLY</strong><br>
	 * Prints the contents of a local inner map to standard output and returns the text
	 */
	public static String printOutInnerMap()
	{
		Map innerMap = new TreeMap();
		String mapName = "33";
		
		StringBuffer sb = new StringBuffer("***** InnerMap: " + mapName + " *******\n");
		Iterator it = innerMap.keySet().iterator();
		while (it.hasNext())
		{
		  String key = (String)it.next();
			Object obj = innerMap.get(key);
			sb.append(key + "\t\t\t" + obj.toString() + "\n");
		}
		sb.append("***** InnerMap: " + mapName + " - END *******\n");
		System.out.println(sb.toString());
		return sb.toString();
	}

	public static void sortByNames(List iNameds)
	{
  	Collections.sort(iNameds,new NamedComparator());
	}

	public ITestResult add(Identifiable idf)
	{
		// Checks run in order, the empty name first and then a duplicate in the object's own map.
		// The first failure is returned and nothing is stored.
		ITestResult result = checkIdfNameValid(idf);
    if (!result.getPassed())
      return result;
		
		result = checkDuplicateName(idf.getMapName(), idf.getName());
		if (!result.getPassed())
		  return result;	

		try
		{
  		// Any exception while storing or notifying becomes a failed result whose message names the
  		// object.
  		Map innerMap = getInnerMap(idf.getMapName());
  		innerMap.put(idf.getName(),idf);
  		this.notifyDirty();
			this.notifyIdfChanged(idf);
		}
		catch (Exception e)
		{
  	  String msg = "BasicCollector.add() idfName: " + idf.getName() + ", err:" + e.getMessage();
			result = new DataEntryResult(false, msg);
		}
        
		return result;
	}
	

	public Identifiable get(String mapName, String identifiableName)
	{
		// An absent name is logged with the map and collector names and gives null, not an
		// exception.
		if (getInnerMap(mapName).containsKey(identifiableName))
		  return (Identifiable)getInnerMap(mapName).get(identifiableName);
        
		String msg
   		= ResMgr.getRes("err.msg.identifiable.not.found") +
  		" (BasicCollector)\nIdentifiable: " + identifiableName +
  		"\nMapName:      " + mapName +
  		"\nCollector:     " + getName();

		LogUtil.logErr(msg);
		return null;
	}
	
	public boolean contains(String mapName, String identifiableName)
	{
  	boolean contains = false;

  	try
  	{
			// An unknown map name is logged and reported as false rather than thrown.
			contains = getInnerMap(mapName).containsKey(identifiableName);
  	}
  	catch (Exception e)
  	{
  	  LogUtil.logMsg("BasicColl.innerMap: " + mapName + " not found.");
  	}

    return contains;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getMapName()
	{
		return "BasicCollector";
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getDisplayName(String mapName)
	{
		return mapName;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getDisplayPlural(String mapName)
	{
		// Example: 'Table' gives 'Tables'.
		return mapName + "s";
	}


	/**
	 * {@inheritDoc}
	 */
	public Set getKeys(String mapName)
	{
		return getInnerMap(mapName).keySet();
	}
	
	/**
	 * {@inheritDoc}
	 */
	public String getName()
	{
	  return name_;
	}

	/**
	 * {@inheritDoc}
	 */
	public void remove(String mapName, String identifiableName)
	{
		Map innerMap = getInnerMap(mapName);

		innerMap.remove(identifiableName);
    this.notifyDirty();

		// Null is passed as the changed object, since it is no longer stored.
		this.notifyIdfChanged(null);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void rename(Identifiable idf, String oldName, String newName)
	{
		Map innerMap = getInnerMap(idf.getMapName());
		// The entry must be removed under the old key before setName; otherwise it would stay
		// under the old name beside the new one. No duplicate check is made, so an entry already
		// under newName is replaced.
		innerMap.remove(oldName);
		idf.setName(newName);
		innerMap.put(idf.getName(), idf);
    this.notifyDirty();
		this.notifyIdfChanged(idf);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void setName(String newName)
	{
		name_ = newName;
    // Goes straight to the local observers, bypassing the notify manager and the dirty tracker.
    this.notifyObservers(null);
	}
	

	/**
	 * {@inheritDoc}
	 */
  public int size(String mapName)
  {
		return getInnerMap(mapName).size();
  }


	/**
	 * {@inheritDoc}
	 *
	 * @param oldIdf Identifiable to look for to update
	 * @param newIdf Identifiable to replace old one with
	 */
	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf)
	{
		ITestResult result = new DataEntryResult(true);
    // Equal objects store nothing, but a change notice for newIdf is still sent.
    if (!newIdf.equals(oldIdf))
    {
      Map innerMap = getInnerMap(oldIdf.getMapName());
      // Put comes before remove. Names that differ only by case share one key, so put replaces the
      // entry and the remove is skipped; 'orders' to 'Orders' leaves one entry.
      innerMap.put(newIdf.getName(), newIdf);
      if (!(oldIdf.getName().equalsIgnoreCase(newIdf.getName())))
        innerMap.remove(oldIdf.getName());
      this.notifyDirty();
    }

		this.notifyIdfChanged(newIdf);

		return result;
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	public List values(String mapName)
	{
	  // Returns a new list, so callers can change it without touching the map. Its order follows
	  // the inner map's key order.
	  return new ArrayList(getInnerMap(mapName).values());
	}
	
	public ITestResult checkDuplicateName(String mapNm, String newNm)
	{
    Map innerMap = getInnerMap(mapNm);
		return checkDuplicateNameDisp(innerMap, mapNm, newNm);
	}

  public ITestResult checkIdfNameValid(Identifiable idf)
  {
    ITestResult result = new DataEntryResult(true);
    String idfName = idf.getName();
    // Only the empty string fails; a name of spaces passes.
    if (idfName.length() == 0)
    {
      String mapDisplay = this.getDisplayName(idf.getMapName());
      String msg = "A " + mapDisplay + " name must be specified.";
      result = new DataEntryResult(false, "Invalid Name", msg);
    }
    return result;
  }
        
	public ITestResult checkDuplicateNameDisp(Map innerMap, String mapNm, String newNm)
	{
    ITestResult result = new DataEntryResult(true);

		// containsKey uses the inner map's comparator, so the check ignores case for the maps this
		// class creates.
		if (innerMap.containsKey(newNm))
		{
			String mapDisplay = this.getDisplayName(mapNm).toLowerCase();
			String msg
        = "A " + mapDisplay + " named '" + newNm + "' "
          + BasicCollector.EXISTS_ALREADY + ".";
        
			result = new DataEntryResult(false, ResMgr.getRes("duplicate.name.title"), msg);
		}
		
		return result;
	}
	


	
  public static ITestResult checkNotDuplicateAdd( Collector coll,
                                                  Identifiable idfOld,
                                                  Identifiable idfNew
                                                )
  {
    ITestResult result = new DataEntryResult(true);

    // A null idfOld means a new entry and triggers the check; otherwise the result passes.
    if (idfOld == null)
      result = coll.checkDuplicateName(idfNew.getMapName(),idfNew.getName());

    return result;
  }

  public static ITestResult checkNotDuplicateUpdate(Collector coll,
                                                    Identifiable idfOld,
                                                    Identifiable idfNew
                                                   )
  {
    ITestResult result = new DataEntryResult(true);

    String oldNm = (idfOld != null ? idfOld.getName() : null);
    String newNm = (idfNew != null ? idfNew.getName() : null);

		// Skipped when either name is null or the names differ only by case, since the object
		// keeps its own key; 'emp' to 'EMP' passes without a lookup.
		if (oldNm != null && newNm != null && !oldNm.equalsIgnoreCase(newNm))
			result = coll.checkDuplicateName(idfNew.getMapName(), newNm);

    return result;
  }

  public static void verifyNoDups(Collector coll,
                                  Identifiable idfOld,
                                  Identifiable idfNew
									 ) throws Exception
  {
    ITestResult result = verifyNoDupsNoException(coll, idfOld, idfNew);
    // A failure is turned into an IllegalArgumentException carrying the result's detail text.
    if (!result.getPassed())
      throw new IllegalArgumentException(result.getDetail());
  }

  /**
   * checkNotDuplicate is useful before a dataEntry change is added to the collection
   * since duplicate names shouldn't exist in the collection.
   */
  public static ITestResult verifyNoDupsNoException(Collector coll,
                                  Identifiable idfOld,
                                  Identifiable idfNew
									 )
  {
    ITestResult result;

    // A null idfOld means an add; anything else means an update.
    if (idfOld == null)
      result = checkNotDuplicateAdd(coll, idfOld, idfNew);
    else
      result = checkNotDuplicateUpdate(coll, idfOld, idfNew);

    return result;
  }


	private void notifyIdfChanged(Identifiable idf)
	{
    // Only one route is used: the notify manager if set, otherwise the local observers with a
    // chain built from idf, which may be null.
    if (notifyMgr_ != null)
      notifyMgr_.idfChanged(this, idf);
    else
		  this.notifyObservers(new UpdateChain(idf));
	}


  public int getObserverCount()
  {
    return observable_.getObserverCount();
  }
	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}
  public void addObserver( IObserver observer)
  {
    observable_.addObserver(observer);
  }
  public void notifyObservers(UpdateChain chain)
  {
    // A null chain is replaced by a new one, and this collector is added to it before the delegate
    // notifies observers.
    if (chain == null)
      chain = new UpdateChain();
    
    chain.add(this);
    
    observable_.notifyObservers(chain);
  }
  public void removeObserver( IObserver observer)
  {
    observable_.removeObserver(observer);
  }
}
