/*
 * Contract for receivers told which IStructureTrackable had its structure changed.
 */
package com.seltatro.coreclasses.notification.structure;

public interface IStructureTracker
{
  public void notifyStructureChanged(IStructureTrackable trackable);
}
