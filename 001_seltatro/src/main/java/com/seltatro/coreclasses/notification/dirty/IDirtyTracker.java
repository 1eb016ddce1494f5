/*
 * Contract for receivers of notifyDirty calls, which are passed the source object.
 */
package com.seltatro.coreclasses.notification.dirty;

public interface IDirtyTracker
{
  public void notifyDirty(Object src);
}
