package com.seltatro.coreclasses.dataEntry;

/**
 *	An interface for classes that provide multiple add support.  It is closely
 *  integrated with IMultipleAddCtrl in that the add and go controller should
 *  call the IMultipleAddPanel resetUI() method.
 */
public interface IMultipleAddPanel{
	
	/**
	 *	Resets the UI for all controls.
	 */
	public void resetUI();	

}
