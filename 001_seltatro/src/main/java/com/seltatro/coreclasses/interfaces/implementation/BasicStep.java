/*
 * A single script step holding a name, an execute object (text by default), a parent link, skip
 * and executed flags, a comment and a log entry. Sort order and comparison are passed to an
 * internal BasicSortable that starts at -1, so BasicOrderedMap.add numbers a new step, and the
 * line-feed flags are passed to a BasicLineFeedCtrl. The name is kept here rather than in the
 * sortable, so getName returns exactly what was set and never BasicSortable's built name.
 */
package com.seltatro.coreclasses.interfaces.implementation;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.text.lineFeed.BasicLineFeedCtrl;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import org.w3c.dom.Element;

public final class BasicStep
  implements IStep
           , IXmlable
{
  /**
   * Used only for the sort order and for comparing; its own name is never read by this class.
   */
  private BasicSortable       sortable_       ;
  private Object              executeObject_  = null ;
  private IStep               parentStep_     = null ;
  private BasicLineFeedCtrl   lineFeedCtrl    = new BasicLineFeedCtrl() ;
  private boolean             skip_           ;
  private boolean             wasExecuted_    = false ;
  private String              name_           ;
  private String              comment_        = "" ;
  private String              logEntry_       = "" ;

  // =========================================================================
  //
  // constructor
  //
  // =========================================================================
  public BasicStep(String name)
  {
    this (name, "") ;
  }
  
  public BasicStep(String name, String executeText)
  {
    super();
    name_ = name ;
    // The execute text is stored as a plain Object and can later be replaced by any object through
    // setExecuteObject.
    executeObject_ = executeText;
    // The default BasicSortable starts at sort order -1, which counts as unset when the step is
    // added to an ordered map.
    sortable_ = new BasicSortable();
    skip_ = false ;
  }

  // =========================================================================
  //
  // implementations of IXmlable
  //
  // =========================================================================
  public Element asXmlElement()
  {
    return sortable_.asXmlElement();
  }

  // =========================================================================
  //
  // implementations of Comparable
  //
  // =========================================================================
  public int compareTo(Object o)
  {
    // Steps are ordered by sort order only; o must be an ISortable.
    return sortable_.compareTo(o);
  }

  // =========================================================================
  //
  // implementations of ISortable
  //
  // =========================================================================
  public Object getExecuteObject()
  {
    return executeObject_ ;
  }

  public String getMapName()
  {
    return "BasicStep" ;
  }

  public String getName()
  {
    return name_ ;
  }

  public void setName(String name)
  {
    name_ = name ;
  }

  public IStep getParentStep()
  {
    return parentStep_ ;
  }

  public boolean getSkip()
  {
    return skip_ ;
  }

  public int getSortOrder()
  {
    return sortable_.getSortOrder() ;
  }

  public void setExecuteObject(Object obj)
  {
    executeObject_ = obj ;
  }

  public void setParentStep(IStep parent)
  {
    // Only the link is stored; the step is not added to the parent's sub-steps.
    parentStep_ = parent ;
  }

  public void setSkip(boolean skip)
  {
    skip_ = skip ;
  }

  public void setWasExecuted(boolean wasExecuted)
  {
    wasExecuted_ = wasExecuted ;
  }

  // =========================================================================
  //
  // implementations of IDisplayableCls
  //
  // =========================================================================
  public String getDisplayClzNm()
  {
    return getMapName() ;
  }

  public String getDisplayClzPlural()
  {
    return getDisplayClzNm() + "s" ;
  }


  public boolean getWasExecuted()
  {
    return wasExecuted_ ;
  }

  public void setSortOrder(int sortOrder)
  {
    sortable_.setSortOrder(sortOrder) ;
  }

  public String getComment()
  {
    return comment_;
  }

  public String getLogEntry()
  {
    return logEntry_;
  }

  public void setComment(String comment)
  {
    // A null comment is never stored: it is passed to StrHelper.throwProgExcept, and if control
    // comes back, the comment is set to "".
    if (comment!=null)
      comment_ = comment;
    else
    {
      StrHelper.throwProgExcept("Comment can not be set to null.");
      comment_ = "";
    }
  }

  public void setLogEntry(String logEntry)
  {
    // Null is handled as in setComment, with "" as the fallback value.
    if (logEntry!=null)
      logEntry_ = logEntry;
    else
    {
      StrHelper.throwProgExcept ("LogEntry can not be set to null.");
      logEntry_ = "";
    }
  }

  public void setOmitLineFeed(boolean omit)
  {
    lineFeedCtrl.setOmitLineFeed(omit);
  }

  public boolean getOmitLineFeed()
  {
    return lineFeedCtrl.getOmitLineFeed();
  }

  public void setUsePreLineFeed(boolean use)
  {
    lineFeedCtrl.setUsePreLineFeed(use);
  }

  public boolean getUsePreLineFee()
  {
    return lineFeedCtrl.getUsePreLineFee();
  }

  public void setUseExtraLineFeed(boolean use)
  {
    lineFeedCtrl.setUseExtraLineFeed(use);
  }

  public boolean getUseExtraLineFeed()
  {
    return lineFeedCtrl.getUseExtraLineFeed();
  }
} // BasicStep
