/*
 * Models a query as an ordered list of QueryTable entries plus a manager of select-line objects,
 * with a database reference and a diagram built on demand. Changes made through addQueryTable,
 * removeQueryTable, setQueryTables, addSelectObj and removeSelectObj notify observers through one
 * BasicObservable. notifyObservers appends this query to each chain, so observers get both the
 * changed item and its query. As a Collector, add and updateItem route through the add and remove
 * methods, and get resolves a dotted table name through the database; table lookups scan the list
 * and compare with Table.equals.
 */
package com.seltatro.dbwrenchgui.db.query.objects.query;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.diagram.bldr.QueryDiagramBldr;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.dbwrenchgui.db.query.objects.select.SelectLineObjsMgr;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DbQuery
  implements Identifiable, IObservable, Collector
{
  /** holds the name for this query */
  private String name;

  /** holds the QueryTable objs for this query */
  private List<QueryTable> queryTables;

  /** holds the SelectLineObjsMgr for this query */
  private SelectLineObjsMgr selectLinesObjsMgr;

  /** holds the database */
  private Database db;

  /** holds the diagram for this query */
  private Diagram diagram;

  /**
   * holds the observable for this.
   * Used when a table is added/removed/updated
   */
  private BasicObservable observable;

  /**
   * The diagram and database start null: setDatabase must be called before get is used, and
   * checkInitDiagram builds the diagram when it is needed.
   */
  public DbQuery(String name)
  {
    this.queryTables = new ArrayList<QueryTable>();
    this.selectLinesObjsMgr = new SelectLineObjsMgr();
    this.observable = new BasicObservable();

    setName(name);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public List<QueryTable> getQueryTables()
  {
    // Returns the live list rather than a copy, so changes made through it skip observer
    // notification.
    return queryTables;
  }

  public void setQueryTables(
      List<QueryTable> queryTables)
  {
    this.queryTables = queryTables;
    notifyObservers(new UpdateChain(this));
  }

  public Diagram getDiagram()
  {
    return diagram;
  }

  public void setDiagram(Diagram diagram)
  {
    this.diagram = diagram;
  }

  /**
   * Gets all tables in the query
   * (all QueryTable's tables)
   */
  public List<Table> getTables()
  {
    // Builds a new list on each call, in the same order as the query tables; a table added twice
    // appears twice.
    List<Table> tables = new ArrayList<Table>();

    for( QueryTable queryTable : getQueryTables() )
    {
      tables.add(queryTable.getTable());
    }

    return tables;
  }

  /**
   * Gets a query table that contains
   * table or null if not exists
   */
  public QueryTable getQueryTable(Table table)
  {
    // Returns the first match; table must not be null because equals is called on it.
    for( QueryTable queryTable : getQueryTables() )
    {
      if( table.equals(queryTable.getTable()) )
      {
        return queryTable;
      }
    }

    return null;
  }

  /**
   * Checks whether this query contains table
   */
  public boolean containsTable(Table table)
  {
    // Same scan as getQueryTable, but reports only whether a match exists.
    for( QueryTable queryTable : getQueryTables() )
    {
      if( table.equals(queryTable.getTable()) )
      {
        return true;
      }
    }

    return false;
  }

  public Database getDatabase()
  {
    return db;
  }

  public void setDatabase(Database db)
  {
    this.db = db;
  }

  public static String getClassName()
  {
    return "DbQuery";
  }

  public void setSelectLinesObjsMgr(SelectLineObjsMgr selectLinesObjsMgr)
  {
    this.selectLinesObjsMgr = selectLinesObjsMgr;
  }

  public SelectLineObjsMgr getSelectLinesObjsMgr()
  {
    return selectLinesObjsMgr;
  }

  /**
   * Checks init diagram if necessary
   */
  public void checkInitDiagram()
  {
    // isDiagramSet is true exactly when diagram is null, so the diagram is built only while none
    // is present and later calls keep the first one.
    if( isDiagramSet() )
    {
      diagram = new QueryDiagramBldr().createDiagram(this);
    }
  }

  private boolean isDiagramSet()
  {
    return this.diagram == null;
  }

  /**
   * Adds a selectObj to this, then
   * notifies observers with chain
   */
  public void addSelectObj(ISelectLineObj selectObj)
  {
    // The manager is updated before notifying, so observers that read it during the update see the
    // new state.
    getSelectLinesObjsMgr().add(selectObj);

    notifyObservers(new UpdateChain(selectObj));
  }

  /**
   * Removes a selectObj from this, then
   * notifies observers with chain
   */
  public void removeSelectObj(ISelectLineObj selectObj)
  {
    getSelectLinesObjsMgr().remove(selectObj);

    notifyObservers(new UpdateChain(selectObj));
  }

  public String getMapName()
  {
    return getClassName();
  }

  public String getDisplayClzNm()
  {
    return getMapName();
  }

  public String getDisplayClzPlural()
  {
    // Appends "s" to the display name, giving "DbQuerys".
    return getDisplayClzNm()+"s";
  }

  /**
   * Adds a query table to this
   */
  public void addQueryTable(QueryTable queryTable)
  {
    // Duplicates are not checked, so the same QueryTable can be added more than once.
    queryTables.add(queryTable);

    notifyObservers(new UpdateChain(queryTable));
  }

  /**
   * Removes a query table from this
   */
  public void removeQueryTable(QueryTable queryTable)
  {
    // List.remove drops only the first equal entry; observers are notified even if the table was
    // not in the list.
    queryTables.remove(queryTable);

    notifyObservers(new UpdateChain(queryTable));
  }

  public int getObserverCount()
  {
    return observable.getObserverCount();
  }

  public void removeAllObservers()
  {
    observable.removeAllObservers();
  }

  public void addObserver(IObserver observer)
  {
    observable.addObserver(observer);
  }

  public void notifyObservers(UpdateChain chain)
  {
    // A null chain is replaced with an empty one, so every notification still ends with this
    // query.
    if( chain == null )
    {
      chain = new UpdateChain();
    }

    chain.add(this);

    observable.notifyObservers(chain);
  }

  public void removeObserver(IObserver observer)
  {
    observable.removeObserver(observer);
  }

  public ITestResult add(Identifiable idf)
  {
    // The cast means any Identifiable other than a QueryTable throws ClassCastException; on
    // success a new DataEntryResult is returned.
    addQueryTable((QueryTable)idf);

    return new DataEntryResult();
  }

  public void remove(String mapName,
      String identifiableName)
  {

  }

  public ITestResult updateItem(Identifiable oldIdf,
      Identifiable newIdf)
  {
    // Removing and then adding moves the new table to the end of the list and notifies observers
    // twice.
    removeQueryTable((QueryTable)oldIdf);
    addQueryTable((QueryTable)newIdf);

    return new DataEntryResult();
  }

  public void rename(Identifiable idf,
      String oldName, String newName)
  {

  }

  public Identifiable get(String mapName,
      String identifiableName)
  {
    // mapName is ignored, and db must already be set through setDatabase; the result is null when
    // the resolved table is not in this query.
    Table table = db.getTableFromDotNote(identifiableName);

    return getQueryTable(table);
  }

  public int size(String mapName)
  {
    return queryTables.size();
  }

  public List values(String mapName)
  {
    // Returns the live table list whatever mapName is given.
    return queryTables;
  }

  public Set getKeys(String mapName)
  {
    return new HashSet();
  }

  public boolean contains(String mapName,
      String identifiableName)
  {
    return false;
  }

  public String getDisplayName(String mapName)
  {
    return "";
  }

  public String getDisplayPlural(String mapName)
  {
    return "";
  }

  public ITestResult checkDuplicateName(String mapNm,
      String newNm)
  {
    return new DataEntryResult();
  }
}
