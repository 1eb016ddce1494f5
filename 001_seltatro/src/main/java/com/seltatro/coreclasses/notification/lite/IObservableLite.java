/*
 * Contract for objects that register IObserver instances and notify them, passing an UpdateChain
 * along.
 */
package com.seltatro.coreclasses.notification.lite;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;

public interface IObservableLite
{
  public void addObserver(IObserver observer);
  
  /** Notify all observers watching this object */
  public void notifyObservers(UpdateChain updateChain);
}
