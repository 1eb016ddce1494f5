/*
 * Represents a named script as a composite. An inner BasicStep holds its name, comment, skip, sort
 * order, parent, execution and line-feed flags, and an ordered map holds its sub-steps. Step-level
 * getters and setters forward to the inner step, and collection operations forward to the map. The
 * map also serves as the execute object: getExecuteObject returns its values list and
 * setExecuteObject swaps in a whole new map. So size, keySet and hasSubSteps reflect whichever map
 * was set last.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.interfaces.IStep;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public final class BasicScript implements IScript
{
	private IStep step;
	private IOrderedMap subSteps = new BasicOrderedMap();

	public BasicScript(String name)
	{
		this(name, "");
	}

	/**
	 * The comment goes through the inner step's setComment, which passes null to
	 * StrHelper.throwProgExcept, so callers should pass an empty string instead of null.
	 */
	public BasicScript(String name, String comment)
	{
		step = new BasicStep(name);
		setComment(comment);
	}

	public void addAll(List<IStep> steps)
	{
		// Here step is the list element, which hides the field of the same name; each element is
		// added to the sub-step map in list order.
		for(IStep step: steps)
			add(step);
	}

	public void add(ISortable sortable) {
		subSteps.add(sortable);
	}
	public void addAtStart(ISortable sortable) {
		subSteps.addAtStart(sortable);
	}
	
	public Element asXmlElement() {
		return null; // not implemented yet.
	}
	public int compareTo(Object o) {
		return step.compareTo(o);
	}
	public ISortable get(String key) {
		return subSteps.get(key);
	}
	public Object getExecuteObject() {
		return values();
	}
	public String getMapName() {
		return "BasicScript";
	}

	public String getName() {
		return step.getName();
	}
	public IStep getParentStep() {
		return step.getParentStep();
	}

	public boolean getSkip() {
		return step.getSkip();
	}

	public int getSortOrder() {
		return step.getSortOrder();
	}

    public Set keySet() {
        return subSteps.keySet();
    }
	public void remove(String key) {
		subSteps.remove(key);
	}

	public void setExecuteObject(Object obj) {
		// The argument must be an IOrderedMap or the cast throws ClassCastException; the previous
		// sub-steps are replaced, not merged.
		subSteps = (IOrderedMap)obj;
	}

	public void setName(String newName) {
		step.setName(newName);
	}
	public void setParentStep(IStep parent) {
		step.setParentStep(parent);
	}
	public void setSkip(boolean skip) {
		step.setSkip(skip);
	}
	public void setSortOrder(int sortOrder) {
		step.setSortOrder(sortOrder);
	}
	public int size() {
		return subSteps.size();
	}
	public void updateItem(ISortable oldIdf, ISortable newIdf) {
		// not implemented yet.
	}
	public List values() {
		return subSteps.values();
	}
	public String getComment() {
		return step.getComment();
	}

	public void setComment(String comment) { 
		step.setComment(comment);
	}
	public String getLogEntry() {
		return step.getLogEntry();
	}

	public void setLogEntry(String logEntry) {
		step.setLogEntry(logEntry);
	}
	public void setWasExecuted(boolean wasExecuted)
	{
		step.setWasExecuted(wasExecuted);
	}
	public boolean getWasExecuted()
	{
		return step.getWasExecuted();
	}
	public boolean hasSubSteps() {
		List list = (List)getExecuteObject();
		return list.size() > 0;
	}
	public String getDisplayClzNm() {
		return getMapName();
	}
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}
	//LineFeedController members.
	public void setOmitLineFeed(boolean omit) {
		step.setOmitLineFeed(omit);
	}
	public boolean getOmitLineFeed() {
		return step.getOmitLineFeed();
	}
	public void setUsePreLineFeed(boolean use) {
		step.setUsePreLineFeed(use);
	}
	public boolean getUsePreLineFee() {
		return step.getUsePreLineFee();
	}
	public void setUseExtraLineFeed(boolean use) {
		step.setUseExtraLineFeed(use);
	}
	public boolean getUseExtraLineFeed() {
		return step.getUseExtraLineFeed();
	}
}
