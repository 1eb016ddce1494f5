/*
 * Holds the state of one step in a script: a name, an execute object (text by default), a parent
 * link, skip and executed flags, a comment and a log entry. Sort order and comparison go to a
 * private BasicSortable, and line-feed flags go to a BasicLineFeedCtrl. As a result, the step's
 * own name is kept apart from the sortable's name. Comment and log entry start as empty strings.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.text.lineFeed.BasicLineFeedCtrl;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import org.w3c.dom.Element;

public final class BasicStep implements IStep, IXmlable
{
	private BasicSortable		sortable_;
	private String				name_;
	private Object				executeObject_ = null;
	private IStep				parentStep_		= null;
	private BasicLineFeedCtrl	lineFeedCtrl   = new BasicLineFeedCtrl();
	private boolean				skip_;
	private boolean				wasExecuted_   = false;
	private String				comment_       = "";
	private String				logEntry_      = "";
	public BasicStep(String name)
	{
		// The execute text defaults to an empty string rather than null.
		this(name, "");
	}
	public BasicStep(String name, String executeText)
	{
		name_ = name;
		executeObject_ = executeText;
		// A default BasicSortable starts with sort order -1 and a null name.
		sortable_ = new BasicSortable();
		skip_ = false;
	}
	
	public Element				asXmlElement()
	{
		return sortable_.asXmlElement();
	}

	/**
	 * Compares sort orders only, and o must be an ISortable; for example, orders 2 and 5 give -1,
	 * and equal orders give 0.
	 */
	public int	compareTo(Object o)
	{
		return sortable_.compareTo(o);
	}

	public Object getExecuteObject()
	{
		return executeObject_;
	}

	public String	getMapName()
	{
		return "BasicStep";
	}

	public String getName()
	{
		return name_;
	}
	public void setName(String name)
	{
		name_ = name;
	}
	public IStep getParentStep()
	{
		return parentStep_;
	}
	public boolean getSkip()
	{
		return skip_;
	}
	public int getSortOrder() {
		return sortable_.getSortOrder();
	}
	public void setExecuteObject(Object obj)
	{
		executeObject_ = obj;
	}
	public void setParentStep(IStep parent)
	{
		parentStep_ = parent;
	}
	public void setSkip(boolean skip)
	{
		skip_ = skip;
	}
	public void setWasExecuted(boolean wasExecuted)
	{
		wasExecuted_ = wasExecuted;
	}
	public String	getDisplayClzNm()
	{
		return getMapName();
	}
	public String	getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}
	public boolean getWasExecuted()
	{
		return wasExecuted_;
	}

	public void setSortOrder(int sortOrder)
	{
		sortable_.setSortOrder(sortOrder);
	}
	public String getComment() {
		return comment_;
	}
	public String getLogEntry() {
		return logEntry_;
	}

	public void setComment(String comment) {
		if (comment != null)
			comment_ = comment;
		else {
			StrHelper.throwProgExcept("Comment can not be set to null.");
			// This runs only if throwProgExcept returns; the comment then falls back to an empty
			// string, so getComment never yields null.
			comment_ = "";
		}
	}

	public void setLogEntry(String logEntry) {
		if (logEntry != null)
			logEntry_ = logEntry;
		else {
			StrHelper.throwProgExcept("LogEntry can not be set to null.");
			logEntry_ = "";
		}
	}
	//LineFeedController members.
	public void setOmitLineFeed(boolean omit) { 
		lineFeedCtrl.setOmitLineFeed(omit);
	}

	public boolean getOmitLineFeed() { 
		return lineFeedCtrl.getOmitLineFeed();
	}

	public void setUsePreLineFeed(boolean use) {
		lineFeedCtrl.setUsePreLineFeed(use);
	}

	public boolean getUsePreLineFee() {
		return lineFeedCtrl.getUsePreLineFee();
	}

	public void setUseExtraLineFeed(boolean use) {
		lineFeedCtrl.setUseExtraLineFeed(use);
	}
	public boolean getUseExtraLineFeed() {
		return lineFeedCtrl.getUseExtraLineFeed();
	}
}
