/*
 * Models a database table as a collector of named child objects (columns, indexes, triggers,
 * foreign keys and unique constraints), each kind kept in its own inner map keyed by name, with
 * the primary key held separately. Changes go through add, remove and updateItem, which keep the
 * maps consistent. Column renames cascade into the primary key, indexes, foreign keys and unique
 * constraints. Each change is then reported to the dirty tracker and to the NotifyMgr reached
 * through schema and database, and both are silent while the table has no schema or tracker.
 * Schema membership lives in a BaseSchemaObj, and a move to a differently named schema records the
 * old name in the transfer history. The table can also be dragged as a Transferable under its own
 * DataFlavor.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.element.IIntermediateCollector;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.Settable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.rename.IRenameTrackable;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.element.BaseSchemaObj;
import com.seltatro.dbwrench.element.FkUtil;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.dbwrench.notification.NotifyMgr;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;
import com.seltatro.dbwrench.object.validate.remove.ColumnRemoveUC_Checker;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/**
 * Represents a database table. <br> This Identifiable is unique by Name
 * 
 */
public final class Table implements 
		Collector, IObservable, IObserver, Identifiable, Settable, IDirtyTrackable, ICommentReadable, 
		IRenameTrackable, ISchemaObj, IIntermediateCollector, 
		IDotNotable, Transferable, IConfirmRemove {

	private String name;
	private String comment_ = "";
	private String tableOptions_ = "";
	/**
	 * Outer map from a child class name (from getClassName) to an inner map of name to
	 * Identifiable. It is filled once by buildMaps, and getInnerMap is the only read path.
	 */
	private TreeMap outerMap_;// Map<ClassName,Map<Name,Identifiable>>
	/**
	 * The same instance is stored under the Column key of outerMap_, so edits made through
	 * columnMap_ are seen by every getInnerMap(Column) lookup, and vice versa.
	 */
	private ColumnMap columnMap_;// Map<ColName,Column>
	private BasicObservable observable_;
	private PrimaryKey primaryKey_;
	/**
	 * Null until setDirtyTracker is called; notifyDirty does nothing while it is null.
	 */
	private IDirtyTracker dirtyTracker_;
	private SchemaTransferHistory schemaTransferHistory_ = null;
	private BasicCollector basicCollector_;
	private BaseSchemaObj baseSchemeObj_;
	private boolean suppressNotify_ = false;

	/**
	 * Class-name keys used by getParsedSeq for contains lookups on Database and Schema.
	 */
	private static final String SEQ_CLZ = Sequence.getClassName();
	private static final String SCH_CLZ = Schema.getClassName();

	/**
	 * Compared by identity in isDataFlavorSupported and getTransferData, so only this exact
	 * instance is accepted, not an equal DataFlavor.
	 */
	public static final DataFlavor DATA_FLAVOR = new DataFlavor(Table.class, "table");

	public Table(String theName)
	{
		// columnMap_ must exist before buildMaps, which registers it under the Column key. The
		// observable description uses the name, so the name is assigned first.
		super();
		outerMap_ = new TreeMap();
		columnMap_ = new ColumnMap();
		basicCollector_ = new BasicCollector("basicColl");
		baseSchemeObj_ = new BaseSchemaObj();
		name = theName;
		observable_ = new BasicObservable();
		buildMaps();
		schemaTransferHistory_ = new SchemaTransferHistory(this);
		observable_.setSuperDesc("Tbl:" + getName());
	}

	public Table getShallowClone()
	{
		return getShallowClone(getName());
	}

	/**
	 * Copies only the scalar settings and the schema reference; columns, indexes, keys, triggers
	 * and constraints are not carried over. The fresh table has no schema before setSchema, so
	 * setComment's notifications go nowhere and no transfer history entry is recorded.
	 */
	public Table getShallowClone(String name)
	{
		Table newTable = new Table(name);
		newTable.setComment(this.getComment());
		newTable.setTableOptions(this.getTableOptions());
		newTable.setSchema(this.getSchema());
		newTable.setUseManualSort(this.getUseManualSort());
		return newTable;
	}

	public final static int TABLE_HEADER_COUNT = 1;
	public final static String HD_NAME = "Name";
	public final static String COL_SORT = "ColSort";
	public final static String SORT_ALPHA = "Alpha";
	public final static String SORT_USER = "User";
	public final static String COMMENT_XML = "Comment";
	public final static String TABLE_OPT_XML = "TableOptions";
	public final static String TABLE_OPT_HD = "Table Options";
	public final static String NOT_READY_REMOVE = "All columns, indexes, etc. must be removed from a table before it can be deleted.";

	/**
	 * Every inner map except columns uses case-insensitive ordering, so "IDX_A" and "idx_a" are
	 * one key there. The column map's key rules are those of ColumnMap.
	 */
	private void buildMaps()
	{
		Comparator comparator = String.CASE_INSENSITIVE_ORDER;
		outerMap_.put(Column.getClassName(), columnMap_);
		outerMap_.put(Index.getClassName(), new TreeMap(comparator));
		outerMap_.put(Trigger.getClassName(), new TreeMap(comparator));
		outerMap_.put(ForeignKey.getClassName(), new TreeMap(comparator));
		outerMap_.put(UniqueConstraint.getClassName(), new TreeMap(comparator));
	}

	public void setTableOptions(String optionStr)
	{
		tableOptions_ = optionStr;
		notifyDirty();
	}

	/**
	 * Set the name.
	 * <br> NOT duplicate checked.
	 * @param the newName
	 */
	public void setName(String newName)
	{
		long id = System.currentTimeMillis();
		name = newName;

		// Disables the database NotifyMgr while the primary key is rebuilt, so setPrimaryKey's
		// intermediate notification is not sent. A single notifyTblChanged follows once it is
		// re-enabled.
		notifySetEnabled(false);

		if (primaryKey_ != null) {
			// The primary key name is re-derived from the table's new name by the PkNameBldr,
			// while the key column names stay the same.
			PkNameBldr bldr = (PkNameBldr)DbwNameBldrSvr.instance().getNameBldr("PkNameBldr");
			String newPkName = bldr.getFormedName(this);
			PrimaryKey newPk = new PrimaryKey(newPkName, primaryKey_.getKeyColumnNames());
			setPrimaryKey(newPk);
		}

		notifySetEnabled(true);

		notifyDirty();
		notifyTblChanged(null);
	}

	/**
	 * Compares name, options and comment case-sensitively, then the primary key and the schema
	 * name (two null names count as equivalent), then every inner map by name through
	 * StrHelper.identifiablesEqual.
	 */
	public boolean equals(Object o)
	{
		if (o == null)
			return false;
		else if (o == this)
			return true;
		if ((o instanceof Table) == false)
			return false;

		Table other = (Table)o;

		if (other.getName().equals(this.getName()) == false)
			return false;

		if (other.getTableOptions().equals(this.getTableOptions()) == false)
			return false;

		if (other.getComment().equals(this.getComment()) == false)
			return false;

		// Checked in both directions, so a table with a primary key never equals one without.
		if (other.getPrimaryKey() != null) {
			if (other.getPrimaryKey().equals(this.getPrimaryKey()) == false)
				return false;

		} else if (this.getPrimaryKey() != null) {
			return false;
		}

		String otherSchNm = other.getSchema() == null ? null : other.getSchema().getName();
		String thisSchNm = this.getSchema() == null ? null : this.getSchema().getName();

		if (MathUtil.isEquivalent(otherSchNm, thisSchNm) == false)
			return false;

		// maps
		String mapName;

		// Both tables got the same map keys from buildMaps, so iterating this table's keys covers
		// the other's maps as well.
		for (Iterator it = outerMap_.keySet().iterator(); it.hasNext();) {
			mapName = (String)it.next();

			if (StrHelper.identifiablesEqual(this, other, mapName) == false)
				return false;
		}

		return true;
	}

	public void setSchemaTransferHistory(SchemaTransferHistory history)
	{
		schemaTransferHistory_ = history;
	}

	public void setComment(String comment)
	{
		comment_ = comment;
		notifyTblChanged(null);
		notifyDirty();
	}

	public String getComment()
	{
		return comment_;
	}

	public SchemaTransferHistory getSchemaTransferHistory()
	{
		return schemaTransferHistory_;
	}

	public int getObserverCount()
	{
		return observable_.getObserverCount();
	}

	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}

	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);
	}

	/**
	 * Appends this table to the chain, creating one if null, so observers receive the path the
	 * update travelled.
	 */
	public void notifyObservers(UpdateChain chain)
	{
		if (chain == null) chain = new UpdateChain();
		chain.add(this);
		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);
	}

	// IObserver--------------------------------------------
	public void update(UpdateChain chain)
	{}

	/**
	 * Runs after columnMap_ already holds the renamed column, so getColumn(newColumnName) finds
	 * it. For example, renaming "id" to "user_id" rebuilds the primary key if it uses "id",
	 * replaces each index holding "id", updates foreign keys through FkUtil, and calls
	 * replaceColumn on every unique constraint.
	 */
	private void cascadeColumnNameChange(Column oldColumn, String newColumnName)
	{
		Column newColumn = getColumn(newColumnName);
		String oldColumnName = oldColumn.getName();

		if (primaryKey_ != null) {
			if (primaryKey_.containsColumnName(oldColumnName)) {
				setPrimaryKey(primaryKey_.getUpdatedColumnNameInstance(getName(), oldColumnName, newColumnName));
			}
		}

		Index current;

		for (Iterator it = getInnerMap(Index.getClassName()).values().iterator(); it.hasNext();) {
			current = (Index)it.next();

			if (current.containsColumnName(oldColumnName)) {
				// Each affected index is swapped for a renamed copy through updateItem, which
				// keeps the map entry, the dirty flag and the notifications in step.
				Index newIndex = current.getRenamedColumnInstance(oldColumnName, newColumn);
				updateItem(current, newIndex);
			}
		}

		// FKs which have this table as Parent (PK) table
		if (getFkUtil() != null) {
			getFkUtil().updateColumnNameInFks(this, oldColumnName, newColumnName);
		}

		// UCs
		for (UniqueConstraint uniqueConstraint : getUniqueConstraints()) {
			uniqueConstraint.replaceColumn(oldColumn, newColumn);
		}
	}

	/**
	 * A foreign key touches two tables, so a change to one is also reported as a change of its
	 * child table.
	 */
	private void checkChildTableUpdate(Identifiable idf)
	{
		if (idf instanceof ForeignKey) {
			ForeignKey fk = (ForeignKey)idf;
			Table chdTbl = fk.getChdTbl();

			NotifyMgr mgr = getNotifyMgr();
			if (mgr != null) {
				mgr.tableChanged(chdTbl, idf);
			}
		}
	}

	// Settable ---------------------------------------------------------
	public Identifiable get(String className)
	{
		// Only the primary key is exposed through this Settable lookup; any other class name gives
		// null.
		Identifiable idf = null;

		if (className.equals(PrimaryKey.getClassName())) {
			idf = getPrimaryKey();
		}
		return idf;
	}

	public void set(Identifiable idf)
	{
		setPrimaryKey((PrimaryKey)idf);
	}

	// Table--------------------------------------------
	public void setPrimaryKey(PrimaryKey thePrimaryKey) throws IllegalArgumentException
	{
		// When any key column is missing, the error is logged rather than thrown and primaryKey_
		// keeps its old value, yet dirty and table-changed notifications still fire. Valid keys
		// are stored as a new PrimaryKey built from the given name and column names.
		if (thePrimaryKey != null) {

			if (columnsExist(thePrimaryKey.getKeyColumnNames())) {
				primaryKey_ = new PrimaryKey(thePrimaryKey.getName(), thePrimaryKey.getKeyColumnNames());

			} else {
				String msg = "Not all the columns in the primary key (" +
						thePrimaryKey.getKeyColumnNameCsv() +
						"),\n" +
						"exist in the table: " +
						name +
						".\n" +
						"Valid table columns: " +
						StrHelper.getCsvNamed(getColumns());

				LogUtil.logErr(msg);
			}
		} else {
			primaryKey_ = null;
		}

		UpdateChain chain = new UpdateChain(thePrimaryKey);

		if (thePrimaryKey != null) {

			if (thePrimaryKey.getKeyColumnNameCount() > 0) {
				ArrayList list = thePrimaryKey.getKeyColumnNames();
				chain.add(list.get(0));
			}
		}

		notifyDirty();
		notifyTblChanged(thePrimaryKey);
	}

	public void updatePrimaryKey(String oldPrimaryKeyName, PrimaryKey primaryKey)
	{
		// removePrimaryKey throws when the old name does not match exactly, so setPrimaryKey is
		// not reached in that case.
		removePrimaryKey(oldPrimaryKeyName);
		setPrimaryKey(primaryKey);
	}

	public void removePrimaryKey(String primaryKeyName) throws IllegalArgumentException
	{
		// Name match is case-sensitive. On success, only this table's own observers are notified,
		// with a placeholder key carrying the removed key's column names; the dirty tracker and
		// NotifyMgr are not called here.
		if (primaryKey_ != null && Objects.equals(primaryKey_.getName(), primaryKeyName)) {
			// create a faux primary key to urge notify
			PrimaryKey bogusPk = new PrimaryKey("bogusPk", primaryKey_.getKeyColumnNames());
			primaryKey_ = null;
			notifyObservers(new UpdateChain(bogusPk));

		} else {
			throwPrimaryKeyNotFound(primaryKeyName);
		}
	}

	/**
	 * @param name the name to be tested.
	 * @return ITestResult with error message when not applicable.
	 */
	public static ITestResult validateName(String name)
	{
		// Rejects only null and zero-length names; a name made of spaces passes. The error text
		// comes from resource keys.
		ITestResult result = null;

		if (name == null) {
			result = new DataEntryResult(false, App.getRes("err.table.name.null"));

		} else if (name.length() == 0) {
			result = new DataEntryResult(false, App.getRes("err.table.name.empty"));

		} else {
			result = new DataEntryResult(true);
		}
		return result;
	}

	private void validateIndex(Index index) throws IllegalArgumentException
	{
		// Gathers every missing column before throwing, so the message lists all of them at once
		// rather than only the first.
		List<String> invalidColumnNames = new ArrayList<String>();

		for (Column column : index.getColumns()) {
			if (this.hasColumn(column.getName()) == false) {
				String invalidColName = column.getName();
				invalidColumnNames.add(invalidColName);
			}
		}

		if (invalidColumnNames.size() > 0) {
			throw new IllegalArgumentException("Invalid columns in index: " +
					index.getName() +
					".\n" +
					"Columns: " +
					invalidColumnNames.toString() +
					" not found in Table: " +
					this.getName());
		}
	}

	public boolean getConfirmRemove()
	{
		return true;
	}

	public String getName()
	{
		return name;
	}

	public static String getClassName()
	{
		return "Table";
	}

	public String getMapName()
	{
		return getClassName();
	}

	public String toString()
	{
		return name;
	}

	public String getTableOptions()
	{
		return tableOptions_;
	}

	public String getDisplayClzNm()
	{
		return getMapName();
	}

	public String getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}

	/**
	 * False when the table has no schema, because no FkUtil is then reachable.
	 */
	public boolean getUsedInFk()
	{
		boolean used = false;
		FkUtil fkUtil = this.getFkUtil();

		if (fkUtil != null) {
			used = fkUtil.getIsUsedInFk(this);
		}

		return used;
	}

	private FkUtil getFkUtil()
	{
		FkUtil fkUtil = null;
		Schema schema = getSchema();

		if (schema != null) {
			fkUtil = schema.getFkUtil();
		}

		return fkUtil;
	}

	public int getColumnPos(String colName)
	{
		// Position within the key order the column map returns; -1 when the name is absent.
		List columnNames = new ArrayList(getKeys(Column.getClassName()));
		return columnNames.indexOf(colName);
	}

	/**
	 * @param the name of the Column
	 * @return the Identifiable representing the column.
	 */
	public Column getColumn(String name)
	{
		return (Column)get(Column.getClassName(), name);
	}

	public ForeignKey getForeignKey(String name)
	{
		return (ForeignKey)get(ForeignKey.getClassName(), name);
	}

	/**
	 * Matches the parent table's dot notation ignoring case and returns the first match in map
	 * order, or null.
	 */
	public ForeignKey getForeignKeyByParentTable(String parentTableDotNote)
	{
		Table parentTable;
		for (ForeignKey fk : getForeignKeys()) {
			parentTable = fk.getParTbl();

			if (parentTableDotNote.equalsIgnoreCase(parentTable.getDotNote())) {
				return fk;
			}
		}

		return null;
	}

	public List<ForeignKey> getFks()
	{
		// values already copies, so the returned list can be changed without touching the table.
		List values = values(ForeignKey.getClassName());
		return new ArrayList<ForeignKey>(values);
	}

	public List<ForeignKey> getForeignKeys()
	{
		return getFks();
	}

	public List<Column> getColumns()
	{
		List values = values(Column.getClassName());
		return new ArrayList<Column>(values);
	}

	public List<Trigger> getTriggers()
	{
		List values = values(Trigger.getClassName());
		return new ArrayList<Trigger>(values);
	}

	public List<Index> getIndexes()
	{
		List<Index> idxs = new ArrayList<Index>();

		for (Iterator it = values(Index.getClassName()).iterator(); it.hasNext();) {
			Index tbl = (Index)it.next();
			idxs.add(tbl);
		}

		return idxs;
	}

	public List<UniqueConstraint> getUniqueConstraints()
	{
		List values = values(UniqueConstraint.getClassName());
		return new ArrayList<UniqueConstraint>(values);
	}

	/**
	 * @param the name of the Index
	 * @return the Identifiable representing the index.
	 */
	public Index getIndex(String name)
	{
		return (Index)get(Index.getClassName(), name);
	}

	public Trigger getTrigger(String name)
	{
		return (Trigger)get(Trigger.getClassName(), name);
	}

	public UniqueConstraint getUniqueConstraint(String name)
	{
		return (UniqueConstraint)get(UniqueConstraint.getClassName(), name);
	}

	/**
	 * @return true when the table contains an autonumber type column, false on otherwise.
	 */
	public boolean hasAutoNumberColumn()
	{
		return getAutoNumberColumn() != null;
	}

	/**
	 * @return the autonumber type column instance, or null when none found.
	 */
	public Column getAutoNumberColumn()
	{
		Column autoNumberCol = null;
		Column column;

		for (Iterator it = values(Column.getClassName()).iterator(); it.hasNext();) {
			column = (Column)it.next();

			if (column.getAutoNumber()) {
				autoNumberCol = column;
				break;
			}
		}

		return autoNumberCol;
	}

	/**
	 * @return a list of the names of all columns of type autonumber.
	 */
	public List getAutoNumberColumnNames()
	{
		List colNames = new ArrayList();
		Column column;

		for (Iterator it = values(Column.getClassName()).iterator(); it.hasNext();) {
			column = (Column)it.next();

			if (column.getAutoNumber()) {
				colNames.add(column.getName());
			}
		}

		return colNames;
	}

	/**
	 * Takes the text between the first two single quotes of the autonumber column's default value.
	 * For example, the default x('s1')y gives s1. No column, no opening quote or no closing quote
	 * all give null.
	 */
	public String getParsedSequenceNm()
	{
		String parsedSeqNm = null;
		String startStr = "'";
		String endStr = "'";

		Column autoNumCol = getAutoNumberColumn();

		if (autoNumCol != null) {
			String defaultStr = autoNumCol.getDefault();

			int startPos = defaultStr.indexOf(startStr);

			if (startPos >= 0) {
				int endPos = defaultStr.indexOf(endStr, startPos + 1);

				if (endPos >= 0) {
					parsedSeqNm = defaultStr.substring(startPos + startStr.length(), endPos);
				}
			}
		}

		return parsedSeqNm;
	}

	/**
	 * Strips double quotes, then resolves the name. A dotted name is split into schema and
	 * sequence, and only that schema is searched. A plain name is looked up in this table's schema
	 * first, then in each schema of the database in order. Returns null when nothing matches.
	 */
	public Sequence getParsedSeq()
	{
		Sequence seq = null;
		String seqNm = null;
		String parsedSeqNm = this.getParsedSequenceNm();
		Schema schSeq = null;
		String schNm = null;
		boolean seqExists = false;

		if (parsedSeqNm != null) {
			parsedSeqNm = StrHelper.removeDblQuotes(this.getParsedSequenceNm());

			// Reached only when a sequence name was parsed, and relies on the table having a
			// schema at that point.
			Database db = this.getSchema().getDb();
			
			// dot note
			if (parsedSeqNm.indexOf(".") >= 0) {
				StringPair strPair = Schema.getDotNoteParsed(parsedSeqNm);
				schNm = strPair.getStrA();
				seqNm = strPair.getStrB();

				if (db.contains(SCH_CLZ, schNm)) {
					schSeq = db.getSchema(schNm);
				}

				if (schSeq != null) {
					if (schSeq.contains(SEQ_CLZ, seqNm)) {
						seq = schSeq.getSequence(seqNm);
					}
				}
				
			} else {// no dot note
				seqNm = parsedSeqNm;
				schSeq = this.getSchema();

				if (schSeq.contains(SEQ_CLZ, seqNm)) {
					seq = schSeq.getSequence(seqNm);
					
				// if not found in default schema, search all schemas
				} else {
					boolean found = false;
					
					// The found flag stops the scan at the first schema holding a sequence with
					// that name.
					for (Iterator itSch = db.values(SCH_CLZ).iterator(); itSch.hasNext() && found == false;) {
						Schema sch = (Schema)itSch.next();
						
						if (sch.contains(SEQ_CLZ, seqNm)) {
							found = true;
							schSeq = sch;
							seq = schSeq.getSequence(seqNm);
						}
					}
				}
			}
		}

		return seq;
	}

	public String getDisplayName(String mapName)
	{
		return App.getResource("display.name." + mapName);
	}

	public String getDisplayPlural(String mapName)
	{
		return App.getResource("display.plural." + mapName);
	}

	/**
	 * For example, table orders in schema sales gives "orders (sales)" when the database has
	 * several schemas, otherwise just "orders". A schema is required.
	 */
	public String getSchemaBracket()
	{
		if (getSchema().getDbHasManySchemas()) {
			return getName() + " (" + getSchema().getName() + ")";
		}

		return getName();
	}

	// ISchemaObj -------------------------------------
	public String getDotNote()
	{
		return baseSchemeObj_.getDotNote(this);
	}

	public String getParentClassNm()
	{
		return Schema.getClassName();
	}

	/**
	 * Checks whether the column may be removed and drops it from the primary key if needed.
	 * @param the Column which will be removed
	 * @return true if the removal is allowed to proceed; otherwise an IllegalArgumentException
	 *         detailing the removal requirements is thrown.
	 */
	private boolean checkRemove(Column column) throws IllegalArgumentException
	{
		// Runs in a fixed order: indexes, then foreign keys, then unique constraints, each failing
		// by throwing. Only when all three pass is the column dropped from the primary key, so a
		// refused removal leaves the key untouched.
		String columnName = column.getName();

		List indexColumnNames;

		boolean ok = true;

		// ---check for index --------------
		List useIndexes = new ArrayList();

		Index index;
		String msg;

		for (Iterator it = values(Index.getClassName()).iterator(); it.hasNext();) {
			index = (Index)it.next();
			indexColumnNames = index.getIndexColumnNames();

			if (indexColumnNames.contains(columnName)) {
				useIndexes.add(index.getName());
			}
		}

		if (useIndexes.isEmpty() == false) {
			ok = false;
			msg = "Column '" +
					columnName +
					"' can not be removed while used in index(es): " +
					useIndexes.toString() +
					"\nRemove the index(es) first.";
			throw new IllegalArgumentException(msg);
		}

		// ---check for FKs --------------
		ForeignKey fkUsed = null;
		// Checked under relation id 0 and then 1, the values passed to FkUtil.getFksForTable and
		// ForeignKey.getUsesColumn; the first foreign key found is named in the message.
		fkUsed = usedInFkDisp(column, 0);

		if (fkUsed == null) {
			fkUsed = usedInFkDisp(column, 1);
		}

		if (fkUsed != null) {
			ok = false;
			msg = "Column '" +
					columnName +
					"' can not be removed while used in foreign key(s): " +
					fkUsed.getName() +
					"\nRemove the foreign key(s) first.";
			throw new IllegalArgumentException(msg);
		}

		// ---check for UC --------------
		ColumnRemoveUC_Checker ucChecker = new ColumnRemoveUC_Checker();
		ITestResult ucRslt = ucChecker.isOkToRemove(this, column);

		if (ucRslt.getPassed() == false) {
			ok = false;
			throw new IllegalArgumentException(ucRslt.getDetail());
		}

		// ---check for primary key --------------
		if (primaryKey_ != null) {
			ArrayList columnNames = primaryKey_.getKeyColumnNames();

			// For example, with key (a, b), removing b leaves key (a) under the same name. With
			// key (a), removing a clears the key to null.
			if (columnNames.contains(columnName) == true) {
				// remove column if not in fk but in pk
				columnNames.remove(columnName);
				PrimaryKey newPk = (!columnNames.isEmpty() ?
						new PrimaryKey(primaryKey_.getName(), columnNames) : null);
				setPrimaryKey(newPk);
			}
		}

		return ok;
	}

	/**
	 * Returns the first foreign key of the given relation that uses the column, or null when none
	 * does or the table has no schema.
	 */
	public ForeignKey usedInFkDisp(Column column, int relationId)
	{
		ForeignKey fkUsed = null;
		ForeignKey fk;

		FkUtil fkUtil = getFkUtil();

		if (fkUtil != null) {
			List fks = fkUtil.getFksForTable(this, relationId);

			for (Iterator itFks = fks.iterator(); itFks.hasNext() && fkUsed == null;) {
				fk = (ForeignKey)itFks.next();

				if (fk.getUsesColumn(column, relationId)) {
					fkUsed = fk;
				}
			}
		}

		return fkUsed;
	}

	public PrimaryKey getPrimaryKey()
	{
		return primaryKey_;
	}

	public void setColumnPosition(Column column, int newPos)
	{
		// Only reports a table change, while setSortedList and setUseManualSort also mark the
		// table dirty.
		columnMap_.setColumnPostion(column, newPos);
		notifyTblChanged(null);
	}

	public void setSortedList(List sortedList)
	{
		columnMap_.setSortedList(sortedList);
		notifyDirty();
		notifyTblChanged(null);
	}

	public void setUseManualSort(boolean useManualSort)
	{
		columnMap_.setUseManualSort(useManualSort);
		notifyDirty();
		notifyTblChanged(null);
	}

	public boolean getUseManualSort()
	{
		return columnMap_.getUseManualSort();
	}

	public boolean hasColumns()
	{
		return size(Column.getClassName()) > 0;
	}

	public boolean hasIndexes()
	{
		return size(Index.getClassName()) > 0;
	}

	public boolean hasTriggers()
	{
		return size(Trigger.getClassName()) > 0;
	}

	public boolean hasUniqueConstraints()
	{
		return size(UniqueConstraint.getClassName()) > 0;
	}

	public boolean hasForeignKeys()
	{
		return size(ForeignKey.getClassName()) > 0;
	}

	public boolean columnsExist(Collection columnNames)
	{
		// Every name is checked without stopping early; an empty collection yields true.
		boolean allExist = true;

		for (Iterator it = columnNames.iterator(); it.hasNext();) {
			String columnName = (String)it.next();
			allExist &= hasColumn(columnName);
		}

		return allExist;
	}

	public boolean hasColumn(String columnName)
	{
		// Lookup follows the column map's key rules, not the case-insensitive order of the other
		// maps.
		Set columnNames = getKeys(Column.getClassName());
		return columnNames.contains(columnName);
	}

	public boolean contains(String mapName, String identifiableName)
	{
		// Name matching follows the inner map's comparator, which ignores case for every map
		// except columns.
		return getInnerMap(mapName).containsKey(identifiableName);
	}

	public List getFkColNames()
	{
		List tableFks = values("ForeignKey");
		// A HashSet removes duplicates, so the returned order is unspecified.
		Set fkColumnNames = new HashSet();

		for (Iterator it = tableFks.iterator(); it.hasNext();) {
			ForeignKey fk = (ForeignKey)it.next();

			fkColumnNames.addAll(fk.getChildColumnsOld());
		}

		return new ArrayList(fkColumnNames);
	}

	/**
	 * Orders foreign keys by the column position of their first child column. A foreign key whose
	 * first child column is not a current column name is left out.
	 */
	public List<ForeignKey> getFksInOrder()
	{
		List<ForeignKey> fks = new ArrayList<ForeignKey>();

		for (Iterator it = values(Column.getClassName()).iterator(); it.hasNext();) {
			Column col = (Column)it.next();

			fks.addAll(getFksForColumn(col));
		}

		return fks;
	}

	public List<ForeignKey> getFksForColumn(Column col)
	{
		List<ForeignKey> fks = new ArrayList<ForeignKey>();

		List<ForeignKey> tableFks = this.getFks();
		String firstColNm;

		for (ForeignKey testFk : tableFks) {
			// Requires every foreign key to have at least one child column. The comparison is
			// case-sensitive.
			firstColNm = (String)testFk.getChildColumnsOld().get(0);

			if (firstColNm.equals(col.getName())) {
				fks.add(testFk);
			}
		}

		return fks;
	}

	public boolean getIsFkCol(String colNm)
	{
		// Both sides are lowercased, so the match ignores case, unlike getFksForColumn.
		List fkColNmsLc = StrHelper.getLowerCase(getFkColNames());
		return fkColNmsLc.contains(colNm.toLowerCase());
	}

	public List<Index> getIndexesForColumn(Column column)
	{
		String inColumnNm = column.getName();
		List<Index> indexes = new ArrayList<Index>();

		// Only index entries that are Column instances are compared, by name ignoring case.
		for (Index testIdx : getIndexes()) {
			for (IIndexColumn indexColumn : testIdx.getIndexColumns()) {
				if (indexColumn instanceof Column) {
					String indexColumnNm = ((Column)indexColumn).getName();

					if (indexColumnNm.equalsIgnoreCase(inColumnNm)) {
						indexes.add(testIdx);
					}
				}
			}
		}

		return indexes;
	}

	public boolean getIsIndexColumn(Column column)
	{
		List<Index> indexes = getIndexesForColumn(column);
		return !indexes.isEmpty();
	}

	private void checkColumnCascades(Column oldColumn, Column newColumn)
	{
		String oldName = oldColumn.getName();
		String newName = newColumn.getName();

		// Compared case-sensitively, so a case-only rename such as "Id" to "ID" still cascades.
		if (oldName.equals(newName) == false) {
			cascadeColumnNameChange(oldColumn, newName);
		}
	}

	public List getItemNames(String mapName)
	{
		List names = new ArrayList();
		Identifiable idf;

		for (Iterator it = values(mapName).iterator(); it.hasNext();) {
			idf = (Identifiable)it.next();
			names.add(idf.getName());
		}

		return names;
	}

	public void throwColumnNotFound(String theColumnName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Column Name: " + theColumnName + " not found in table: " + name);
	}

	private void throwPrimaryKeyNotFound(String thePrimaryKeyName) throws IllegalArgumentException
	{
		throw new IllegalArgumentException("Primary Key: " + thePrimaryKeyName + " not found in table: " + name);
	}

	/**
	 * @param idf the Identifiable instance to add to this table
	 * @param notifyFlag true when the model should be notified, false to suppress all
	 *        notifications resulting from this add.
	 */
	public void addDisp(Identifiable idf, boolean notifyFlag) throws IllegalArgumentException
	{
		// Invalid indexes are rejected before touching the map. put replaces any entry under the
		// same key; duplicate checks belong to add.
		if (idf instanceof Index) {
			validateIndex((Index)idf);
		}

		Map innerMap = getInnerMap(idf.getMapName());
		innerMap.put(idf.getName(), idf);

		// The table observes its children and sets itself as their owner, the reverse of what
		// remove undoes.
		if (idf instanceof IObservable) {
			((IObservable)idf).addObserver(this);
		}

		if (idf instanceof ITableObj) {
			((ITableObj)idf).setTable(this);
		}

		// updateItem passes false so its own single notification, sent after the old entry is
		// gone, is the only one.
		if (notifyFlag) {
			notifyTblChanged(idf);
			checkChildTableUpdate(idf);
		}
	}

	/**
	 * Enables or disables the notifications of the database's NotifyMgr.
	 */
	private void notifySetEnabled(boolean enabled)
	{
		// Nothing happens while the table has no schema.
		if (getSchema() != null) {
			NotifyMgr mgr = getSchema().getDb().getNotifyMgr();
			mgr.setEnabled(enabled);
		}
	}

	private NotifyMgr getNotifyMgr()
	{
		NotifyMgr mgr = null;

		if (getSchema() != null) {
			if (getSchema().getDb() != null) {
				mgr = getSchema().getDb().getNotifyMgr();
			}
		}

		return mgr;
	}

	public void notifyTblChanged(Identifiable idf)
	{
		// Silent while the table is detached, e.g. while getShallowClone fills a fresh table
		// before setSchema.
		NotifyMgr mgr = getNotifyMgr();
		if (mgr != null) {
			mgr.tableChanged(this, idf);
		}
	}

	private void cascadeFkRename(ForeignKey oldFk, ForeignKey newFk)
	{
		Schema sch = getSchema();

		if (sch != null) {
			Database db = sch.getDb();

			if (db != null) {
				db.cascadeFkRename(oldFk, newFk);
			}
		}
	}

	/**
	 * @param colNms column names for which to return corresponding column instances.
	 * @return a list of columns corresponding to the given list of column names.
	 */
	public List<Column> getColsFromNms(List<String> colNms)
	{
		List<Column> cols = new ArrayList<Column>();
		Column col;

		for (String colNm : colNms) {
			col = getColumn(colNm);
			cols.add(col);
		}

		return cols;
	}

	/*------------- Collector --------------*/
	public ITestResult add(Identifiable idf) throws IllegalArgumentException
	{
		// Duplicate names are refused before adding. Exceptions from addDisp, such as an invalid
		// index, come back as a failed result instead of being thrown.
		ITestResult result = checkDuplicateName(idf.getMapName(), idf.getName());

		if (result.getPassed() == false) return result;

		try {
			addDisp(idf, true);
			notifyDirty();

		} catch (Exception e) {
			String msg = "Table.add() idfName: " + idf.getName() + ", err:" + e.getMessage();
			result = new DataEntryResult(false, msg);
		}

		return result;
	}

	public Identifiable get(String mapName, String identifiableName)
	{
		// Returns null after logging the names and a stack trace when the entry is absent.
		if (getInnerMap(mapName).containsKey(identifiableName)) {
			return (Identifiable)getInnerMap(mapName).get(identifiableName);
		}

		LogUtil.logErr(FileHelper.getResource("err.msg.identifiable.not.found") + "\n" +
				"Identifiable: " +
				identifiableName +
				"\n" +
				"MapName:      " +
				mapName +
				"\n" +
				"Table:        " +
				this.getName());

		LogUtil.logErr(StrHelper.getStackTraceAsStr("Stack Trace:"));

		return null;
	}

	/**
	 * @param the outer map name (class name) to look under.
	 * @return a set of the keys in the same order as they are stored in the collection.
	 */
	public Set getKeys(String mapName)
	{
		return getInnerMap(mapName).keySet();
	}

	/**
	 * @param the outer map name (class name) to look under.
	 * @return a list of the values in the collection.
	 */
	public List values(String mapName)
	{
		// A copy, so callers may add or remove items while iterating the result.
		return new ArrayList(getInnerMap(mapName).values());
	}

	public void remove(String mapName, String identifiableName) throws IllegalArgumentException
	{
		Map innerMap = getInnerMap(mapName);
		// Fetched before removal so the removed object can still be detached and reported.
		Identifiable idf = get(mapName, identifiableName);

		// column remove check
		if (mapName.equals(Column.getClassName())) {
			// Runs before the map removal; when it throws, the table is unchanged apart from the
			// log entry.
			checkRemove((Column)innerMap.get(identifiableName));
		}

		innerMap.remove(identifiableName);

		if (idf instanceof ITableObj) {
			((ITableObj)idf).setTable(null);
		}

		notifyDirty();
		notifyTblChanged(idf);
		checkChildTableUpdate(idf);
	}

	/**
	 * @param idf the Identifiable to be renamed.
	 * @param oldName the old name of the Identifiable
	 * @param newName the new name of the Identifiable
	 */
	public void rename(Identifiable idf, String oldName, String newName)
	{
		// Only columns are renamed here, by building a renamed copy and passing it through
		// updateItem so cascades run; other kinds are only logged.
		if (idf instanceof Column) {
			Column oldCol = (Column)idf;
			Column newCol = oldCol.getRenameDup(newName);
			updateItem(oldCol, newCol);

		} else {
			LogUtil.logErr("Table.rename() not implemented");
		}
	}

	public int size(String mapName)
	{
		return getInnerMap(mapName).size();
	}

	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf)
	{
		ITestResult result = BasicCollector.checkNotDuplicateUpdate(this, oldIdf, newIdf);
		if (result.getPassed() == false) return result;

		// Equal objects cause no change and no notification; the duplicate check result is still
		// returned.
		if (newIdf.equals(oldIdf) == false) {
			if (oldIdf instanceof Column) {
				// Columns are replaced inside columnMap_ itself, then the new column gets its
				// table link and the rename cascades.
				columnMap_.updateIdf(oldIdf, newIdf);
				((ITableObj)newIdf).setTable(this);
				checkColumnCascades((Column)oldIdf, (Column)newIdf);

			} else {
				addDisp(newIdf, false);

				if (oldIdf instanceof ForeignKey) {
					cascadeFkRename((ForeignKey)oldIdf, (ForeignKey)newIdf);
				}

				// The other maps ignore case, so a case-only rename has already overwritten the
				// same entry through put; removing the old name then would delete the new item.
				if (oldIdf.getName().equalsIgnoreCase(newIdf.getName()) == false) {
					Map innerMap = getInnerMap(oldIdf.getMapName());
					innerMap.remove(oldIdf.getName());
				}
			}

			// The child-table, dirty and table-changed notifications run once, after the maps are
			// consistent.
			checkChildTableUpdate(newIdf);

			notifyDirty();
			notifyTblChanged(newIdf);
		}

		return result;
	}

	public ITestResult checkDuplicateName(String mapNm, String newNm)
	{
		ITestResult result;
		Map innerMap = getInnerMap(mapNm);

		result = basicCollector_.checkDuplicateNameDisp(innerMap, mapNm, newNm);

		return result;
	}

	// End Collector --------------------

	// private methods
	private Map getInnerMap(String mapName)
	{
		Map map;

		// An unknown map name returns null. A null name makes TreeMap.get throw; that is caught
		// and logged, and a fresh empty HashMap is returned, so writes to it are lost.
		try {
			map = (Map)outerMap_.get(mapName);

		} catch (Exception e) {
			LogUtil.logMsg("Table.getInnerMap() mapName: " + mapName + ", err:" + e.getMessage());
			map = new HashMap();
		}

		return map;
	}

	private void notifyDirty()
	{
		if (dirtyTracker_ != null) {
			dirtyTracker_.notifyDirty(this);
		}
	}

	// IDirtyTrackable--------------------------------------------

	public void setDirtyTracker(IDirtyTracker tracker)
	{
		dirtyTracker_ = tracker;
	}

	public Schema getSchema()
	{
		return baseSchemeObj_.getSchema();
	}

	public void setSchema(Schema schema)
	{
		Schema oldSchema = baseSchemeObj_.getSchema();

		// History is recorded only when both schemas exist and their names differ ignoring case.
		// Moving from sales to hr records sales; moving from sales to SALES, or to or from no
		// schema, records nothing.
		if (oldSchema != null && schema != null) {
			String oldSchNm = oldSchema.getName();
			String newSchNm = schema.getName();
			boolean isDifferent = oldSchNm.equalsIgnoreCase(newSchNm) == false;

			if (isDifferent) {
				schemaTransferHistory_.addSchemaTransfer(oldSchNm);
			}
		}

		baseSchemeObj_.setSchema(schema);

		notifyTblChanged(null);
	}

	public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas, boolean doDblQuote,
			IStrEscapeCtrl strEscapeCtrl)
	{
		return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, doDblQuote, strEscapeCtrl);
	}

	/**
	 * The clone receives this table's schema and then null; neither step records transfer history,
	 * since the clone starts without a schema.
	 */
	public ISchemaObj getDupSchemaNull()
	{
		Table tblDup = getShallowClone();
		tblDup.setSchema(null);
		return tblDup;
	}

	public Collector getSuperCollector()
	{
		// Null while the table is detached.
		return getSchema();
	}

	// Transferable ------------------------------
	public DataFlavor[] getTransferDataFlavors()
	{
		DataFlavor[] dataFlavors = new DataFlavor[1];
		dataFlavors[0] = DATA_FLAVOR;
		return dataFlavors;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		// Identity test against DATA_FLAVOR, matching getTransferData.
		return (flavor == DATA_FLAVOR ? true : false);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		Object oResult;
		if (flavor == DATA_FLAVOR) {
			// Hands over this very table, not a copy, so a drop target works on the live object.
			oResult = this;

		} else {
			throw new UnsupportedFlavorException(flavor);
		}
		return oResult;
	}
}
