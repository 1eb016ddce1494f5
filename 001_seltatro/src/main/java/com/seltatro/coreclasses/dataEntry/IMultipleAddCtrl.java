package com.seltatro.coreclasses.dataEntry;

/**
 *	An interface for containers that support adding multiple objects in sequence.
 *  This interface integrates with IMultipleAddPanel
 */
public interface IMultipleAddCtrl{
	
	/**
	 *	Add an object and reset for the next object to be added.
	 */
	public void addAndAddAnother();

}
