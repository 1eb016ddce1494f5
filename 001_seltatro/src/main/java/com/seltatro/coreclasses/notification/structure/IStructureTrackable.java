/*
 * Contract for objects that add, remove and count IStructureTracker instances.
 */
package com.seltatro.coreclasses.notification.structure;

public interface IStructureTrackable
{
  public void addStructureTracker(IStructureTracker tracker);
  
  public void removeStructureTracker(IStructureTracker tracker);
  
  public int getStructureTrackerCount();
}
