/*
 * Holds raw DDL text as an index column that is not a table column; the same text is returned as
 * index DDL, as custom text and by toString.
 */
package com.seltatro.dbwrench.object.index;

/** Column Function in an index.
 * 
 */

public final class ColumnFunction implements IIndexColumn {
  public String ddlText;

  public ColumnFunction(String ddlText){
    this.ddlText = ddlText;
  }

  public void setDdlText(String ddlText){
    this.ddlText = ddlText;
  }

  @Override
  public String getInIndexDdl() {
    return ddlText;
  }

  @Override
  public String toString() {
    return getInIndexDdl();
  }

  @Override
  public String getCustomText() {
    return ddlText;
  }
}
