/*
 * Records as a flag whether notifyDirty has been called; callers can read or reset it.
 */
package com.seltatro.coreclasses.notification.dirty;

public final class BasicDirtyTracker implements IDirtyTracker
{
  private boolean notified_;
  
  /** Create a BasicDirtyTracker that is not yet notified */
  public BasicDirtyTracker()
  {
    notified_ = false;
  }
  
  public boolean getNotified()
  {
    return notified_;
  }
  
  public void setNotified(boolean notified)
  {
    notified_ = notified;
  }
  
  public void notifyDirty(Object src)
  {
    // The source is ignored; only the flag is set.
    setNotified(true);
  }

}
