/*
 * Supplies the columns and rows for a grid listing a query's tables, each row giving a table's
 * dot-notation name and its alias. The grid reads headers, data and column rules from it, and
 * buildObject turns an edited row back into the query's QueryTable with the new alias. Until
 * setQuery is called it works on a placeholder query.
 */
package com.seltatro.dbwrenchgui.db.query.panel.grid;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QueryTableTableDriver
  implements ITableDriver
{
  public QueryTableTableDriver()
  {
    super();
  }
  
  //*******************************************************************************
  //Public Methods
  public void setQuery(DbQuery query)
  {
    this.query = query;
  }

  //*******************************************************************************
  //ITableDriver methods
  @Override
  public String getIdfClassName()
  {
    return "QueryTable";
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
        "ID", "Table", "Alias"
      };

    return headers;
  }

  @Override
  public Object[][] getDataMatrix()
  {
    // The row count comes from the query's size for the QueryTable class name while rows are
    // filled from getQueryTables, so both must report the same number of tables; the 3 columns
    // follow getHeaders.
    Object[][] matrix = new Object[this.query.size(this.className)][this.getHeaders().length];

    int row = 0;
    for (QueryTable queryTable : this.query.getQueryTables())
    {
      int col = 0;
      // The hidden ID column and the Table column both hold the table's dot-notation name.
      matrix[row][col++] = queryTable.getTable().getDotNote();
      matrix[row][col++] = queryTable.getTable().getDotNote();
      matrix[row][col++] = queryTable.getAlias();
      row++;
    }

    return matrix;
  }

  @Override
  public List getUneditableColumns()
  {
    // Names must match getHeaders exactly, which leaves only Alias editable.
    List list = new ArrayList();
    list.add("ID");
    list.add("Table");

    return list;
  }

  @Override
  public List getHiddenColumns()
  {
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
    // Only the Table and Alias entries are read: the table is resolved from its dot-notation name,
    // and the QueryTable the query returns for it gets the new alias and is returned.
    String nm = (String)data.get("Table");
    String alias = (String)data.get("Alias");
    Table table = this.query.getDatabase().getTableFromDotNote(nm);
    QueryTable queryTable = this.query.getQueryTable(table);
    queryTable.setAlias(alias);

    return queryTable;
  }

  @Override
  public String getDisplayName()
  {
    return "Query Table";
  }

  @Override
  public String getDisplayPlural()
  {
    return "Query Tables";
  }

  //*******************************************************************************
  //Fields
  private DbQuery query = new DbQuery("fillerQuery");
  /**
   * Class name passed to query.size to count the rows.
   */
  private String className = QueryTable.getClassName();
}
