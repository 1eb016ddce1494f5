/*
 * Holds a database model as one case-insensitive name-to-object TreeMap per kind (schemas,
 * diagrams, queries, data conversions), kept inside an outer map keyed by each kind's class name.
 * Adds, updates, renames and removals go through these maps and then fan out up to three notices:
 * the dirty tracker, observers via an UpdateChain, and structure trackers. Diagrams get this
 * database's notify manager and link source when they are added, and table renames refresh the
 * matching glyphs in each diagram. Instances are loaded from XML files through DbXmlCtrl and
 * written back to folder plus file name plus ".xml".
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.OpenEditorVO;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.notification.structure.IStructureTrackable;
import com.seltatro.coreclasses.notification.structure.IStructureTracker;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.dbwrench.dataConversion.DbDataConversion;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.diagram.DbLinkSource;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.bldr.DefaultDbwDiagramBldr;
import com.seltatro.dbwrench.doc.DbDocOptionMgr;
import com.seltatro.dbwrench.element.FkUtil;
import com.seltatro.dbwrench.notification.NotifyMgr;
import com.seltatro.dbwrench.notification.structure.DbStructureTrackable;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.xml.DbXmlCtrl;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.diagram.NewDiagramMonitor;
import com.seltatro.sketch.core.BasicDiagramSvr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.IDiagramSrv;
import com.seltatro.sketch.interfaces.ILinkSource;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Basic container for {Schema} and all associated objects.
 * Database objects may contain multiple Diagram objects.
 */
public final class Database
        implements Collector, Identifiable, IObservable, IObserver, IDiagramSrv, IDirtyTracker, IDirtyTrackable, IStructureTrackable {

    // Fields
    private String name;
    /**
     * Null until setFolder is called; getDocFolder treats null as "not saved yet". When set, it
     * always ends in the platform separator.
     */
    private String folder_ = null;
    /**
     * Stored without a trailing ".xml"; getFilePath and getDisplayTitle add the extension back.
     */
    private String fileName_ = null;
    /**
     * Lazily filled by getDocFolder from folder_; once cached, later setFolder calls do not change
     * it.
     */
    private File docFolder_ = null;
    /**
     * Starts as an empty string rather than null so that equals can call equals on these values
     * right away.
     */
    private String versionLabel_ = "";
    private String versionNotes_ = "";
    private String defaultTableOptions_ = "";
    /**
     * Maps a kind's class name to an inner TreeMap of object name to Identifiable, built by
     * buildMaps. Any map name outside those four kinds falls through to getInnerMap's empty
     * fallback.
     */
    private final TreeMap outerMap_ = new TreeMap<>();
    /**
     * Used only for writing in asXmlElement; loading builds its own controller in fromXml.
     */
    private final DbXmlCtrl xmlCtrl_ = new DbXmlCtrl();
    /**
     * Supplies the name-validity and duplicate-name checks used by add and checkDuplicateName.
     */
    private final BasicCollector basicCollector_ = new BasicCollector("basicColl");
    /**
     * Receives structure-change notices on add, update, rename and remove, and on dirty notices
     * whose source is a Schema.
     */
    private final DbStructureTrackable structureTrackable_ = new DbStructureTrackable();

    // Component Fields
    private final BasicObservable observable_;
    private final NotifyMgr notifyMgr_;
    private final ILinkSource linkSource_;
    /**
     * Set by the owner through setDirtyTracker; while it is null, dirty notices are dropped.
     */
    private IDirtyTracker dirtyTracker_;

    /** Utility class for managing foreign key items in our database */
    private FkUtil fkUtil_ = null;

    /** Whether or not we are "dirty", meaning changes have occurred that have not been saved */
    private boolean dirty = false;

    /** Manager for documentation options */
    private IOptionMgr docOptionMgr_;

    /** Manager for renaming objects */
    private RenameMgr renameMgr_ = new RenameMgr();

    /** service for display names */
    private final DbDisplayNmSvr nmSvr = new DbDisplayNmSvr();

    // Other
    /** if we used to have some editors open, here's where they go */
    private List<OpenEditorVO> openEditorVOs_ = new ArrayList<>();

    /** if we used to have some Explorer folders open, we set the tree paths here */
    private List<String> explorerPaths_ = new ArrayList<>();

    private NewDiagramMonitor newDiagramMonitor;

    /**
     * Used by setFolder and getDefaultFolder to build paths.
     */
    private static final String sep__ = File.separator;

    public static final int TABLE_HEADER_COUNT = 1;

    /**
     * Name given to the schema that every new Database gets in its constructor.
     */
    public static final String DEFAULT_SCHEMA_NM = "schemaA";

    public static final String HD_NAME = "Name";

    // Other
    /** Xml key for the documentation folder of this database */
    public static final String XML_DOC_FOLDER = "DocFolder";

    /** Xml key for the label of the current database version */
    public static final String XML_VERSION_LABEL = "VersionLabel";

    /** Xml key for version notes */
    public static final String XML_VERSION_NOTES = "VersionNotes";

    /** Key value for the DefaultTableOpts element */
    public static final String XML_DEF_TABLE_OPTS = "DefaultTableOpts";

    /**
     * Replaceable through setSqlTextStore; this class only hands it out.
     */
    private SqlTextStore sqlTextStore = new SqlTextStore();

    /** Creates the database with the given name and a default schema */
    public Database(String theName) {

        // Validation runs before any field is assigned, so a rejected name leaves no half-built
        // object.
        isNameValid(theName);
        this.name = theName;
        // Until setFileName is called, getFilePath resolves to the database name plus ".xml".
        this.fileName_ = theName; // default it to the same at least.

        // observable_ must exist before addDefaultSchema below, because add notifies observers
        // through it.
        observable_ = new BasicObservable();
        // buildMaps must run before addDefaultSchema. Otherwise getInnerMap would hand add a
        // throwaway HashMap and the default schema would be lost.
        this.buildMaps();
        linkSource_ = new DbLinkSource(this);
        docOptionMgr_ = new DbDocOptionMgr(this);
        this.fkUtil_ = new FkUtil(this);
        this.notifyMgr_ = new NotifyMgr(this);
        addDefaultSchema();

    } // Database()

    /**
     * Wires a diagram to this database's notification manager and link source. addDisp calls it
     * for every added Diagram.
     */
    public void initDiagramObjects(Diagram diagram) {
        diagram.setNotifyMgr(notifyMgr_);

        // set our link source to be the dbLinkSource in this object.
        if (linkSource_ != null) {
            // The link source is a DbLinkSource built over this database in the constructor, so
            // every diagram shares it.
            diagram.setLinkSource(linkSource_);
        } else {
            LogUtil.logErr("Db.linkSource_ is null");
        }

    } // initDiagramObjects

    /** Creates all TreeMaps for the basic container maps */
    private void buildMaps() {
        // Each inner map compares names case-insensitively, so "Orders" and "ORDERS" are the same
        // key for contains, get, put and remove.
        Comparator comparator = String.CASE_INSENSITIVE_ORDER;
        outerMap_.put(Schema.getClassName(), new TreeMap(comparator));
        outerMap_.put(Diagram.getClassName(), new TreeMap(comparator));
        outerMap_.put(DbQuery.getClassName(), new TreeMap(comparator));
        outerMap_.put(DbDataConversion.getClassName(), new TreeMap(comparator));
    } // buildMaps


    @Override
    public boolean equals(Object o) {
        
        // Structure (null, identity, type, name and schemas) is checked first, then diagrams, data
        // conversions, default table options, version label and notes.
        if(!this.equalStructure(o)) return false;
        if(!(o instanceof Database)) return false;
        
        Database other = (Database)o;
        
        // Compare Diagrams
        if (!StrHelper.identifiablesEqual(this, other, Diagram.getClassName())) return false;
        
        // Compare DB Conversions
        if (!StrHelper.identifiablesEqual(this, other, DbDataConversion.getClassName())) return false;

         // Default Table Options
        if (!other.getDefaultTableOpts().equals(this.getDefaultTableOpts())) return false;
        
        // Version Label
        if (!other.getVersionLabel().equals(this.getVersionLabel())) return false;
        
        // Version Notes
        if (!other.getVersionNotes().equals(this.getVersionNotes())) return false;
        
        // Queries, folders, file names and open-editor state are not part of equality.
        return true;
        
    } // equals
    
    /** "Do We Have an Identical Structure" - Compares schemas to see if they match. This allows them to differ in Title or relations/connections, etc. */
    public boolean equalStructure(Object o) {
        
        // Null Test
        if (o == null) return false;
        
        // Same Object
        if (o == this) return true; 
        
        // Verify object type
        if (!(o instanceof Database)) return false;
        
        // Only the name and the schemas are compared here; diagrams and version data are left to
        // equals.
        Database other = (Database)o;
        
        // Name
        if(!other.getName().equals(this.getName())) return false;
        
        // Compare Schemas
        if (!StrHelper.identifiablesEqual(this, other, Schema.getClassName())) return false;        
        
        return true;
        
    } // equalStructure

    /**
     * Resolves the name under the default folder: the app folder plus "userdata", "databases" and
     * name.xml, joined with the separator.
     */
    public static Database fromFile(String databaseName) {

        File file = new File(getFilePath(databaseName));
        return fromFile(file);

    }

    public static Database fromFile(File file) {

        final Document doc = XmlHelper.loadDocument(file);
        // Looks for the root element by the current class name first.
        NodeList nodes = doc.getElementsByTagName(Database.getClassName());

        if (nodes.getLength() == 0) { // older files used "Db"
            // Older files used "Db" as the element name, so that name is tried only when
            // "Database" is not found.
            nodes = doc.getElementsByTagName("Db");
        }

        // Only the first matching element is read; any later ones are ignored.
        final Element element = (Element) nodes.item(0);

        return fromXml(element);

    } // fromFile

    public File getDocFolder() {

        // The doc folder is derived lazily, and only cached once the database has a folder.
        if (docFolder_ == null) { // not set yet.

            if (folder_ == null) { // i.e. not saved yet.
                // Not cached, so a later save that sets folder_ still takes effect on the next
                // call.
                return new File(App.getAppFolder());
            }

            else { // try to guess based on the location of the DB.
                // Defaults the documentation folder to the database's own folder and caches it.
                docFolder_ = new File(folder_);
            }

        } // doc folder is null.

        return docFolder_;

    } // getDocFolder


    public void setDocFolder(File docFolder) {
        docFolder_ = docFolder;
    }

    public IOptionMgr getDocOptionMgr() {
        return docOptionMgr_;
    }

    public String getDefaultTableOpts() {
        return defaultTableOptions_;
    }

    public void setDefaultTableOpts(String defaultOpts) {
        defaultTableOptions_ = defaultOpts;
        // notifyDirty only forwards to the dirty tracker; it does not change the local dirty flag.
        notifyDirty();
    }

    public void setVersionLabel(String label) {
        versionLabel_ = label;
        notifyDirty();
    }

    public String getVersionLabel() {
        return versionLabel_;
    }

    public void setVersionNotes(String notes) {
        versionNotes_ = notes;
        notifyDirty();
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        // This setter is the only thing in this class that changes the dirty flag.
        this.dirty = dirty;
    }

    public String getVersionNotes() {
        return versionNotes_;
    }

    public void setRenameMgr(RenameMgr renameMgr) {
        renameMgr_ = renameMgr;
    }

    public RenameMgr getRenameMgr() {
        return this.renameMgr_;
    }

    public void setDocOptionMagr(IOptionMgr docOptionMgr) {
        this.docOptionMgr_ = docOptionMgr;
    }

    public static ITestResult validateFile(File file) {

        // Starts as a pass and is replaced by the first failure found: missing file, unparsable
        // XML, or a wrong root element.
        ITestResult result = new DataEntryResult(true);

        if (file.exists()) {

            final Document doc = XmlHelper.loadDocument(file);

            final String invalidTitle = "Invalid File Format";

            if (doc == null) {
                result = new DataEntryResult(false, invalidTitle, "'" + file.getName() + "' is not a valid XML file.");
            }

            else {

                // Checks only the document's first child, which must be the database root element.
                final Element elmFirst = (Element) doc.getFirstChild();
                String nodeNm = elmFirst.getNodeName();
                // Accepts both the current and the older root name, matching what fromFile looks
                // for.
                boolean isDbNode = nodeNm.equals(Database.getClassName()) || nodeNm.equals("Db"); // older files use "Db" as the root node name.

                if (!isDbNode) {
                    result = new DataEntryResult(false, invalidTitle, "'" + file.getName() + "' is not a valid DbWrench database file.");
                }

            } // doc loaded

        } // exists

        else {
            // The path is shown on its own indented line in the message.
            result = new DataEntryResult(false, "File Not Found", "Could not find file: \n   " + file.getPath());
        }

        return result;

    }// validateFile

    public static Database fromXml(Element element) {
        // A fresh controller is used for each load rather than an instance's xmlCtrl_, since no
        // instance exists yet.
        DbXmlCtrl localCtrl = new DbXmlCtrl();
        return localCtrl.fromXml(element);
    }

    // Adds default diagram to this DB. This puts it on the same level as other objects.
    public void addDefaultDiagram() {

        // Unlike the default schema, the default diagram is not added by the constructor; callers
        // add it when they want one.
        DefaultDbwDiagramBldr diagramBldr = new DefaultDbwDiagramBldr();
        Diagram diagram = diagramBldr.createDefaultDiagram(this);
        // Goes through add, so the diagram gets the same name checks, notify manager, link source
        // and notices as any other diagram.
        add(diagram);

    } // addDefaultDiagram

    // Adds default schema to this DB. This puts it on the same level as other objects.
    private void addDefaultSchema() {

        Schema defaultSchema = new Schema(Database.DEFAULT_SCHEMA_NM);
        // Goes through add, which runs the name and duplicate checks and sets this database on the
        // schema.
        add(defaultSchema);

    } // addDefaultSchema


    @Override
    public void setName(String newName) {

        // Throws before any change if the name is rejected, leaving the old name in place.
        isNameValid(newName);
        this.name = newName;

        notifyDirty();
        // A null chain makes notifyObservers start a new chain that holds only this database.
        notifyObservers(null);

    } // setName

    /** Where we used to have some editors open. */
    public void setOpenEditors(List<OpenEditorVO> editorVO) {
        this.openEditorVOs_ = editorVO;
    }

    public List<OpenEditorVO> getOpenEditors() {
        return openEditorVOs_;
    }

    public void setExplorerPaths(List<String> explorerPaths) {
        explorerPaths_ = explorerPaths;
    }

    public List<String> getExplorerPaths() {
        return explorerPaths_;
    }

    /**
     * Puts an object into its kind's map without a duplicate check; add runs that check first, and
     * updateItemDisp relies on put replacing an entry with the same name.
     */
    public void addDisp(Identifiable idf, boolean notifyFlag) throws IllegalArgumentException {

        // 1. check that FKs are related to live tables
        if (idf instanceof ForeignKey) {
            ForeignKey fk = (ForeignKey)idf;
            // Throws IllegalArgumentException before any map change if either table of the foreign
            // key is missing.
            validateForeignKey(fk);
        }

        // 2. set the DB in schemas
        if (idf instanceof Schema)
            ((Schema)idf).setDb(this);

        // 3. add to map
        Map innerMap = getInnerMap(idf.getMapName());
        // An existing entry with the same name, ignoring case, is replaced; TreeMap keeps the old
        // key's spelling in that case.
        innerMap.put(idf.getName(), idf);

        // 4. initialize objects if needed
        if (idf instanceof IDirtyTrackable) {
            ((IDirtyTrackable)idf).setDirtyTracker(this);
        }

        // Diagrams need the notify manager and link source before they can draw links.
        if (idf instanceof Diagram) {

            Diagram diagram = (Diagram)idf;
            initDiagramObjects(diagram);
        }

        // updateItemDisp passes false here so it can send its own notices once its cascades are
        // done.
        if (notifyFlag) {
            notifyObservers(new UpdateChain(idf));
            structureTrackable_.notifyStructureChanged(this, idf);
        }

    } // addDisp

    /**
     * Replaces an object with its edited copy, re-keying the map when the name changed and
     * cascading table renames into diagrams.
     */
    public void updateItemDisp(Identifiable oldIdf, Identifiable newIdf, boolean notifyFlag) throws IllegalArgumentException {

        // An unchanged copy causes no map change and no notices.
        if (!newIdf.equals(oldIdf)) { // Maybe we haven't actually made a change.

            // 1. check that FKs are related to live tables
            this.addDisp(newIdf, false);

            // 2. do cascades
            if (!oldIdf.getName().equals(newIdf.getName())) {

                if (oldIdf instanceof Table) {
                    // Runs after addDisp, so the glyphs already find the table under its new name
                    // when they refresh.
                    doTableCascades(oldIdf.getName(), (Table)newIdf);
                }

                // 3. remove from old location in map
                Map innerMap = getInnerMap(oldIdf.getMapName());
                // Skipped for case-only renames. For example, "Orders" to "ORDERS" shares one
                // case-insensitive key, so removing the old name would delete the entry just put.
                if (!oldIdf.getName().equalsIgnoreCase(newIdf.getName())) innerMap.remove(oldIdf.getName());

            }

            // Dirty and structure notices are always sent on a real change; only observer notices
            // follow the flag.
            if (notifyFlag) notifyObservers(new UpdateChain(newIdf));
            notifyDirty();
            structureTrackable_.notifyStructureChanged(this, newIdf);

        } // if changed

    } // updateItemDisp

    /**
     * Diagrams name their links by foreign-key dot notation, so a renamed key must be renamed in
     * each diagram's link list.
     */
    public void cascadeFkRename(ForeignKey oldFk, ForeignKey newFk) {
        // Update the diagrams
        String oldDotNote = oldFk.getDotNote();
        String newDotNote = newFk.getDotNote();
        for (Iterator it = this.values(Diagram.getClassName()).iterator(); it.hasNext();) {
            Diagram diagram = (Diagram) it.next();
            List linkNms = diagram.getLinkNames();
            // Only diagrams that actually show the old link are touched.
            if (linkNms.contains(oldDotNote)) {
                diagram.updateLinkNames(oldDotNote, newDotNote);
            }
        } // for diagrams

    } // cascadeFkRename

    // ***********  Comprehensive Getters  *************** //

    @Override
    public int getObserverCount() {
        // Observer handling is delegated to the observable_ component created in the constructor.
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
        // A null chain is replaced by an empty one so that callers such as setName can pass null.
        if (chain == null) {
            chain = new UpdateChain();
        }
        // This database appends itself before forwarding, so observers can see it was on the path.
        chain.add(this);
        observable_.notifyObservers(chain);
    } // notifyObservers

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    @Override
    public void update(UpdateChain chain) {
        // A chain that already carries this class name is not passed on again, which stops an
        // update from echoing back through the database.
        if (!chain.hasClassName(this.getClassName())) {
            notifyObservers(chain);
        }
    } // update

    public DbQuery getQuery(String nm) {
        // Returns null and logs, through get, when no query has that name.
        return (DbQuery)this.get(DbQuery.getClassName(), nm);
    } // getQuery

    public Schema getSchema( String name ) {
        return (Schema) this.get( Schema.getClassName(), name);
    } // getSchema

    public int getSchemaCount() {
        return this.size(Schema.getClassName());
    }

    public Schema getSchemaFromDotNote(String dotNote) {
        // For "sales.orders.fk_cust", parts[0] is "sales", the schema name.
        String[] parts = dotNote.split("\\."); // split takes a regular expression, so the dot is escaped.
        // Returns null, with a logged error from get, when the schema is unknown.
        return getSchema(parts[0]);
    } // getSchemaFromDotNote

    public Table getTableFromDotNote(String dotNote) {

        Schema schema = getSchemaFromDotNote(dotNote);

        String[] parts = dotNote.split("\\."); // split takes a regular expression, so the dot is escaped.
        // parts[1] is the table name within the schema.
        Table table = schema.getTable(parts[1]);

        return table;

    } // getTableFromDotNote

    /**
     * Parses names shaped like "orders (sales)", the form getAllTableNmsOptionBrackets produces
     * when there are several schemas.
     */
    public Table getTableFromSchemaBracket(String schBracket) {

        // For "orders (sales)", the parts are "orders " and "sales)".
        String[] parts = schBracket.split("\\("); // split takes a regular expression, so the bracket is escaped.

        Schema schema = null;

        if (parts.length == 1) { // there was no alias (i.e. no bracket in the string).
            // With no bracket, the first schema in case-insensitive name order is used, which fits
            // the single-schema case.
            schema = (Schema) this.values(Schema.getClassName()).get(0); // get the first schema, since we have a single schema and no alias name.
        }
        else {
            String rawSchNm = parts[1];
            // Drops the closing bracket: "sales)" becomes "sales".
            String schNm = rawSchNm.substring(0, rawSchNm.length()-1);
            schema = getSchema(schNm);
        }

        // The trim removes the space before the bracket, so "orders " becomes "orders".
        return schema.getTable(parts[0].trim());

    } // getTableFromSchemaBracket

    public ForeignKey getFkFromDotNote(String dotNote) {

        Table table = getTableFromDotNote(dotNote);

        String[] parts = dotNote.split("\\."); // split takes a regular expression, so the dot is escaped.
        // parts[2] is the foreign key's name within its table.
        ForeignKey fk = table.getForeignKey(parts[2]);

        return fk;

    } // getFkFromDotNote

    public List getAllTables() {
        // Returns tables from every schema, concatenated schema by schema in schema-name order.
        return getAllSchemaObjs(Table.getClassName());
    } // getAllTables

    public List<Proc> getAllProcs() {
        return getAllSchemaObjs(Proc.getClassName());
    } // getAllProcs

    public List<Sequence> getAllSeqs() {
        return getAllSchemaObjs(Sequence.getClassName());
    } // getAllSeqs

    public List getAllViews() {
        return getAllSchemaObjs(View.getClassName());
    } // getAllViews

    public List<Table> getAllTablesGen() {
        List<Table> tbls = new ArrayList<>();
        // Copies the untyped list into a typed one with a cast per element.
        for (Iterator it = getAllTables().iterator(); it.hasNext();) {
            tbls.add((Table)it.next());
        }
        return tbls;
    } // getAllTablesGen

    public List<View> getAllViewsGen() {
        List<View> vws = new ArrayList<>();
        for (Iterator it = getAllViews().iterator(); it.hasNext();) {
            vws.add((View)it.next());
        }
        return vws;
    } // getAllViewsGen

    public List<CustomType> getAllCustomTypes() {
        return getAllSchemaObjs(CustomType.getClassName());
    }

    /** Used, for example, to get all tables from all schemas. They will not be sorted. If sorting is needed, use a TreeSet */
    private List getAllSchemaObjs(String objClsNm) {
        // Returns a new list each call, so callers may change it without touching the schemas.
        List objs = new ArrayList<>();
        for (Schema sch : this.getAllSchemas()) {
            objs.addAll(sch.values(objClsNm));
        }
        return objs;
    } // getAllSchemaObjs

    public List<Schema> getAllSchemas() {
        List<Schema> schs = new ArrayList<>();
        // values already returns a copy in case-insensitive name order; this loop only adds the
        // type.
        for (Iterator it = this.values(Schema.getClassName()).iterator(); it.hasNext();) {
            Schema sch = (Schema)it.next();
            schs.add(sch);
        }
        return schs;
    } // getAllSchemas

    public List<Column> getAllColumns() {

        List<Column> cols = new ArrayList<>();

        // Columns, indexes, triggers and foreign keys are gathered table by table across all
        // schemas.
        List<Table> tbls = getAllTablesGen();
        for (Table tbl : tbls) {
            cols.addAll(tbl.getColumns());
        }

        return cols;

    } // getAllColumns

    public List<Index> getAllIndexes() {

        List<Index> items = new ArrayList<>();

        List<Table> tbls = getAllTablesGen();
        for (Table tbl : tbls) {
            items.addAll(tbl.getIndexes());
        }

        return items;

    } // getAllIndexes

    public List<Trigger> getAllTriggers() {

        List<Trigger> items = new ArrayList<>();

        List<Table> tbls = getAllTablesGen();
        for (Table tbl : tbls) {
            items.addAll(tbl.getTriggers());
        }

        return items;

    } // getAllTriggers

    public List<ForeignKey> getAllFKs() {

        List<ForeignKey> items = new ArrayList<>();

        List<Table> tbls = getAllTablesGen();
        for (Table tbl : tbls) {
            items.addAll(tbl.getFks());
        }

        return items;

    } // getAllFKs

    public List getAllTableNmsOptionBrackets() {

        // Bracketed names are only needed to tell tables apart when more than one schema exists.
        boolean useBracks = this.getHasManySchemas();

        List tblNms = new ArrayList();
        for (Iterator it = getAllTables().iterator(); it.hasNext();) {

            Table tbl = (Table) it.next();

            if (useBracks) {
                // Gives the "table (schema)" form that getTableFromSchemaBracket parses back.
                tblNms.add(tbl.getSchemaBracket());
            } else {
                tblNms.add(tbl.getName());
            }

        } // for

        // Sorted ignoring case, so "accounts" comes before "Orders".
        Collections.sort(tblNms, String.CASE_INSENSITIVE_ORDER);
        return tblNms;

    } // getAllTableNmsOptionBrackets

    public List getAllTableDotNotes() {

        List dotNotes = new ArrayList();
        for (Iterator it = getAllTables().iterator(); it.hasNext();) {
            Table tbl = (Table) it.next();
            dotNotes.add(tbl.getDotNote());
        }

        // Sorted in natural String order, where upper case comes first: "Sales.b" sorts before
        // "sales.a".
        Collections.sort(dotNotes);
        return dotNotes;

    } // getAllTableDotNotes

    /** Simple method for determining if we have multiple schemas. */
    public boolean getHasManySchemas() {
        return this.getSchemaCount() > 1;
    }

    public Schema getFirstSchema() {
        Schema firstSch = null;
        // The first schema by case-insensitive name; null when there are none.
        List schemas = values(Schema.getClassName());
        if (schemas.size() > 0) {
            firstSch = (Schema) schemas.get(0);
        }
        return firstSch;
    }


    // **********  Comprehensive Collector Methods  ****************/


    @Override
    public ITestResult add(Identifiable idf) {

        // Two checks run before any change, and either failure returns without touching the map.
        ITestResult result = checkIdfNameValid(idf);
        if (!result.getPassed()) return result; // fail fast

        // The duplicate check looks only at the map for this object's kind.
        result = checkDuplicateName(idf.getMapName(), idf.getName());
        if (!result.getPassed()) return result; // fail fast

        try {
            // addDisp sends the observer and structure notices; the dirty notice follows here.
            addDisp(idf, true);
            notifyDirty();

        } catch(Exception e) {
            LogUtil.printStackTrace(e);
            String msg = "Database.add() idfName: " + idf.getName() + ", err:" + e.getMessage();
            result = new DataEntryResult(false, msg);
        }

        return result;

    } // add

    public ITestResult checkIdfNameValid(Identifiable idf) {
        return basicCollector_.checkIdfNameValid(idf);
    }

    @Override
    public ITestResult checkDuplicateName(String mapNm, String newNm) {
        Map innerMap = getInnerMap(mapNm);
        // The check uses the inner map, so it follows the same case-insensitive comparison as the
        // map.
        return basicCollector_.checkDuplicateNameDisp(innerMap, mapNm, newNm);
    }

    @Override
    public boolean contains(String mapName, String identifiableName) {
        // Case-insensitive for known kinds; an unknown map name yields false through getInnerMap's
        // empty fallback.
        return getInnerMap(mapName).containsKey(identifiableName);
    }

    public boolean containsTable(String dotNote) {

        boolean containsTbl = false;
        // Expects "schema.table" dot notation; both the schema and the table must exist.
        String[] parts = dotNote.split("\\.");

        String schNm = parts[0];
        boolean containsSch = this.contains(Schema.getClassName(), schNm);

        if (containsSch) {

            Schema schema = getSchema(schNm);
            if (schema.containsTable(parts[1])) {
                containsTbl = true;
            }

        }

        return containsTbl;

    }

    @Override
    public Identifiable get(String mapName, String identifiableName) {

        // Stays null when the name is not found; the method logs instead of throwing.
        Identifiable identifiable = null;

        if (contains(mapName, identifiableName)) {

            identifiable = (Identifiable) getInnerMap(mapName).get(identifiableName);

        } else {

            // The log lists the valid names in that map to help trace bad lookups.
            LogUtil.logErr(FileHelper.getResource("err.msg.identifiable.not.found") +
                    "\nIdentifiable: " + identifiableName +
                    "\nMapName:      " + mapName +
                    "\nDatabase:     " + getName() +
                    "\nValid idf names are: " + StrHelper.getCsvList(new ArrayList(getKeys(mapName)))
            );

            LogUtil.logErr(StrHelper.getStackTraceAsStr("Stack Trace:"));

        } // else

        return identifiable;

    } // get

    @Override
    public Set getKeys(String mapName) {
        // Returns the inner map's live key set, not a copy.
        return getInnerMap(mapName).keySet();
    } // getKeys

    @Override
    public List values(String mapName) {
        // Returns a copy, so callers may add or remove objects while they iterate over it.
        return new ArrayList(getInnerMap(mapName).values());
    } // values

    @Override
    public void remove(String mapName, String identifiableName) throws IllegalArgumentException {

        Map innerMap = getInnerMap(mapName);
        // The object is fetched before it is removed so the notices below can carry it; a missing
        // name leaves idf null after logging.
        Identifiable idf = this.get(mapName, identifiableName);
        
        innerMap.remove(identifiableName);

        // Param Check - Null out relations
        if (idf instanceof Schema)
            ((Schema)idf).setDb(null);
        
        notifyDirty();
        notifyObservers(new UpdateChain(idf));
        structureTrackable_.notifyStructureChanged(this, idf);
        
    } // remove

    /**
     * Re-keys an object under a new name without a duplicate check, then sets the name on the
     * object itself.
     */
    @Override
    public void rename(Identifiable idf, String oldName, String newName) {
        Map innerMap = getInnerMap(idf.getMapName());
        innerMap.remove(oldName);
        innerMap.put(newName, idf);
        idf.setName(newName);

        notifyDirty();
        // Renames notify through notifyMgr_ rather than through the observer chain.
        notifyMgr_.idfChanged(this, idf);
        structureTrackable_.notifyStructureChanged(this, idf);

    } // rename

    @Override
    public int size(String mapName) {
        return getInnerMap(mapName).size();
    }

    @Override
    public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
        // Rejects an update whose new name clashes with another object, and only then applies it.
        ITestResult result = BasicCollector.checkNotDuplicateUpdate(this, oldIdf, newIdf); // fail fast

        if (result.getPassed()) {
            updateItemDisp(oldIdf, newIdf, true);
        }
        return result;

    } // updateItem


    private Map getInnerMap(String mapName) {

        // A map name outside the four kinds built in buildMaps gives null here.
        Map map = (Map) outerMap_.get(mapName);

        if (map == null) {
            String msg = "Could not find mapName: " + mapName + 
                    ".\nValid map names are: " + outerMap_.keySet().toString() + "." ;
            LogUtil.logErr(msg);
            // The fallback is a new empty map each time, so reads see nothing and writes are lost
            // instead of failing.
            return new HashMap();
        }

        return (Map) outerMap_.get(mapName);

    } // getInnerMap


    // ***************  CASCADES  ***********************/

    /** Helper for cascading table-renames into the diagrams. */
    private void doTableCascades(String oldTableName, Table newTable) {
        // Only diagram glyphs are cascaded for table renames.
        tableCascadeInGlyphs(oldTableName, newTable);
    }


    /* Refreshes the first glyph in each diagram that shows the renamed table. Should only be called when the name has changed. */
    private void tableCascadeInGlyphs(String oldTableName, Table newTable) {

        // Each diagram is checked separately; the glyph search stops at the first match in a
        // diagram.
        for (Iterator it = values(Diagram.getClassName()).iterator(); it.hasNext();) {

            Diagram diagram = (Diagram) it.next();
            boolean updated = false;

            for (Iterator glyphs = diagram.getOnlyGlyphs().iterator(); glyphs.hasNext() && !updated;) {

                Object obj = glyphs.next();

                if (obj instanceof DbTableGlyph) {

                    DbTableGlyph tableGlyph = (DbTableGlyph) obj;

                    // Matches on the new name, since the glyph reads the table name from the table
                    // it shows.
                    if (tableGlyph.getTableName().equals(newTable.getName())) {
                        tableGlyph.refresh();
                        updated = true;
                    }

                } // if table glyph

            } // for glyphs

        } // for diagrams

    } // tableCascadeInGlyphs



    /**
     * Collects every dependent diagram and foreign key rather than stopping at the first, so the
     * message lists them all.
     */
    public ITestResult getTableOkToRemove(Table table) {

        String tableName = table.getName();
        String tblDotNote = table.getDotNote();

        ITestResult result = new DataEntryResult(true);
        boolean ok = true;
        StringBuilder sbDependent = new StringBuilder();

        // Check the linked diagrams
        for (Iterator it = getDiagrams().iterator(); it.hasNext();) {
            Diagram diagram = (Diagram) it.next();

            // Diagram glyphs are matched on the plain table name, not the dot notation.
            List diagramNames = diagram.getGlyphNames();

            if (diagramNames.contains(tableName)) {
                ok = false;
                sbDependent.append(diagram.getName()).append("(Diagram) ");
            }
        }

        // Check the foreign keys
        List fks = new ArrayList();
        for (Iterator it = this.fkUtil_.getAllFks().iterator(); it.hasNext();) {
            ForeignKey fk = (ForeignKey) it.next();
            String parDotNote = fk.getParTbl().getDotNote();
            // A foreign key blocks removal when this table is its parent; the dot notation is
            // compared ignoring case.
            if (parDotNote.equalsIgnoreCase(tblDotNote)) {
                ok = false;
                sbDependent.append(fk.getName()).append("(FK) ");
            }
        }

        if (!ok) {
            // For example: "Dependent Objects: Main(Diagram) fk_order(FK) ".
            result = new DataEntryResult(false, "Objects Depend on Table", "Dependent Objects: " + sbDependent.toString());
        }

        return result;

    } // getTableOkToRemove

    private void validateForeignKey(ForeignKey fk) throws IllegalArgumentException {

        // Both the parent and child tables must exist before the key can be added.
        if (!tableExists(fk.getParTbl())) {
            throw new IllegalArgumentException(App.getResource("err.foreignKey.table.not.found") + " Table: " + fk.getParTbl().getName() + ", Database: " + getName());
        }

        if (!tableExists(fk.getChdTbl())) {
            throw new IllegalArgumentException(App.getResource("err.foreignKey.table.not.found") + " Table: " + fk.getChdTbl().getName() + ", Database: " + getName());
        }

    } // validateForeignKey



    // Getter
    public List<Schema> getSchemas() {

        List<Schema> schs = new ArrayList<>();
        for (Iterator it = this.values(Schema.getClassName()).iterator(); it.hasNext();) {
            Schema sch = (Schema)it.next();
            schs.add(sch);
        }

        return schs;

    } // getSchemas


    /**  Get every recorded DbQuery Item.  */
    public List<DbQuery> getQueries() {

        List<DbQuery> queries = new ArrayList<>();

        for (Iterator it = this.values(DbQuery.getClassName()).iterator(); it.hasNext();) {
            DbQuery query = (DbQuery)it.next();
            queries.add(query);
        }

        return queries;

    } // getQueries


    /** Returns typed collection */
    public List<Diagram> getDiagramsGen() {
        List<Diagram> list = new ArrayList<>();
        for(Iterator it = this.getDiagrams().iterator(); it.hasNext();) {
            list.add((Diagram)it.next());
        }
        return list;
    }

    @Override
    public Diagram getDiagram(String diagramName) {
        return (Diagram) this.get(Diagram.getClassName(), diagramName);
    }

    @Override
    public List getDiagrams() {
        return this.values(Diagram.getClassName());
    }

    @Override
    public Dimension getMaxSize() {
        // The size is worked out over all diagrams together by BasicDiagramSvr.
        BasicDiagramSvr basicSvr = new BasicDiagramSvr(values(Diagram.getClassName()));
        return basicSvr.getMaxSize();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public String getMapName() {
        return getClassName();
    }

    public static String getClassName() {
        return "Database";
    }

    public FkUtil getFkUtil() {
        return fkUtil_;
    }

    @Override
    public String getDisplayClzNm() {
        return this.getMapName();
    }

    @Override
    public String getDisplayClzPlural() {
        // Yields "Databases".
        return this.getDisplayClzNm() + "s";
    } // getDisplayClzPlural

    @Override
    @Deprecated
    public String getDisplayName(String mapName) {
        return nmSvr.getDisplayName(mapName);
    } // getDisplayName

    @Override
    @Deprecated
    public String getDisplayPlural(String mapName) {
        return nmSvr.getDisplayPlural(mapName);
    } // getDisplayPlural

    public NotifyMgr getNotifyMgr() {
        return notifyMgr_;
    } // getNotifyMgr

    public Element asXmlElement() {
        // Each call builds a new DOM document, so the element belongs to that fresh document.
        final Document doc = XmlHelper.getNewDocument();
        return xmlCtrl_.asXmlElement(doc, this);
    } // asXmlElement

    @Override
    public void setDirtyTracker(IDirtyTracker tracker) {
        dirtyTracker_ = tracker;
    }

    @Override
    public void notifyDirty(Object src) {
        if (dirtyTracker_ != null) {
            // The tracker always receives this database as the source, not the src passed in.
            dirtyTracker_.notifyDirty(this);
        }
        if (structureTrackable_ != null) {
            // Only a Schema source also counts as a structure change; other sources and null mark
            // dirty only.
            if (src instanceof Schema) {
                structureTrackable_.notifyStructureChanged(this, (Identifiable)src);
            }
        }
    }

    private void notifyDirty() {
        // A null source means a plain dirty notice with no structure notice.
        notifyDirty(null);
    }

    public void write() throws IOException {

        // The path is folder plus file name plus ".xml"; it is relative when no folder is set.
        String filePath = getFilePath();

        try {

            Element element = this.asXmlElement();

            XmlHelper.writeElement(element, new File(filePath));

        } catch (Exception e) {

            // Any failure during serialisation or writing is rethrown as IOException, with the
            // save-error text and the cause's message.
            LogUtil.printStackTrace(e);
            final String msg = ErrMsg.getMsgSaveError(filePath) + "\n" + e.getMessage();
            throw new IOException(msg);

        }

    } // write


    public void setFolder(String folderPath) {
         folder_ = folderPath;
         
        // Adds a trailing separator, so "/home/u/dbs" becomes "/home/u/dbs/". An empty path stays
        // empty.
        int length = folder_.length();
        if (length > 0) {
            String subStr = folder_.substring(length - 1);
            if (!subStr.equals(sep__)) {
                folder_ += sep__;
            }
        }
    }
    
    public void setFileName(String fileName) {
        // Strips one trailing ".xml" in any case: "Shop.XML" becomes "Shop", and "a.xml.xml"
        // becomes "a.xml".
        String cleanNm = fileName.replaceAll("(?i)\\.xml$", ""); // case-insensitive replace.
        fileName_ = cleanNm;
    }
    
    public String getFileName() {
        return fileName_;
    }
    
    public String getFolder() {
        return folder_;
    }
    
    public static String getDefaultFolder() {
        return App.getAppFolder() + "userdata" + sep__ + "databases" + sep__;
    }

    public String getDisplayTitle() {

        String dbName = getName();
        String fileName = getFileName();

        StringBuilder sb = new StringBuilder(dbName);

        // Name "Shop" with file "shop_v2" gives "Shop [shop_v2.xml]"; with file "shop" it gives
        // just "Shop", since case is ignored.
        if (!dbName.equalsIgnoreCase(fileName)) { // include the file name as well.
            sb.append(" [").append(fileName).append(".xml]");
        }

        return sb.toString();

    } // getDisplayTitle
    
    public String getFilePath() {

        // A database that has never been saved has no folder, so only the file name is used.
        String path = this.getFolder() != null ? this.getFolder() : "";

        StringBuilder sb = new StringBuilder(path);

        String trailer = fileName_ + ".xml";
        sb.append(trailer);

        return sb.toString();

    } // getFilePath
    
    public static String getFilePath(String databaseName) {
        
        // Unlike the instance method, this always uses the default folder and the given name, not
        // a stored folder or file name.
        StringBuilder sb = new StringBuilder(getDefaultFolder());

        String trailer = databaseName + ".xml";
        sb.append(trailer);
        
        return sb.toString();
        
    }

    public boolean tableExists(Table tbl) {

        boolean exists = false;

        // Checks every schema for the table's name without using the table's own schema, so a
        // table of the same name in any schema counts.
        for (Iterator it = values(Schema.getClassName()).iterator(); it.hasNext();) {
            Schema schema = (Schema) it.next();
            if (schema.containsTable(tbl.getName())) {
                exists = true;
            }
        }

        return exists;

    } // tableExists

    public int getTotalTableItems(String className) {
        int total = 0;
        for (Iterator it = values(Schema.getClassName()).iterator(); it.hasNext();) {
            Schema schema = (Schema) it.next();
            // Sums the per-schema counts for the given class name across all schemas.
            total += schema.getTotalTableItems(className);
        }
        return total;
    }

    public static void isNameValid(String theName) throws IllegalArgumentException {
        DbHelper.isStringEmpty(theName, "database name");
    } // isNameValid

    @Override
    public void addStructureTracker(IStructureTracker structureTracker) {
        structureTrackable_.addStructureTracker(structureTracker);
    }

    @Override
    public void removeStructureTracker(IStructureTracker structureTracker) {
        structureTrackable_.removeStructureTracker(structureTracker);
    }

    @Override
    public int getStructureTrackerCount() {
        return structureTrackable_.getStructureTrackerCount();
    } // getStructureTrackerCount

    public void reclaimMemory() {
        // Delegates to each diagram; the database itself releases nothing.
        for (Iterator it = values(Diagram.getClassName()).iterator(); it.hasNext(); ) {
            Diagram diagram = (Diagram) it.next();
            diagram.reclaimMemory();
        }
    }

    public void setNewDiagramMonitor(NewDiagramMonitor newDiagramMonitor) {
        // Only stored and returned here; this class does not call it.
        this.newDiagramMonitor = newDiagramMonitor;
    } // setNewDiagramMonitor

    public NewDiagramMonitor getNewDiagramMonitor() {
        return newDiagramMonitor;
    }

    public SqlTextStore getSqlTextStore() {
        return sqlTextStore;
    }

    public void setSqlTextStore(SqlTextStore store) {
        this.sqlTextStore = store;
    }

} // Database
