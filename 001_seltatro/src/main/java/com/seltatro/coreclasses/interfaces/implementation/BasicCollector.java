/*
 * Keeps named Identifiable objects in a two-level map: an outer map keyed by map name whose values
 * are inner TreeMaps keyed case-insensitively by object name. The constructor creates one inner
 * map for BasicIdentifiable's class name, and other map names must be registered with addInnerMap
 * first, because getInnerMap throws IllegalArgumentException for an unknown name. add, remove and
 * rename mark the collector dirty through the optional tracker and then report the changed object,
 * either to the notify manager if one is set or directly to observers in an UpdateChain. Static
 * helpers check any Collector for duplicate names before an add or an update.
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

public final class BasicCollector
  implements Collector
           , IObservable
{
  // basic Collector that allows two levels of Map.
  // outer map's values are Maps;
  private String name_ ;
  /**
   * The outer map uses natural String order, so map names are matched case-sensitively, unlike the
   * object names inside each inner map.
   */
  private Map outerMap_ = new TreeMap() ;

  public BasicCollector(String name)
  {
    name_ = name;
    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
    // Registers the default inner map under BasicIdentifiable's class name, with case-insensitive
    // keys, so "Login" and "login" name the same entry.
    outerMap_.put(BasicIdentifiable.getClassName()
            , new TreeMap(comparator));
  }
  
  // =========================================================================
  //
  //       IDirty
  //
  // =========================================================================
  private IDirtyTracker dirtyTracker_ = null ;
  /**
   * While the tracker is null, which is the default, notifyDirty does nothing.
   */
  public void setDirtyTracker(IDirtyTracker tracker) { dirtyTracker_ = tracker ; }
  
  // =========================================================================
  //
  //       INotifyMgr
  //
  // =========================================================================
  private INotifyMgr notifyMgr_ = null ;
  /**
   * Once a notify manager is set, changes to objects go to it instead of straight to the
   * observers; see notifyIdfChanged.
   */
  public void setNotifyMgr(INotifyMgr notifyMgr)     { notifyMgr_ = notifyMgr ; }
  
  public void notifyDirty(Object src)
  {
    // The src argument is not used; the tracker is told that this collector itself is dirty.
    if (dirtyTracker_!=null) dirtyTracker_.notifyDirty(this) ;
  }
  
  private void notifyDirty() { notifyDirty(null) ; }
  
  // =========================================================================
  //
  //       maps
  //
  // =========================================================================
  public void setOuterMap(TreeMap outerMap)
  {
    // Replaces the whole store, including the default inner map made by the constructor, so later
    // lookups see only the map names in the given TreeMap.
    this.outerMap_ = outerMap ;
  }
  
  public Map getInnerMap(String mapName) throws IllegalArgumentException
  {
    Map map = (Map) outerMap_.get(mapName);
    // For an unknown name the message lists the valid names; asking for "Step" when only the
    // default map exists gives "Could not find mapName: Step.\nValid map names are:
    // [BasicIdentifiable]."
    if (map == null)
    {
      StringBuilder msg = new StringBuilder() ;
      msg.append ("Could not find mapName: ") ;
      msg.append (mapName) ;
      msg.append (".\n") ;
      msg.append ("Valid map names are: ") ;
      msg.append (outerMap_.keySet().toString()) ;
      msg.append (".") ;
      throw (new IllegalArgumentException(msg.toString())) ;
    }
    return (Map) outerMap_.get(mapName);
  }

  public void addInnerMap(String mapName)
  {
    // Registering a name that already exists puts a new empty map in place of the old one, and the
    // entries stored under that name are dropped.
    outerMap_.put(mapName, new TreeMap(String.CASE_INSENSITIVE_ORDER)) ;
  }

  public static String printOutInnerMap()
  {
    Map innerMap = new TreeMap() ;
    String mapName = "33";
    StringBuffer sb = new StringBuffer("***** InnerMap: "
      + mapName + " *******" + "\n");
    for (Iterator it = innerMap.keySet().iterator(); it.hasNext();)
    {
      String key = (String)it.next();
      Object obj = innerMap.get(key);
      sb.append(key + "\t\t\t" + obj.toString() + "\n");
    }
    sb.append("***** InnerMap: " + mapName + " - END *******" + "\n");
    System.out.println(sb.toString());
    return sb.toString();
  } // printOutInnerMap

  public static void sortByNames(List iNameds)
  {
    // Sorts the given list in place, in the order NamedComparator defines.
    Collections.sort(iNameds, new NamedComparator());
  } // sortByNames

  // =========================================================================
  //
  //       CRUD
  //
  // =========================================================================
  public ITestResult add(Identifiable idf)
  {
    // Validation runs in two steps, empty name first and then duplicate name, and the first failed
    // result is returned without storing anything. checkDuplicateName runs outside the try below,
    // so an unknown map name throws IllegalArgumentException here instead of coming back as a
    // failed result.
    ITestResult result ;
    result = checkIdfNameValid(idf) ;
    if (!result.getPassed())
      return result ;
    
    result = checkDuplicateName(idf.getMapName(), idf.getName()) ;
    if (!result.getPassed())
      return result ;
    
    // An exception in this block becomes a failed DataEntryResult. If it is thrown during
    // notification, the entry put into the inner map stays stored.
    try
    {
      Map innerMap = getInnerMap(idf.getMapName());
      innerMap.put(idf.getName(), idf);
      // The dirty flag is set before observers or the notify manager hear of the change.
      notifyDirty() ;
      notifyIdfChanged(idf) ;
    }
    catch (Exception e)
    {
      StringBuilder msg = new StringBuilder() ;
      msg.append("BasicCollector.add()") ;
      msg.append(" idfName: ") ;
      msg.append(idf.getName()) ;
      msg.append(", err:") ;
      msg.append(e.getMessage()) ;      
      result = new DataEntryResult(false, msg.toString());
    }
    return result ;
  } // add

  public Identifiable get(String mapName, String identifiableName)
  {
    // A missing name is logged and gives null instead of an exception, but an unknown map name
    // still throws from getInnerMap.
    if (getInnerMap(mapName).containsKey(identifiableName))
      return (Identifiable) getInnerMap(mapName)
                                  .get(identifiableName);
    StringBuilder msg = new StringBuilder();
    msg.append (ResMgr.getRes("err.msg.identifiable.not.found")) ;
    msg.append (" (BasicCollector)\n") ;
    msg.append ("Identifiable: ") ;
    msg.append (identifiableName) ;
    msg.append ("\n") ;
    msg.append ("MapName:      ") ;
    msg.append (mapName) ;
    msg.append ("\n") ;
    msg.append ("Collector:     ") ;
    msg.append (getName()) ;
    LogUtil.logErr(msg.toString());
    return null;
  } // get

  public boolean contains(String mapName, String identifiableName)
  {
    boolean contains = false ;
    // Unlike get, an unknown map name is caught and logged here, so the result is simply false.
    try { contains = getInnerMap(mapName).containsKey(identifiableName) ; }
    catch (Exception e)
    {
      LogUtil.logMsg ("BasicColl.innerMap: " + mapName + " not found.") ;
    }
    return contains ;
  }
  
  public String getMapName()
  {
    // The map name is the same constant whatever this collector's own name is.
    return "BasicCollector" ;
  }

  public String getDisplayName(String mapName)
  {
    return mapName ;
  }

  public String getDisplayPlural(String mapName)
  {
    // The plural is formed by appending "s", so "Step" gives "Steps".
    return mapName + "s" ;
  }

  public Set getKeys(String mapName)
  {
    // The key set comes straight from the inner TreeMap and is not a copy, so removing keys
    // through it changes the collector without any dirty or observer notice.
    return getInnerMap(mapName).keySet() ;
  }
  
  public String getName()
  {
    return name_ ;
  }
  
  public void remove(String mapName, String identifiableName)
  {
    // The dirty flag and the notice are sent even when the name was not present. The notice
    // carries null because the removed object is not kept.
    Map innerMap = getInnerMap(mapName) ;
    innerMap.remove(identifiableName) ;
    notifyDirty() ;
    notifyIdfChanged(null) ;
  }
  
  /**
   * Removes the entry under oldName, renames idf in place and stores it under newName. newName is
   * not checked for duplicates, so an existing entry under that key, compared case-insensitively,
   * is overwritten.
   */
  public void rename(Identifiable idf, String oldName, String newName)
  {
    Map innerMap = getInnerMap(idf.getMapName());
    innerMap.remove (oldName) ;
    idf.setName(newName);
    innerMap.put(idf.getName(), idf);
    notifyDirty() ;
    notifyIdfChanged(idf) ;
  }

  public void setName(String newName)
  {
    name_ = newName ;
    // A name change goes straight to observers, not through the notify manager, and the collector
    // is not marked dirty.
    notifyObservers(null) ;
  }
  
  public int size(String mapName)
  {
    return getInnerMap(mapName).size() ;
  }
  
  public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf)
  {
    ITestResult result = new DataEntryResult(true);
    
    // equals decides whether anything is stored; for BasicIdentifiable it compares name and
    // property exactly, so a change of property alone still replaces the entry.
    if (!newIdf.equals (oldIdf))
    {
      // The inner map is chosen by the old object's map name; the new object is expected to belong
      // to the same map.
      Map innerMap = getInnerMap(oldIdf.getMapName());

      // add in new value
      innerMap.put(newIdf.getName(), newIdf) ;
      
      // take out old value if names are different
      if (!oldIdf.getName().equalsIgnoreCase(newIdf.getName()))
        innerMap.remove(oldIdf.getName());

      // Putting the new object before removing the old one covers a rename that only changes case.
      // For example, "login" to "Login": the case-insensitive put replaces the value under the
      // existing key "login", and the remove is skipped because removing would delete the new
      // entry.
      notifyDirty() ;
    }
    // Observers are notified even when the two objects are equal and nothing was stored.
    notifyIdfChanged(newIdf) ;
    return result;
  }

  public List values(String mapName)
  {
    // Returns a new list in key order, so callers can change the list without changing the map.
    return new ArrayList(getInnerMap(mapName).values());
  }

  // =========================================================================
  //
  //       Validation
  //
  // =========================================================================
  public ITestResult checkDuplicateName(String mapNm
                                      , String newNm)
  {
    Map innerMap = getInnerMap(mapNm);
    return checkDuplicateNameDisp(innerMap, mapNm, newNm);
  }

  public ITestResult checkIdfNameValid(Identifiable idf)
  {
    ITestResult result = new DataEntryResult(true);
    String idfName = idf.getName();
    // Only an empty name fails here; a null name throws NullPointerException on length().
    if (idfName.length()==0)
    {
      String mapDisplay = getDisplayName(idf.getMapName());
      String msg = "A " + mapDisplay + " name must be specified." ;
      result = new DataEntryResult(false
        , "Invalid Name"
        , msg);
    }
    return result ;
  }
  
  public ITestResult checkDuplicateNameDisp(Map   innerMap
                                          , String mapNm
                                          , String newNm)
  {
    ITestResult result = new DataEntryResult(true);
    // containsKey uses the inner map's comparator, so in maps created by this class a name that
    // differs only in case counts as a duplicate. For map "BasicIdentifiable" and name "abc" the
    // message is "A basicidentifiable named 'abc' exists already."
    if (innerMap.containsKey (newNm))
    {
      String mapDisplay = getDisplayName(mapNm).toLowerCase() ;
      
      StringBuilder msg = new StringBuilder();
      msg.append("A ") ;
      msg.append(mapDisplay) ;
      msg.append(" named '") ;
      msg.append(newNm) ;
      msg.append("' ") ;
      msg.append(EXISTS_ALREADY) ;
      msg.append(".") ;
      result = new DataEntryResult(false
        , ResMgr.getRes("duplicate.name.title")
        , msg.toString()) ;
    }
    return result;
  }

  public static final String EXISTS_ALREADY = "exists already" ;

  public static ITestResult checkNotDuplicateAdd(Collector coll
                                               , Identifiable idfOld
                                               , Identifiable idfNew)
  {
    ITestResult result ;
    result = new DataEntryResult(true) ;

    // Only a true add, with no old object, is checked; when an old object is passed this passes
    // without looking at the map.
    if (idfOld==null)
    {
      result = coll.checkDuplicateName(idfNew.getMapName()
                                   ,idfNew.getName()) ;
    }
    return result ;
  }

  public static ITestResult checkNotDuplicateUpdate(Collector coll
                                                  , Identifiable idfOld
                                                  , Identifiable idfNew)
  {
    ITestResult result = new DataEntryResult(true) ;
    String oldNm = (idfOld!=null)?idfOld.getName():null ;
    String newNm = (idfNew!=null)?idfNew.getName():null ;
    // Checks only when both names are present and differ ignoring case. "Login" to "login" passes
    // because the same entry is kept, while "Login" to "Logout" is checked against the map.
    if (oldNm!= null
      && newNm != null
      && !oldNm.equalsIgnoreCase(newNm))
        result = coll.checkDuplicateName(idfNew.getMapName()
          , newNm) ;
    return result;
  }

  public static void verifyNoDups(Collector coll
                                  , Identifiable idfOld
                                  , Identifiable idfNew)
                  throws Exception
  {
    // This is the throwing form of verifyNoDupsNoException: a failed result becomes an
    // IllegalArgumentException carrying the result's detail text.
    ITestResult result = verifyNoDupsNoException(coll
                                               , idfOld
                                               , idfNew) ;
    if (! result.getPassed())
      throw (new IllegalArgumentException(result.getDetail()));
  } // verifyNoDups

  public static ITestResult verifyNoDupsNoException(Collector coll
                                                  , Identifiable idfOld
                                                  , Identifiable idfNew)
  {
    ITestResult result ;
    // A null old object means an add and any other means an update, and the matching duplicate
    // check runs.
    if (idfOld==null)
      result = checkNotDuplicateAdd(coll, idfOld, idfNew) ;
    else
      result = checkNotDuplicateUpdate(coll, idfOld, idfNew) ;
    return result;
  } // verifyNoDupsNoException


  // =========================================================================
  //
  //       IObservable
  //
  // =========================================================================
  private BasicObservable observable_ = new BasicObservable() ;

  /**
   * The notify manager takes priority, and observers are notified directly only when no manager is
   * set.
   */
  private void notifyIdfChanged(Identifiable idf)
  {
    if (notifyMgr_ != null)
      notifyMgr_.idfChanged(this, idf);
    else
      notifyObservers(new UpdateChain(idf));
  }

  public int getObserverCount()
  {
    return observable_.getObserverCount() ;
  }
  
  public void removeAllObservers()
  {
    observable_.removeAllObservers();
  }
  
  public void addObserver(IObserver observer)
  {
    observable_.addObserver(observer);
  }
  
  public void notifyObservers(UpdateChain chain) 
  {
    // A null chain is replaced by a new one, and this collector is added to the chain before it is
    // passed on to the observers.
    if (chain==null) chain = new UpdateChain() ;
    chain.add(this) ;
    observable_.notifyObservers(chain);
  }
  
  public void removeObserver(IObserver observer) 
  {
    observable_.removeObserver(observer);
  }
} // BasicCollector
