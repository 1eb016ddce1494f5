/*
 * A script that is also a step: it passes name, sort order, skip and executed flags, comment, log
 * entry and line-feed flags to an internal BasicStep, and keeps its sub-steps in an IOrderedMap. A
 * script's execute object is the sorted list of its sub-steps, so hasSubSteps reads that list,
 * while setExecuteObject replaces the whole sub-step container and must be given an IOrderedMap.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.IScript;
import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.interfaces.IStep;

import java.util.List;
import java.util.Set;

import org.w3c.dom.Element;

public final class BasicScript
    implements IScript
{
  private IOrderedMap subSteps = new BasicOrderedMap() ;
  private IStep step ;
  
  public BasicScript(String name)
  {
    // A script created with a name only gets an empty comment.
    this(name, "");
  }

  public BasicScript(String name, String comment)
  {
    step = new BasicStep(name);
    setComment(comment);
  }
  
  public void addAll (List<IStep> steps)
  {
    // Steps are added one by one in list order, so steps with a negative sort order get
    // consecutive positions after those already stored.
    for (IStep step : steps)
      add (step) ;
  }
  
  public void add(ISortable sortable)
  {
    subSteps.add(sortable) ;
  }
  
  public void addAtStart(ISortable sortable)
  {
    subSteps.addAtStart(sortable) ;
  }

  public Element asXmlElement()
  {
    return null;
  }
  
  public int compareTo(Object o)
  {
    // Compares by the internal step's sort order, which BasicSortable reads after casting o to
    // ISortable.
    return step.compareTo(o) ;
  }
  
  public ISortable get(String key)
  {
    return subSteps.get(key) ;
  }
  
  public Object getExecuteObject()
  {
    // Each call builds a new list of the sub-steps sorted by sort order, and not the internal
    // step's own execute object.
    return values() ;
  }
  
  public String getMapName()
  {
    return "BasicScript" ;
  }
  
  public String getName()
  {
    return step.getName() ;
  }
  
  public IStep getParentStep()
  {
    return step.getParentStep() ;
  }
  
  public boolean getSkip()
  {
    return step.getSkip() ;
  }
  
  public int getSortOrder()
  {
    return step.getSortOrder() ;
  }
  
  public Set keySet()
  {
    return subSteps.keySet() ;
  }

  public void remove(String key)
  {
    subSteps.remove(key) ;
  }

  public void setExecuteObject(Object obj)
  {
    // Casts to IOrderedMap, so any other object throws ClassCastException; on success all current
    // sub-steps are replaced.
    subSteps = (IOrderedMap) obj ;
  }

  public void setName(String newName)
  {
    step.setName(newName) ;
  }

  public void setParentStep(IStep parent)
  {
    step.setParentStep(parent) ;
  }
  
  public void setSkip(boolean skip)
  {
    step.setSkip(skip) ;
  }
  
  public void setSortOrder(int sortOrder)
  {
    step.setSortOrder(sortOrder) ;
  }
  
  public int size()
  {
    return subSteps.size() ;
  }

  public void updateItem(ISortable oldIdf
                        , ISortable newIdf)
  {
  }

  public List values()
  {
    return subSteps.values() ;
  }

  public String getComment()
  {
    return step.getComment() ;
  }

  public void setComment(String comment)
  {
    step.setComment(comment);
  }

  public String getLogEntry()
  {
    return step.getLogEntry();
  }

  public void setLogEntry(String logEntry)
  {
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
  
  public boolean hasSubSteps()
  {
    List list = (List) getExecuteObject() ;
    // Builds the sorted sub-step list only to test whether it is empty.
    return (list.size()>0) ;
  }

  public String getDisplayClzNm()
  {
    return getMapName() ;
  }

  public String getDisplayClzPlural()
  {
    return getDisplayClzNm() + "s" ;
  }

  public void setOmitLineFeed(boolean omit)
  {
    step.setOmitLineFeed(omit) ;
  }
  
  public boolean getOmitLineFeed()
  {
    return step.getOmitLineFeed() ;
  }
  
  public void setUsePreLineFeed(boolean use)
  {
    step.setUsePreLineFeed(use) ;
  }
  
  public boolean getUsePreLineFee()
  {
    return step.getUsePreLineFee() ;
  }

  public void setUseExtraLineFeed(boolean use)
  {
    step.setUseExtraLineFeed(use) ;
  }
  
  public boolean getUseExtraLineFeed()
  {
    return step.getUseExtraLineFeed() ;
  }
}
