/*
 * Contract for objects that accept an IDirtyTracker through setDirtyTracker.
 */
package com.seltatro.coreclasses.notification.dirty;

public interface IDirtyTrackable
{
  public void setDirtyTracker(IDirtyTracker dirtyTracker);
}
