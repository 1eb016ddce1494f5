/*
 * Models a table index as a name, an ordered list of column names, clustered and unique flags, and
 * an optional owning Table. Both constructors go through initValues, which validates the name and
 * the column list before storing anything, so bad input throws IllegalArgumentException. Renaming
 * a column or the index does not touch this object: getUpdatedColumnNameInstance, getRenameDup and
 * getDup each build a new Index from a copy of the columns. Equality looks at name, flags and
 * column order but not at the table.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Immutable in practice: setName throws, and column lists leave only as copies.
 */
public final class Index implements Identifiable, ITableObj, IConfirmRemove {
	private String  					name_;
	private Table						table_ = null;
	private boolean 					clusteredFlag_;
	private boolean						unique_;
	/**
	 * initValues replaces this default with the caller's list itself, so later changes the caller
	 * makes to that list show up in this index.
	 */
	private List    					columnNames_ = new java.util.ArrayList();
	public static final String			CLZ = "Index";
	public static final String			HD_NAME = "Name";
	public static final String			HD_COLUMNS = "Columns";
	public static final String			HD_CLUSTERED = "Clustered";
	public static final String			HD_UNIQUE = "Unique";
	public static final String			HD_ID = "ID";
	public static final String			HD_COLUMN_NAME = "ColumnName";
	/**
	 * Both labels are read through App.getResource once, when the class is loaded.
	 */
	public static final String			LBL_USED_COLUMNS = App.getResource("index.columns.used.label");
	public static final String			LBL_NOT_USED_COLUMNS = App.getResource("index.columns.unused.label");

	public Index(String theName, String columnNm, boolean theClusteredFlag, boolean unique)
			throws Exception {
		// The single column is wrapped in a new one-element list so both constructors share the
		// same validation path.
		List colNms = new ArrayList();
		colNms.add(columnNm);
		this.initValues(theName, colNms, theClusteredFlag, unique);
	}
	public Index(String theName, List theColumnNames, boolean theClusteredFlag, boolean unique)
			throws Exception {
		this.initValues(theName, theColumnNames, theClusteredFlag, unique);
	}
	private void initValues(String theName, List theColumnNames, boolean theClusteredFlag, boolean unique)
			throws Exception {
		// A null name or list fails here with NullPointerException from length() or size(), before
		// any field is set.
		Index.isNameValid(theName);
		Index.isColumnNamesValid(theColumnNames);
		this.name_            = theName;
		this.columnNames_     = theColumnNames;
		this.clusteredFlag_   = theClusteredFlag;
		this.unique_          = unique;
	}
	/**
	 * Names are compared case-sensitively and columns with List.equals, so order counts: [a, b]
	 * and [b, a] are different indexes. The owning table is not compared.
	 */
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof Index)) {
			return false;
		}
		Index other = (Index)o;
		if (!other.getName().equals(this.getName())) {
			return false;
		}
		if (other.getClusteredFlag() != this.getClusteredFlag()) {
			return false;
		}
		if (other.getUnique() != this.getUnique()) {
			return false;
		}
		if (!other.getColumns().equals(this.getColumns())) {
			return false;
		}
		return true;
	}
	public boolean getConfirmRemove() {
		return false;
	}
	public static String getClassName() {
		return CLZ;
	}
	public static String getClassNamePack() {
		return getClassName();
	}
    public static String getClassAbbr() {
        return "idx";
    }
	public String getName() {
		return this.name_;
	}
	public void setName(String newName) {
		StrHelper.throwProgExcept("Index.setName() not implemented.");
	}
	public String getMapName() {
		return getClassName();
	}
	public boolean getClusteredFlag() {
		return this.clusteredFlag_;
	}
	public boolean getUnique() {
		return this.unique_;
	}
	public int getColumnCount() {
		return this.columnNames_.size();
	}
	public String getDisplayClzNm() {
		return this.getMapName();
	}
    public String getDisplayClzPlural() {
        // The plural is formed by suffixing "es", giving "Indexes".
        return this.getDisplayClzNm() + "es";
    }
	/**
	 * There is no bounds check, so an item outside 0..getColumnCount()-1 throws
	 * IndexOutOfBoundsException from the list.
	 */
	public String getColumn(int item) {
		return (String)this.columnNames_.get(item);
	}
	public String toString() {
		return this.getName() + ": " + this.getColumnsCsv()
				+ ": Clustered = " + this.getClusteredFlag() +
				", Unique = " + this.getUnique();
	}
	public List getColumns() {
		return new ArrayList(this.columnNames_);
	}
	/**
	 * Returns the same kind of copy as getColumns, typed as List<String> for callers that want
	 * generics.
	 */
	public List<String> getColumnNms() {
		return new ArrayList(this.columnNames_);
	}
	public boolean containsColumnName(String columnName) {
		return this.columnNames_.contains(columnName);
	}
	/**
	 * The new index gets an edited copy of the column list, so this index stays as it was. If
	 * oldColumnName is absent, indexOf returns -1 and get throws IndexOutOfBoundsException.
	 */
	public Index getUpdatedColumnNameInstance(String oldColumnName, String newColumnName) {
		List newColumnNames = this.getColumns();
		// For columns [a, b, c] with b renamed to x: spot is 1, remove leaves [a, c], and add at 1
		// gives [a, x, c], so the column keeps its position.
		int spot = newColumnNames.indexOf(oldColumnName);
		Object col = newColumnNames.get(spot);
		newColumnNames.remove(spot);
		newColumnNames.add(spot, newColumnName);
		// If the new Index cannot be built, the exception is only logged and null is returned, so
		// callers must check for null.
		Index newIndex = null;
		try {
			newIndex = new Index(this.name_, newColumnNames, this.clusteredFlag_, this.unique_);
		} catch (Exception e) {
			LogUtil.printStackTrace(e);
		}
		return newIndex;
	}
    /**
     * A name that fails isNameValid is logged with the prefix "IndexDupError" and gives null
     * instead of throwing.
     */
    public Index getRenameDup(String newName) {
        Index dupIdx = null;
        try {
        	dupIdx = new Index(newName, this.getColumns(),
                this.getClusteredFlag(), this.getUnique());
        } catch (Exception e) {
        	LogUtil.logErr("IndexDupError: " + e.getMessage());
        }
        return dupIdx;
    }
    public Table getTable() {
    	return this.table_;
    }
    public void setTable(Table tbl) {
    	this.table_ = tbl;
    }
	/**
	 * The copy keeps the name but not the table, because getRenameDup never calls setTable.
	 */
	public ITableObj getDup() {
		return this.getRenameDup(this.getName());
	}
	public String getColumnsCsv() {
		java.lang.StringBuffer buffer = new java.lang.StringBuffer();
		for (int i=0; i<this.columnNames_.size(); i++) {
			// The separator is written before every element except the first, so [a, b] becomes
			// "a, b" and an empty list gives "".
			if (i > 0) {
				buffer.append(", ");
			}
			buffer.append(((String)this.columnNames_.get(i)).toString());
		}
		return buffer.toString();
	}
    /**
     * Sums, over every table in the database, the count Table.size returns for the key "Index".
     */
    public static int getTotalDbCount(Database db) {
        int count = 0;
        Iterator itTable = db.getAllTables().iterator();
        while (itTable.hasNext()) {
            Table table = (Table)itTable.next();
            count += table.size(Index.getClassName());
        }
        return count;
    }
	public static void isNameValid(String theName) throws IllegalArgumentException {
		// Only the empty string is rejected; a null name throws NullPointerException.
		if (theName.length() <= 0) {
			throw new IllegalArgumentException(getMsgInvalidName(theName));
		}
	}
	public static void isColumnNamesValid(List columnNames) throws IllegalArgumentException {
		// The list needs at least one element, and each element must be a String.
		if (columnNames.size() <= 0) {
			throw new IllegalArgumentException(getMsgInvalidColumnNames(columnNames));
		}
		Iterator it = columnNames.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (!(obj instanceof String)) {
				throw new IllegalArgumentException("Index column name is not a string: " + obj.toString());
			}
		}
	}
	private static String getMsgInvalidName(String theName) {
		return "The index name can not be an empty string.";
	}
	private static String getMsgInvalidColumnNames(List theColumnNames) {
		return "At least one column must be specified for an index, but " +
			theColumnNames.size() + " column were supplied";
	}
}
