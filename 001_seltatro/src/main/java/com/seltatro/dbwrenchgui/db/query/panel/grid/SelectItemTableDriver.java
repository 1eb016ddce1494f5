/*
 * Supplies the columns and rows for a grid of a query's SELECT items, reading them from the
 * query's select-line manager. Each row shows the item's id, select text and alias; only the alias
 * is editable and the id column is hidden. buildObject uses the hidden id to find the edited item
 * and writes the new alias onto it. setQuery must be called before the grid asks for data, since
 * the manager field is only assigned there.
 */
package com.seltatro.dbwrenchgui.db.query.panel.grid;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SelectItemTableDriver
  implements ITableDriver
{
  public SelectItemTableDriver()
  {}
  
  //*******************************************************************************
  //Public Methods
  public void setQuery(DbQuery query)
  {
    // Caches the query's manager so getDataMatrix reads its item list; setting another query
    // switches both together.
    this.query = query;
    this.selectLineItemMgr = this.query.getSelectLinesObjsMgr();
  }

  //*******************************************************************************
  //ITableDriver methods
  @Override
  public String getIdfClassName()
  {
    return ISelectLineObj.CLZ;
  }

  @Override
  public Collector getCollector()
  {
    return this.query;
  }

  @Override
  public DataEditor getDataEditor(Identifiable idf)
  {
    return null;
  }

  //*******************************************************************************
  //Table Methods
  @Override
  public Object[] getHeaders()
  {
    String[] headers =
    {
      "ID",
      "SELECT String",
      "Alias",
    };

    return headers;
  }

  @Override
  public Object[][] getDataMatrix()
  {
    // The row count equals the manager's size and rows are filled in order from a copy of its
    // list, so row i holds the i-th SELECT item; an empty manager gives a 0 by 3 matrix.
    Object[][] matrix = new Object[this.selectLineItemMgr.size()][this.getHeaders().length];

    int row = 0;
    for (ISelectLineObj selectObj : this.selectLineItemMgr.getSelectLineObjs())
    {
      int col = 0;
      matrix[row][col++] = selectObj.getId();
      matrix[row][col++] = selectObj.getSelectLine();
      matrix[row][col++] = selectObj.getAlias();
      row++;
    }

    return matrix;
  }

  @Override
  public List getUneditableColumns()
  {
    // Names must match the headers exactly, which leaves only Alias editable.
    List list = new ArrayList();
    list.add("ID");
    list.add("SELECT String");

    return list;
  }

  @Override
  public List getHiddenColumns()
  {
    // The id stays in the row data so buildObject can find the item, but it is not shown.
    List list = new ArrayList();
    list.add("ID");

    return list;
  }

  @Override
  public Map getCustomCellRenderers()
  {
    return new HashMap();
  }

  @Override
  public Map getCustomCellEditors()
  {
    return new HashMap();
  }

  /**
   * @return default is 6.
   */
  @Override
  public int getViewPortRows()
  {
    return 6;
  }

  @Override
  public Identifiable buildObject(Map data) throws Exception
  {
    // Unlike getDataMatrix, the lookup goes through the query's manager each time; an id that
    // matches no item makes getSelectLineObj return null.
    String id = (String)data.get("ID");
    String alias = (String)data.get("Alias");
    ISelectLineObj selectObj = this.query.getSelectLinesObjsMgr().getSelectLineObj(id);
    // The item is changed in place and returned, so no new SELECT item is created.
    selectObj.setAlias(alias);

    return selectObj;
  }

  @Override
  public String getDisplayName()
  {
    return ISelectLineObj.CLZ_DISPLAY;
  }

  @Override
  public String getDisplayPlural()
  {
    return ISelectLineObj.CLZ_DISPLAY_PL;
  }

  //*******************************************************************************
  //Fields
  private DbQuery query = new DbQuery("fillerQuery");
  private SelectLineObjsMgr selectLineItemMgr;
}
