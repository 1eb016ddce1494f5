/*
 * Keeps a sorted map from flag names to Boolean show flags that control how much detail the
 * diagram shows. Observers are notified each time a flag is set. Reading an unknown key logs an
 * error and returns false. duplicate makes an independent copy by copying each entry into a new
 * map, and the copy starts with no observers.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.util.LogUtil;

import java.util.Iterator;
import java.util.TreeMap;

/** Represents a collection of flags that affect how verbose
 the diagram will appear.
 *
 * Create via setShowFlag
 */
public class VerbosityConfig implements
IObservable,
Identifiable
{
  /**
   * Keys are Strings and values are Booleans; the TreeMap keeps getShowKeys in sorted key order.
   */
  private TreeMap showFlags_;
  
  private BasicObservable observable_;

  public VerbosityConfig () {
    this( null );
  }

  /**
   * A non-null map is stored as given, without copying, so later changes the caller makes to it
   * show up here; null gives an empty map.
   */
  public VerbosityConfig(TreeMap showFlags) {
    if ( showFlags  == null) {
      showFlags = new TreeMap();
    }
    showFlags_ = showFlags;

    observable_ = new BasicObservable();
  }

  public void setShowFlag( String key, boolean showFlag ) {
    // Overwrites any existing value for the key, and every call notifies observers even when the
    // value does not change.
    showFlags_.put( key, new Boolean( showFlag ) );
    notifyObservers( null );
  }


  public TreeMap getShowFlagsMap() {
    // Returns a copy, so callers can add or remove entries without affecting the stored flags.
    return new TreeMap( showFlags_ );
  }
  
  /**
   * Example: after setShowFlag("x", true), getShowFlag("x") returns true; a key that was never set
   * is logged and returns false.
   */
  public boolean getShowFlag( String key ) {
    Object obj = showFlags_.get( key );
    if ( obj != null ) {
      Boolean boolObj = ( (Boolean)obj );
      return boolObj.booleanValue();
    } else {
      LogUtil.logErr("VbCfg.Could not find key: " + key );
      // a missing key defaults to false
      return false;
    }
  }

  public java.util.ArrayList getShowKeys() {
    return new java.util.ArrayList( showFlags_.keySet() );
  }




    public static String getClassName() {
    return "VerbosityConfig";
  }


  public String getMapName() {
    return getClassName();
  }

  public String getDisplayClzNm() {
    return getMapName();
  }

  public String getDisplayClzPlural() {
    return getDisplayClzNm() + "s";
  }


  /**
   * The copy gets its own new observable, so observers registered on this config are not carried
   * over.
   */
  public VerbosityConfig duplicate() {
    return new VerbosityConfig( this.cloneFlags() );
  }


  public String getName() {
    return getClassName();
  }
  
  /** To be overriden in a derived class instantiation of this
   class.
   */
  protected TreeMap cloneFlags() {
    // Copies each entry into a new map; each key is cast to String and each value to Boolean, so
    // an entry of another type throws ClassCastException.
    TreeMap newMap = new TreeMap();
    Iterator it = showFlags_.keySet().iterator();
    while ( it.hasNext() ) {
      String key = (String) it.next();
      newMap.put( key,
        new Boolean( ( (Boolean) showFlags_.get( key ) ).booleanValue() ) );
    }
    return newMap;
  }

 public void setName( String newName ) {
   StrHelper.throwProgExcept
   ( "VerbosityConfig.setName() not implemented.");
 }


    public int getObserverCount() {
    return observable_.getObserverCount();
  }

  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  public void addObserver( IObserver observer ) {
    observable_.addObserver( observer );
  }


  public void notifyObservers( UpdateChain chain ) {
    if ( chain == null ) {
      chain = new UpdateChain();
    }
    //notify the observers that we have changed
    //prevent circular updates
    chain.add( this );
    observable_.notifyObservers( chain );
  }

  public void removeObserver( IObserver observer  ) {
    observable_.removeObserver( observer );
  }

}
