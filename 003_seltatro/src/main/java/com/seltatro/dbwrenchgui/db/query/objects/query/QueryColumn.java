/*
 * Wraps a database column as one selectable item of a QueryTable, with an optional function string
 * and alias. It produces its SELECT-clause text by passing itself to a QueryColumnSelectLineBldr.
 * Equality compares the owning query table's name and the column name, so columns of the same name
 * from tables of the same name are equal.
 */
package com.seltatro.dbwrenchgui.db.query.objects.query;

import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.query.bldr.select.lineBldr.QueryColumnSelectLineBldr;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.util.Validator;

import java.util.Objects;

public final class QueryColumn
  implements ISelectLineObj
{
  /** holds the column */
  private final Column column;

  /** holds the query table */
  private final QueryTable queryTable;

  /** holds the sql builder for the select line */
  private final QueryColumnSelectLineBldr selectLineBldr;

  /** holds the string for the function applied to this, if any */
  private String functionStr;

  /** holds the alias */
  private String alias;

  public QueryColumn(QueryTable queryTable,
      Column column)
  {
    this.column = column;
    this.queryTable = queryTable;
    this.selectLineBldr = new QueryColumnSelectLineBldr();
  }

  /**
   * Objects.equals lets null names compare safely, but getQueryTable must not return null on
   * either side.
   */
  public boolean equals(Object o)
  {
    if( o == null )
    {
      return false;
    }

    if( o == this )
    {
      return true;
    }

    if( !(o instanceof QueryColumn) )
    {
      return false;
    }

    QueryColumn other = (QueryColumn)o;

    //check query table name
    if( !Objects.equals(other.getQueryTable().getName(),
        getQueryTable().getName()) )
    {
      return false;
    }

    //check column name
    if( !Objects.equals(other.getColumnNm(), getColumnNm()) )
    {
      return false;
    }

    return true;
  }

  public Column getColumn()
  {
    return column;
  }

  public QueryTable getQueryTable()
  {
    return queryTable;
  }

  public DbQuery getQuery()
  {
    return getQueryTable().getQuery();
  }

  public String getFunctionStr()
  {
    return functionStr;
  }

  public void setFunctionStr(String functionStr)
  {
    this.functionStr = functionStr;
  }

  /**
   * Gets name of column
   */
  public String getColumnNm()
  {
    return column.getName();
  }

  public boolean isFunctionSet()
  {
    // Both flags delegate to Validator.isStringValid, so any value it rejects counts as unset.
    return Validator.isStringValid(functionStr);
  }

  public boolean isAliasSet()
  {
    return Validator.isStringValid(alias);
  }

  public String getAlias()
  {
    return alias;
  }

  public void setAlias(String alias)
  {
    this.alias = alias;
  }

  public String toString()
  {
    return column.getName();
  }

  public String getSelectLine()
  {
    // The line is rebuilt on each call, so it reflects the current function string and alias.
    return selectLineBldr.buildSelectLine(this);
  }

  public String getName()
  {
    return getColumnNm();
  }

  public void setName(String newName)
  {

  }

  public String getItemType()
  {
    return "Table Column";
  }

  public String getId()
  {
    // The id is the bare column name, not qualified by table, so same-named columns in two tables
    // share an id.
    return getName();
  }

  public String getMapName()
  {
    return "QueryColumn";
  }

  public String getDisplayClzNm()
  {
    return "Query Column";
  }

  public String getDisplayClzPlural()
  {
    return "Query Columns";
  }
}
