package com.seltatro.dbwrenchgui.db.query.objects.query;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.List;

/**
 * A table placed in a query, with its diagram position, optional alias and one QueryColumn per
 * table column.
 */
public final class QueryTable
  implements Identifiable
{
  /** holds the table */
  private Table table;

  /** holds the alias */
  private String alias;

  /** holds the x,y */
  private int x, y;

  /** holds the column objects */
  private List<QueryColumn> queryColumns;

  /** holds the associated query */
  private final DbQuery query;

  /** holds the class name and its display names */
  public static final String CLZ = "QueryTable",
                             CLZ_DISPLAY = "Query Table",
                             CLZ_DISPLAY_PL = CLZ_DISPLAY+"s";

  public QueryTable(DbQuery query,
      Table table)
  {
    this.queryColumns = new ArrayList<QueryColumn>();
    this.query = query;
    this.table = table;

    // Builds the columns from the table's current column list; later columns added to the table
    // are not picked up.
    initQueryColumns();
  }

  public Table getTable()
  {
    return table;
  }

  public DbQuery getQuery()
  {
    return query;
  }

  public List<QueryColumn> getQueryColumns()
  {
    // Returns a copy, so callers cannot add or remove this table's columns.
    return new ArrayList<QueryColumn>(queryColumns);
  }

  public String getAlias()
  {
    return alias;
  }

  public void setAlias(String alias)
  {
    this.alias = alias;
  }

  /**
   * Checks whether the alias is valid
   */
  public boolean isAliasSet()
  {
    return Validator.isStringValid(this.alias);
  }

  public int getX()
  {
    return x;
  }

  public int getY()
  {
    return y;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public void setY(int y)
  {
    this.y = y;
  }

  /**
   * Gets name of QueryTable == get table name
   */
  public String getName()
  {
    return table.getName();
  }

  /**
   * Does nothing; the name of this is the name of the table
   */
  public void setName(String newName)
  {

  }

  public static String getClassName()
  {
    return QueryTable.class.getName();
  }

  /**
   * Gets string used to reference the table in a query
   * this will be the alias if set, otherwise, the table db dot note
   */
  public String getTableReferenceStr()
  {
    if( isAliasSet() )
    {
      return alias;
    }
    else
    {
      return getTableDotNote();
    }
  }

  /**
   * Gets the string for this table in a FROM clause:
   * the table dot note, followed by "AS alias" if the alias is set
   */
  public String getTableFromStr()
  {
    String tableDotNote = getTableDotNote();

    if( isAliasSet() )
    {
      return tableDotNote + " AS " + alias;
    }

    return tableDotNote;
  }

  private String getTableDotNote()
  {
    return table.getDotNote();
  }

  /**
   * Gets associated query column for table
   */
  public QueryColumn getQueryColumn(
      Column column)
  {
    for( QueryColumn queryColumn : queryColumns )
    {
      // Compares Column objects with equals, unlike QueryColumn equality, which compares names.
      if( queryColumn.getColumn()
          .equals(column) )
      {
        return queryColumn;
      }
    }

    return null;
  }

  /**
   * Inits the query columns
   */
  private void initQueryColumns()
  {
    // Replaces the list the constructor already created.
    this.queryColumns = new ArrayList<QueryColumn>();

    for( Column column :
        this.table.getColumns() )
    {
      QueryColumn queryColumn =
          new QueryColumn(this, column);
      this.queryColumns.add(queryColumn);
    }
  }

  public String getMapName()
  {
    return CLZ;
  }

  public String getDisplayClzNm()
  {
    return CLZ_DISPLAY;
  }

  public String getDisplayClzPlural()
  {
    return CLZ_DISPLAY_PL;
  }
}
