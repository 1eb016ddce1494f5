package com.seltatro.coreclasses.dataEntry;

/**
 *	Interface for components that coordinate the closing
 *  of some part of the UI.
 */
public interface IClosableMgr
{

	/**
	 *	Closes the display specified by the indicated editorName.
	 *	@param editorName The name to close.
	 */
	void closeDisplay(String editorName);
	
}
