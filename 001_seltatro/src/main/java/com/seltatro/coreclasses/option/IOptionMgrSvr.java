package com.seltatro.coreclasses.option;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/** Manages a collection of option managers */
public interface IOptionMgrSvr extends IXmlable
{
  /** Key for EditOptionMgr */
  public static final String EDIT_OPTION_MGR = "editor.option.mgr";
  /**
   * Keys for getOptionMgr; each one picks a separate option manager.
   */
  public static final String RESULT_GRID_OPTION_MGR = "result.option.mgr";
  public static final String SEARCH_OPTION_MGR = "search.option.mgr";
  public static final String SPLIT_POS_OPT_MGR = "splitter.pos.opt.mgr";
  public static final String SPLIT_POS_SQL_COMM_RSLT = "split.pos.sql.comm.rslt";
  
  /** Get Options With Default set */
  public IOptionMgr getOptionMgr(String key);
}
