package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.IIntermediateCollector;
import com.seltatro.coreclasses.element.IUniqueNm;
import com.seltatro.coreclasses.element.IdfIdStore;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.interfaces.implementation.BasicIdentifiable;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.element.FkUtil;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.notification.NotifyMgr;
import com.seltatro.dbwrench.script.compare.itemizer.PsqlProcItemizer;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * A named schema of a {@link Database}: holds the tables, views, procedures, sequences and custom
 * types of that schema. Each inner map is keyed by name, ignoring case, as in Database.
 */
public final class Schema
        implements Collector, Identifiable, ICommentReadable, IObservable, IObserver,
        IDirtyTracker, IDirtyTrackable, IIntermediateCollector, IConfirmRemove {

    private String name_;
    private String comment_ = "";
    private Database db_ = null;
    private final TreeMap outerMap_ = new TreeMap();
    private final BasicCollector basicCollector_ = new BasicCollector("basicColl");
    private final BasicObservable observable_ = new BasicObservable();
    private final DbDisplayNmSvr nmSvr_ = new DbDisplayNmSvr();
    private IDirtyTracker dirtyTracker_ = null;

    /** Gives each object of this schema an id that outlives a rename, for the editors. */
    private final IdfIdStore idStore_ = new IdfIdStore("SchemaIds");

    /** Set by ChangeSchema around the move of a table; a removed table keeps its schema anyway. */
    private boolean tableRenameInProgress_ = false;

    public Schema(String name) {
        name_ = name;
        buildMaps();
        observable_.setSuperDesc("Sch:" + name);
    }

    private void buildMaps() {
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        outerMap_.put(Table.getClassName(), new TreeMap(comparator));
        outerMap_.put(View.getClassName(), new TreeMap(comparator));
        outerMap_.put(Proc.getClassName(), new TreeMap(comparator));
        outerMap_.put(Sequence.getClassName(), new TreeMap(comparator));
        outerMap_.put(CustomType.getClassName(), new TreeMap(comparator));
    }

    public static String getClassName() {
        return "Schema";
    }

    /** A schema name must not be empty and must not hold a dot, since dot notes split on it. */
    public static ITestResult checkName(String name) {
        if (!Validator.isStringValid(name)) {
            return new DataEntryResult(false, "Invalid Name", "A schema name must be specified.");
        }
        if (name.indexOf(".") >= 0) {
            return new DataEntryResult(false, "Invalid Name",
                    "A schema name can not contain a dot: '" + name + "'.");
        }
        return new DataEntryResult(true);
    }

    /** Splits "schema.item" at the first dot; a name with no dot gives a null schema part. */
    public static StringPair getDotNoteParsed(String dotNote) {
        int dot = dotNote.indexOf(".");
        if (dot < 0) {
            return new StringPair(null, dotNote);
        }
        return new StringPair(dotNote.substring(0, dot), dotNote.substring(dot + 1));
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o == this) return true;
        if (!(o instanceof Schema)) return false;

        Schema other = (Schema) o;
        if (!other.getName().equals(this.getName())) return false;
        if (!other.getComment().equals(this.getComment())) return false;

        for (Iterator it = outerMap_.keySet().iterator(); it.hasNext();) {
            String mapName = (String) it.next();
            if (!StrHelper.identifiablesEqual(this, other, mapName)) return false;
        }
        return true;
    }

    // ***************  Identifiable  ***********************/

    @Override
    public String getName() {
        return name_;
    }

    /** Renames the schema. NOT duplicate checked: Database.rename calls this. */
    @Override
    public void setName(String newName) {
        name_ = newName;
        notifyDirty();
        NotifyMgr mgr = getNotifyMgr();
        if (mgr != null) {
            mgr.schemaRenamed(this);
        }
    }

    @Override
    public String getMapName() {
        return getClassName();
    }

    @Override
    public String getDisplayClzNm() {
        return getMapName();
    }

    @Override
    public String getDisplayClzPlural() {
        return getDisplayClzNm() + "s";
    }

    @Override
    public String toString() {
        return name_;
    }

    @Override
    public boolean getConfirmRemove() {
        return true;
    }

    @Override
    public String getComment() {
        return comment_;
    }

    public void setComment(String comment) {
        comment_ = comment != null ? comment : "";
        notifyDirty();
        notifyIdfChanged(null);
    }

    // ***************  Database  ***********************/

    public Database getDb() {
        return db_;
    }

    public void setDb(Database db) {
        db_ = db;
    }

    @Override
    public Collector getSuperCollector() {
        return db_;
    }

    public int getDbSchemaCount() {
        return db_ != null ? db_.getSchemaCount() : 0;
    }

    public boolean getDbHasManySchemas() {
        return db_ != null && db_.getHasManySchemas();
    }

    /** The schema name and a dot when the database has many schemas, else an empty string. */
    public String getPrefixIfMany() {
        return getDbHasManySchemas() ? getName() + "." : "";
    }

    public FkUtil getFkUtil() {
        return db_ != null ? db_.getFkUtil() : null;
    }

    private NotifyMgr getNotifyMgr() {
        return db_ != null ? db_.getNotifyMgr() : null;
    }

    public void setTableRenameInProgress(boolean inProgress) {
        tableRenameInProgress_ = inProgress;
    }

    // ***************  Typed getters  ***********************/

    public Table getTable(String name) {
        return (Table) get(Table.getClassName(), name);
    }

    public List<Table> getTables() {
        return values(Table.getClassName());
    }

    public boolean containsTable(String name) {
        return contains(Table.getClassName(), name);
    }

    public View getView(String name) {
        return (View) get(View.getClassName(), name);
    }

    public List<View> getViews() {
        return values(View.getClassName());
    }

    public Proc getProc(String name) {
        return (Proc) get(Proc.getClassName(), name);
    }

    public List<Proc> getProcs() {
        return values(Proc.getClassName());
    }

    public Sequence getSequence(String name) {
        return (Sequence) get(Sequence.getClassName(), name);
    }

    public List<Sequence> getSequences() {
        return values(Sequence.getClassName());
    }

    /** Counts the items of one kind (indexes, triggers, FKs...) over all tables of this schema. */
    public int getTotalTableItems(String className) {
        int total = 0;
        for (Iterator it = values(Table.getClassName()).iterator(); it.hasNext();) {
            Table tbl = (Table) it.next();
            total += tbl.size(className);
        }
        return total;
    }

    /**
     * The name under which a proc of this schema is stored. A name cut short (for example at a dot
     * inside its argument list) or written in another case gives the stored name it begins; a name
     * no proc matches comes back as it is.
     */
    public String getValidProcNm(String procNm) {
        if (contains(Proc.getClassName(), procNm)) {
            return procNm;
        }
        String lcNm = procNm.toLowerCase();
        for (Iterator it = getKeys(Proc.getClassName()).iterator(); it.hasNext();) {
            String storedNm = (String) it.next();
            if (storedNm.toLowerCase().startsWith(lcNm)) {
                return storedNm;
            }
        }
        return procNm;
    }

    /**
     * Pairs the PostgreSQL functions of the server schema with those of this design schema. Functions
     * are matched by their comparable name (name and argument types, aliases resolved), since the
     * server writes the argument types in its own way. Design functions come first, then the server
     * functions that have no design match.
     * @param svrSch the server schema, null when the schema is not on the server.
     */
    public List getPsqlProcPairs(Schema svrSch) {
        List pairs = new ArrayList();
        Map svrProcs = new HashMap();
        List svrOrder = new ArrayList();

        if (svrSch != null) {
            for (Iterator it = svrSch.values(Proc.getClassName()).iterator(); it.hasNext();) {
                Proc svrProc = (Proc) it.next();
                String nm = new PsqlProcItemizer(svrProc).getComparableNm();
                svrProcs.put(nm, svrProc);
                svrOrder.add(nm);
            }
        }

        for (Iterator it = values(Proc.getClassName()).iterator(); it.hasNext();) {
            Proc designProc = (Proc) it.next();
            String nm = new PsqlProcItemizer(designProc).getComparableNm();
            Proc svrProc = (Proc) svrProcs.remove(nm);
            pairs.add(new BasicIdfPair(svrProc, designProc, getName()));
        }

        for (Iterator it = svrOrder.iterator(); it.hasNext();) {
            Proc svrProc = (Proc) svrProcs.remove(it.next());
            if (svrProc != null) {
                pairs.add(new BasicIdfPair(svrProc, null, getName()));
            }
        }
        return pairs;
    }

    // ***************  Ids  ***********************/

    public int getId(Identifiable idf) {
        return idStore_.getId(idf);
    }

    public Identifiable getIdf(int id) {
        return idStore_.getIdf(id);
    }

    public boolean contains(int id) {
        return idStore_.contains(id);
    }

    // ***************  Collector  ***********************/

    @Override
    public ITestResult add(Identifiable idf) {
        ITestResult result = basicCollector_.checkIdfNameValid(idf);
        if (!result.getPassed()) return result;

        result = checkDuplicateName(idf.getMapName(), idf.getName());
        if (!result.getPassed()) return result;

        try {
            addDisp(idf, true);
            notifyDirty();
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            String msg = "Schema.add() idfName: " + idf.getName() + ", err:" + e.getMessage();
            result = new DataEntryResult(false, msg);
        }
        return result;
    }

    /**
     * Stores the item without duplicate check. The item is in the map before it is given this
     * schema, whose change notice looks it up, and has this schema before the id store takes it,
     * since a proc or view is keyed in the id store by its dot note.
     */
    public void addDisp(Identifiable idf, boolean notifyFlag) throws IllegalArgumentException {
        Map innerMap = getInnerMap(idf.getMapName());

        innerMap.put(idf.getName(), idf);
        if (idf instanceof ISchemaObj) {
            ((ISchemaObj) idf).setSchema(this);
        }

        idStore_.add(idf);

        if (idf instanceof IDirtyTrackable) {
            ((IDirtyTrackable) idf).setDirtyTracker(this);
        }
        if (idf instanceof IObservable) {
            ((IObservable) idf).addObserver(this);
        }

        if (notifyFlag) {
            notifyIdfChanged(idf);
        }
    }

    @Override
    public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
        ITestResult result = BasicCollector.checkNotDuplicateUpdate(this, oldIdf, newIdf);
        if (!result.getPassed()) return result;

        if (!newIdf.equals(oldIdf)) {
            Map innerMap = getInnerMap(oldIdf.getMapName());

            if (newIdf instanceof ISchemaObj) {
                ((ISchemaObj) newIdf).setSchema(this);
            }
            // The new item takes the old one's id, so an open editor follows it.
            idStore_.update(oldIdf, newIdf);

            // The new item is stored first; a change of case only overwrites the same key.
            innerMap.put(newIdf.getName(), newIdf);
            if (!oldIdf.getName().equalsIgnoreCase(newIdf.getName())) {
                innerMap.remove(oldIdf.getName());
            }

            if (newIdf instanceof IDirtyTrackable) {
                ((IDirtyTrackable) newIdf).setDirtyTracker(this);
            }
            if (oldIdf instanceof IObservable) {
                ((IObservable) oldIdf).removeObserver(this);
            }
            if (newIdf instanceof IObservable) {
                ((IObservable) newIdf).addObserver(this);
            }

            notifyDirty();
            notifyIdfChanged(newIdf);
        }
        return result;
    }

    @Override
    public void remove(String mapName, String identifiableName) {
        Map innerMap = getInnerMap(mapName);
        Identifiable idf = get(mapName, identifiableName);

        innerMap.remove(identifiableName);

        if (idf != null) {
            idStore_.remove(idf);

            if (idf instanceof IObservable) {
                ((IObservable) idf).removeObserver(this);
            }
            // A removed table keeps this schema: an undo of Remove Table adds it back there, and a
            // table that moves to another schema keeps it until it is added there.
            boolean keepSchema = idf instanceof Table;
            if (idf instanceof ISchemaObj && !keepSchema) {
                ((ISchemaObj) idf).setSchema(null);
            }
        }

        notifyDirty();
        notifyIdfChanged(idf);
    }

    @Override
    public void rename(Identifiable idf, String oldName, String newName) {
        Map innerMap = getInnerMap(idf.getMapName());
        Identifiable oldIdf = (Identifiable) innerMap.get(oldName);
        // The id store keys the item by its name (a proc or view by its unique name), which setName
        // changes: a stand-in under the old key lets the store find the entry and keep the id.
        Identifiable oldKey = (oldIdf == null) ? null : new BasicIdentifiable(
                (oldIdf instanceof IUniqueNm) ? ((IUniqueNm) oldIdf).getUniqueNm() : oldIdf.getName(), "");

        // Re-keyed before setName, whose change notice looks the item up under its new name.
        innerMap.remove(oldName);
        innerMap.put(newName, idf);
        idf.setName(newName);
        if (oldIdf != null) {
            idStore_.update(oldKey, idf);
        }

        notifyDirty();
        notifyIdfChanged(idf);
    }

    @Override
    public Identifiable get(String mapName, String identifiableName) {
        Map innerMap = getInnerMap(mapName);
        if (innerMap.containsKey(identifiableName)) {
            return (Identifiable) innerMap.get(identifiableName);
        }

        LogUtil.logErr(FileHelper.getResource("err.msg.identifiable.not.found") +
                "\nIdentifiable: " + identifiableName +
                "\nMapName:      " + mapName +
                "\nSchema:       " + getName());
        return null;
    }

    @Override
    public int size(String mapName) {
        return getInnerMap(mapName).size();
    }

    /** A new list each call, ordered by name ignoring case. */
    @Override
    public List values(String mapName) {
        return new ArrayList(getInnerMap(mapName).values());
    }

    @Override
    public Set getKeys(String mapName) {
        return getInnerMap(mapName).keySet();
    }

    @Override
    public boolean contains(String mapName, String identifiableName) {
        return getInnerMap(mapName).containsKey(identifiableName);
    }

    @Override
    public String getDisplayName(String mapName) {
        return nmSvr_.getDisplayName(mapName);
    }

    @Override
    public String getDisplayPlural(String mapName) {
        return nmSvr_.getDisplayPlural(mapName);
    }

    @Override
    public ITestResult checkDuplicateName(String mapNm, String newNm) {
        return basicCollector_.checkDuplicateNameDisp(getInnerMap(mapNm), mapNm, newNm);
    }

    /** An unknown map name is logged and gives a detached empty map, as in Database. */
    private Map getInnerMap(String mapName) {
        Map map = (Map) outerMap_.get(mapName);
        if (map == null) {
            LogUtil.logErr("Could not find mapName: " + mapName +
                    ".\nValid map names are: " + outerMap_.keySet().toString() + ".");
            return new HashMap();
        }
        return map;
    }

    // ***************  Notification  ***********************/

    /** Tells the database's NotifyMgr, or this schema's own observers when not in a database. */
    private void notifyIdfChanged(Identifiable idf) {
        NotifyMgr mgr = getNotifyMgr();
        if (mgr != null) {
            mgr.idfChanged(this, idf);
        } else {
            notifyObservers(new UpdateChain(idf));
        }
    }

    @Override
    public void setDirtyTracker(IDirtyTracker tracker) {
        dirtyTracker_ = tracker;
    }

    /** Forwards the notice upward as coming from this schema. */
    @Override
    public void notifyDirty(Object src) {
        if (dirtyTracker_ != null) {
            dirtyTracker_.notifyDirty(this);
        }
    }

    private void notifyDirty() {
        notifyDirty(null);
    }

    @Override
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    @Override
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        if (chain == null) {
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    /** A chain that has already passed through a schema is not forwarded again. */
    @Override
    public void update(UpdateChain chain) {
        if (!chain.hasClassName(getClassName())) {
            notifyObservers(chain);
        }
    }

} // Schema
