package com.seltatro.coreclasses.dataEntry;

import javax.swing.RootPaneContainer;

/**
 *	Interface for child components of windows that need to access the parent.
 */
public interface IChildComponent
{
	/**
	 *	Sets the parent container
	 *	@param parentContainer The parent container.
	 */
	public void setParentContainer(RootPaneContainer parentContainer);
		
	
}
