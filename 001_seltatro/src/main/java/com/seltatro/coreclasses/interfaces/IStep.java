/*
 * A sortable, line-feed-aware unit of a script. Each step carries an object to execute, a skip
 * flag, a link to its parent step, a comment, a log entry and a flag recording whether it already
 * ran.
 */
package com.seltatro.coreclasses.interfaces;

import com.seltatro.coreclasses.text.lineFeed.ILinefeedCtrl;

public interface IStep extends ISortable, ILinefeedCtrl
{
	Object getExecuteObject();
	void setExecuteObject(Object executeObject);
	
	boolean getSkip();
	void setSkip(boolean skip);

	IStep getParentStep();
	void setParentStep(IStep parentStep);
	
	String getComment();
	void setComment(String comment);
	
	String getLogEntry();
	void setLogEntry(String logStr);
	
	void setWasExecuted(boolean value);
	boolean getWasExecuted();
}
