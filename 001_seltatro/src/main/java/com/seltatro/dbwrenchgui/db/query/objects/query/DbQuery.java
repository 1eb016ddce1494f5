/*
 * Models a query being built: its tables, its select lines, the database they come from and the
 * diagram that shows them. Changes to the table list or the select lines notify observers through
 * a delegated BasicObservable, and the query itself is appended to each update chain. The query
 * also acts as a Collector over its query tables, so generic add and update calls route to
 * addQueryTable and removeQueryTable. The diagram is built lazily by checkInitDiagram.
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

public final class DbQuery implements Identifiable, IObservable, Collector {
    private String name;
    /**
     * Kept in insertion order; duplicates are possible because addQueryTable does not check for an
     * existing entry.
     */
    private List<QueryTable> queryTables = new ArrayList<>();

    private SelectLineObjsMgr selectLinesObjsMgr = new SelectLineObjsMgr();
    private Database db;
    private Diagram diagram;
    private BasicObservable observable = new BasicObservable();

    public DbQuery(String name) {
        setName(name);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the held list itself, so changes made through it fire no notification.
     */
    public List<QueryTable> getQueryTables() {
        return queryTables;
    }

    /**
     * Replaces the whole list, then notifies with a chain built from this query, to which
     * notifyObservers appends the query again.
     */
    public void setQueryTables(List<QueryTable> queryTables) {
        this.queryTables = queryTables;
        notifyObservers(new UpdateChain(this));
    }

    public Diagram getDiagram() {
        return diagram;
    }

    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    /**
     * Builds a new list on each call, with one Table per query table in the same order.
     */
    public List<Table> getTables() {
        List<Table> tables = new ArrayList<>();
        for (QueryTable queryTable :  getQueryTables()) {
            tables.add(queryTable.getTable());
        }
        return tables;
    }

    /**
     * Linear search by Table.equals that returns the first match, or null if there is none. The
     * table must not be null, because equals is called on it.
     */
    public QueryTable getQueryTable(Table table) {
        for(QueryTable queryTable : getQueryTables()) {
            if(table.equals(queryTable.getTable())) {
                return  queryTable;
            }
        }
        return null;
    }

    public boolean containsTable(Table table) {
        for(QueryTable queryTable : getQueryTables()) {
            if(table.equals(queryTable.getTable())) {
                return true;
            }
        }
        return false;
    }

    public Database getDatabase() {
        return db;
    }

    public void setDatabase(Database db) {
       this.db = db;
    }

    public static String getClassName() {
        return "DbQuery";
    }

    public void setSelectLinesObjsMgr(SelectLineObjsMgr selectLinesObjsMgr) {
        this.selectLinesObjsMgr = selectLinesObjsMgr;
    }

    public SelectLineObjsMgr getSelectLinesObjsMgr() {
        return selectLinesObjsMgr;
    }

    /**
     * Builds the diagram only while the field is still null, so later calls keep the first
     * diagram.
     */
    public void checkInitDiagram() {
        if (isDiagramSet()) {
            diagram = new QueryDiagramBldr().createDiagram(this);
        }
    }

    private boolean isDiagramSet() {
        return diagram == null;
    }


    /**
     * The update chain starts from the select object, and notifyObservers then appends this query.
     */
    public void addSelectObj(ISelectLineObj selectObj) {
        getSelectLinesObjsMgr().add(selectObj);
        notifyObservers(new UpdateChain(selectObj));
    }

    public void removeSelectObj(ISelectLineObj selectObj) {
        getSelectLinesObjsMgr().remove(selectObj);
        notifyObservers(new UpdateChain(selectObj));
    }

    @Override
    public String getMapName() {
        return getClassName();
    }

    @Override
    public String getDisplayClzNm() {
        return getMapName();
    }

    /**
     * Yields "DbQuerys", because the map name "DbQuery" is reused as the display name.
     */
    @Override
    public String getDisplayClzPlural() {
        return getDisplayClzNm() + "s";
    }

    public void addQueryTable(QueryTable queryTable) {
        queryTables.add(queryTable);
        notifyObservers(new UpdateChain(queryTable));
    }

    public void removeQueryTable(QueryTable queryTable) {
        queryTables.remove(queryTable);
        notifyObservers(new UpdateChain(queryTable));
    }

    @Override
    public int getObserverCount() {
        return observable.getObserverCount();
    }

    @Override
    public void removeAllObservers() {
        observable.removeAllObservers();
    }

    @Override
    public void addObserver(IObserver observer) {
        observable.addObserver(observer);
    }

    /**
     * A null chain is replaced by an empty one, so observers always get a chain with this query
     * added.
     */
    @Override
    public void notifyObservers(UpdateChain chain) {
        if(chain == null)
            chain = new UpdateChain();
        chain.add(this);
        observable.notifyObservers(chain);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable.removeObserver(observer);
    }

    /**
     * Any Identifiable that is not a QueryTable throws ClassCastException.
     */
    @Override
    public ITestResult add(Identifiable idf) {
        addQueryTable((QueryTable) idf);
        return new DataEntryResult();
    }

    /**
     * Removes the old table and then adds the new one. The new table therefore moves to the end of
     * the list, and observers get two notifications.
     */
    @Override
    public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
        removeQueryTable((QueryTable) oldIdf);
        addQueryTable((QueryTable) newIdf);
        return new DataEntryResult();
    }

    @Override
    public void remove(String mapName, String identifiableName) {

    }

    @Override
    public void rename(Identifiable idf, String oldName, String newName) {

    }

    /**
     * Resolves the dotted name through the database, so setDatabase must have been called first.
     * Returns null when the table is not in this query.
     */
    @Override
    public Identifiable get(String mapName, String identifiableName) {
       Table table = db.getTableFromDotNote(identifiableName);
       return getQueryTable(table);
    }

    /**
     * The map name is ignored, so size and values both describe the one query table list, and
     * values returns that list itself.
     */
    @Override
    public int size(String mapName) {
        return queryTables.size();
    }

    @Override
    public List values(String mapName) {
        return queryTables;
    }

    @Override
    public Set getKeys(String mapName) {
        return new HashSet<String>();
    }

    @Override
    public boolean contains(String mapName, String identifiableName) {
        return false;
    }

    @Override
    public String getDisplayName(String mapName) {
        return "";
    }

    @Override
    public String getDisplayPlural(String mapName) {
        return "";
    }

    @Override
    public ITestResult checkDuplicateName(String mapNm, String newNm) {
        return new DataEntryResult();
    }
}
