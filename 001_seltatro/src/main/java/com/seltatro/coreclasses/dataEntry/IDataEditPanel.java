package com.seltatro.coreclasses.dataEntry;

import com.seltatro.coreclasses.display.IPanelContainer;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;

/**
 *	IDataEditPanel Interface.  A generic way for a panel to save its state
 *  and data without the caller knowing the implementation details of the implementor.
 */
public interface IDataEditPanel extends ITitled, ISized
{
	
	/**
	 * Returns true when the panel holds changes that have not yet been saved.
	 */
	public boolean isDirty();

	/**
	 *	Saves the data in the implementer's backing store or representation.
	 * 
	 *  @return The result of the save.
	 *  @see ITestResult
	 */
	public ITestResult save();
	
	/**
	 *	Sets the container that wraps this panel.
	 *  @param panelContainer The panel that wraps this object
	 *  @see IPanelContainer
	 */
	public void setPanelContainer( IPanelContainer panelContainer );
}
