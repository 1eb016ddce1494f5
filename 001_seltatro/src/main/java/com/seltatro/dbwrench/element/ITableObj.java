package com.seltatro.dbwrench.element;

import com.seltatro.dbwrench.object.Table;

/**
 * An interface for an object that belongs to a table.
 */
public interface ITableObj
{
  /**
   * Get a duplicated instance of the @ITableObj.
   */
  public ITableObj getDup();

  /**
   * Return reference to the @Table being referenced.
   */
  public Table getTable();

  /**
   * Sets the @Table being referenced.
   */
  public void setTable(Table table);
}
