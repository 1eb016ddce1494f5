package com.seltatro.dbwrench.object.index;

import com.seltatro.coregui.list.renderer.ICustomText;

/**
 * Interface for Columns that may or may not be {@link com.seltatro.dbwrench.object.Column}s
 * (Columns can reside in an index directly as a column or as a column function)
 */
public interface IIndexColumn extends ICustomText {
  /**
   * Returns the fragment written for this entry inside an index's column list.
   */
  public String getInIndexDdl();
}
