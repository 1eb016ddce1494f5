package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

import java.util.List;

/** Manages a collection of options */
public interface IOptionMgr extends IXmlable, ITitled
{
  /**
   * Element name for a collection of option managers.
   */
  public static final String XML_PLURAL = "OptionMgrs";
  
  /**
   * Option keys that the managers look up values by.
   */
  public static final String EDITOR_ABBR_DELAY = "abbr.time.delay";
  public static final String EDITOR_INDENT = "editor.indent";
  public static final String RESULTS_MSG_LENGTH_MAX = "results.msg.max.length";
  public static final String RESULTS_TEXT_COL_MAX_WIDTH = "results.text.col.max.width";
  public static final String RESULTS_GRID_COL_MAX_WIDTH = "results.grid.col.max.width";
  public static final String RESULTS_GRID_DEFAULT = "results.grid.default";
  public static final String RESULTS_NULL_AS_BLANK = "results.null.as.blank";
  
  /** Set an integer value */
  public void setIntValue(String key, int value);
  
  /** Get an integer value */
  public int getIntValue(String key);
  
  /** Set a boolean value */
  public void setBoolValue(String key, boolean value);
  
  /** Get a boolean value */
  public boolean getBoolValue(String key);
  
  /** Set a String value */
  public void setTextValue(String key, String value);
  
  /** Get a String value */
  public String getTextValue(String key);
  
  /** Add an option directly */
  public void addOption(IOption option);
  
  /** Get a specific option from List */
  public IOption getOption(String key, String name);
  
  /** Get a specific Option List from an MGR */
  public List getOptions(String key);
  
  /** Get all the Option Lists */
  public List getAllOptions();
  
  /** Get a list of names of the Option Lists */
  public List getAllOptionNames();
  
  /** Size of a specific OptionList */
  public int size(String key);
}
