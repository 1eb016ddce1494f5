/*
 * Stores one IDirtyTracker, null until set, that callers can read back or replace.
 */
package com.seltatro.coreclasses.notification.dirty;

public final class BasicDirtyTrackable implements IDirtyTrackable
{
  private IDirtyTracker tracker_;
  
  /** Create a BasicDirtyTrackable with no {@link IDirtyTracker} */
  public BasicDirtyTrackable()
  {
    tracker_ = null;
  }
  
  public IDirtyTracker getDirtyTracker()
  {
    return tracker_;
  }

  @Override
  public void setDirtyTracker(IDirtyTracker tracker)
  {
    // Each call replaces the earlier tracker; null clears it.
    tracker_ = tracker;
  }

}
