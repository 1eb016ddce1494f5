package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Index implements Identifiable, ITableObj, IConfirmRemove {
	/** The name of the table index. */
	private String name_;
	/** The table this index belongs to. */
	private Table table_ = null;
	/** A 'clustered' flag value, identifying if the index should cluster it's column values */
	private boolean clusteredFlag_;
	/** A 'unique' flag value, identifying if the index forces a unique constraint on it's column values */
	private boolean unique_;

	private boolean fullText;
	private boolean spatial;
	private String optionText = "";

	/** A list of IndexColumn objects representing the column(s) fromwhere values are indexed */
	private List<IIndexColumn> indexColumns = new ArrayList<IIndexColumn>();	

	public static final String CLZ = "Index";
	public static final String HD_NAME = "Name";
	public static final String HD_COLUMNS = "Columns";
	public static final String HD_CLUSTERED = "Clustered";
	public static final String HD_UNIQUE = "Unique";
	public static final String HD_ID = "ID";
	public static final String HD_COLUMN_NAME = "ColumnName";

	public static final String LBL_USED_COLUMNS = App.getResource("index.columns.used.label");
	public static final String LBL_NOT_USED_COLUMNS = App.getResource("index.columns.unused.label");
	
	/**
	 * Creates a new index object comprised of one column.
	 * @param theName The name of the table index.
	 * @param column The table column the index applies to.
	 * @param theClusteredFlag 'clustered' flag identifying if the index should keep it's values stored in a clustered order.
	 * @param unique 'unique' flag identifying if the index forces unique values.
	 */
	public Index(String theName, IIndexColumn column, boolean theClusteredFlag, boolean unique) throws Exception {
		// The single column is wrapped in a new list of one element, which always passes the
		// non-empty column check.
		List<IIndexColumn> columns = new ArrayList<IIndexColumn>();
		columns.add(column);
		initValues(theName, columns, theClusteredFlag, unique);
	}
	
	/**
	 * Creates a new index object comprised of one or more columns.
	 * @param theName The name of the table index.
	 * @param indexColumns The columns the index applies to.
	 * @param theClusteredFlag 'clustered' flag identifying if the index should keep it's values stored in a clustered order.
	 * @param unique 'unique' flag identifying if the index forces unique values.
	 */
	public Index(String theName, List<IIndexColumn> indexColumns, boolean theClusteredFlag, boolean unique) throws Exception {
		initValues(theName, indexColumns, theClusteredFlag, unique);
	}	

	@Override
	public Index clone() {
		Index clone = null;
		
		try {
			// Passing getIndexColumns() gives the clone its own copy of the list, so later
			// in-place column renames on either index do not affect the other. The column objects
			// themselves are shared.
			clone = new Index(
				getName(),
				getIndexColumns(),
				getClusteredFlag(),
				getUnique());
			clone.setFullText(getFullText());
			clone.setSpatial(getSpatial());
			clone.setOptionText(getOptionText());
		} catch (Exception ex) { // This should never happen, since the index info are coming from an existing index.
			LogUtil.logErr("Could not close index: " + getName() + ". Error: " + ex.getMessage());
		}
		
		return clone;
	}	

	public Index getRenameDup(String newName) {
		Index dupIdx = clone();
		dupIdx.setName(newName);
		return dupIdx;
	}
	
	/**
	 * Validation runs before any field is assigned, so a rejected name or column list leaves the
	 * object without a name or columns.
	 */
	private void initValues(String theName, List<IIndexColumn> indexColumns, boolean theClusteredFlag, boolean unique) throws Exception {
		isNameValid(theName);
		isColumnNamesValid(indexColumns);
		
		name_ = theName;				
		setIndexColumns(indexColumns);
		clusteredFlag_ = theClusteredFlag;
		unique_ = unique;
	}
	
	public void setIndexColumns(List<IIndexColumn> indexColumns) {
		// The caller's list is stored as is, not copied. getRenamedColumnInstance later changes it
		// in place, so the caller sees those changes.
		this.indexColumns = indexColumns;
	}

	/**
	 * Compares this object to another to check for equivalency.
	 * @param o The other object.
	 * @return True if the two objects are equal. False otherwise.
	 */
	public boolean equals(Object o) {
		if (o == null) { return false; }
		if (o == this) { return true; }
		if (!(o instanceof Index)) { return false; }
		Index other = (Index)o;

		// Table membership is not compared, so indexes on different tables with the same settings
		// count as equal.
		if (!( other.getName().equals(getName()))) { return false; }
		if (!( other.getClusteredFlag() == getClusteredFlag())) { return false; }
		if (!( other.getUnique() == getUnique())) { return false; }
		// List equality is order sensitive, so (a, b) and (b, a) are different indexes.
		if (!( other.getIndexColumns().equals(getIndexColumns()))) { return false; }
		if (!( other.getFullText() == getFullText())) { return false; }
		if (!( other.getSpatial() == getSpatial())) { return false; }
		if (!( other.getOptionText().equals(getOptionText()))) { return false; }

		return true;
	}

	/**
	 * Computes a hash code from the name and flags that equals() compares, so equal indexes hash alike.
	 * @return The hash code of this index.
	 */
	public int hashCode() {
		int result = (getName() == null) ? 0 : getName().hashCode();
		result = 31 * result + (getClusteredFlag() ? 1 : 0);
		result = 31 * result + (getUnique() ? 1 : 0);
		result = 31 * result + (getFullText() ? 1 : 0);
		result = 31 * result + (getSpatial() ? 1 : 0);
		return result;
	}

	public boolean getConfirmRemove() {
		return false;
	}
	
 	/**
   		 * This returns a name like "Index". It does not contain spaces so
   		 * it is usable for things like hash keys.
   		 */
  	static public String getClassName() {
	    	return CLZ;
  	}
  
  	/**
  	 * This is the same thing as getClassName().
  	 */
  	static public String getClassNamePack() {
	    	return getClassName();
  	}
  
	/**
	 * Gets the 3 character abbreviation of this class.
	 *
	 * @return A 3 character abbreviation of the class name.
	 */
  	static public String getClassAbbr() {
		return "idx";
  	}	
	
	/**
	 * Gets the unqualified name of this index.  
	 * @return The unqualified name
	 */
	public String getName() {
		return name_;
	}
	
	public void setName(String newName) {
		name_ = newName;
	}		

	/**
	 * Gets the name of this class. Same as getClassName().
         * @see getClassName().
	 */
	public String getMapName() {
		return getClassName();
	}

	/** Tells if this index will 'cluster' it's stored values. */
	public boolean getClusteredFlag() {
		return clusteredFlag_;
	}
	
	/** Tells if this index will force unique constraints on it's values. */
	public boolean getUnique() {
		return unique_;
	}	

	/** Gets the number of columns this index uses. */
	public int getColumnCount() {
		return indexColumns.size();
	}

	public String getDisplayClzNm() {
		return getMapName();
	}

	public String getDisplayClzPlural() {
		// Appending "es" to "Index" gives "Indexes".
		return getDisplayClzNm() + "es";
	}

	public IIndexColumn getIndexColumn(int i) {
		return indexColumns.get(i);
	}	
	
	public boolean getClusteredFlag_() {
		return clusteredFlag_;
	}

	public void setClusteredFlag_(boolean clusteredFlag_) {
		this.clusteredFlag_ = clusteredFlag_;
	}

	public boolean getFullText() {
		return fullText;
	}

	public void setFullText(boolean fullText) {
		this.fullText = fullText;
	}

	public String getOptionText() {
		return optionText;
	}

	public void setOptionText(String optionText) {
		this.optionText = optionText;
	}

	public boolean getSpatial() {
		return spatial;
	}

	public void setSpatial(boolean spatial) {
		this.spatial = spatial;
	}

	public void setUnique(boolean unique) {
		unique_ = unique;
	}

	public String toString() {
		return getName() + ": " + getIndexColumnDdlTextsCSV() + ": Clustered = " + getClusteredFlag() + ", Unique = " + getUnique();
	}		

	/**
	 * Only entries that are actually Column instances are returned. Any other IIndexColumn kind is
	 * skipped, so the result can be shorter than getColumnCount().
	 */
	public List<Column> getColumns() {
		List<Column> columns = new ArrayList<Column>();
		
		for (IIndexColumn indexColumn: getIndexColumns()) {
			if (indexColumn instanceof Column) {
				columns.add((Column)indexColumn);
			}
		}		
		
		return columns;
	}
	
	/** Gets the columns this index applies to. */
	public List<IIndexColumn> getIndexColumns() {
		return new ArrayList<IIndexColumn>(indexColumns);
	}	

	/**
	 * Names come from getInIndexDdl(), the column's text as written in index DDL, so matching uses
	 * that text and not a bare column name.
	 */
	public List<String> getIndexColumnNames() {
		List<String> columnNames = new ArrayList<String>();
		
		for (IIndexColumn indexColumn: getIndexColumns()) {
			columnNames.add(indexColumn.getInIndexDdl());
		}
		
		return columnNames;
	}
	
	/**
	 * The match is exact and case sensitive, unlike PrimaryKey.containsColumnName.
	 */
	public boolean containsColumnName(String columnName) {
		return getIndexColumnNames().contains(columnName);
	}

	/**
	 * Replaces the index column matching the old column name with the new column, in place.
	 * @param oldColumnName The name of the column to replace.
	 * @param newColumn The column to put at the same position.
	 * @return This index.
	 */
	public Index getRenamedColumnInstance(String oldColumnName, Column newColumn) {
		// If the old name is absent, indexOf gives -1 and get(-1) throws
		// IndexOutOfBoundsException.
		int spot = getIndexColumnNames().indexOf(oldColumnName);
	
		IIndexColumn indexColumn = indexColumns.get(spot);
		// remove(Object) deletes the first equal element. If an equal column sits earlier in the
		// list, a different slot may be removed than the one at spot.
		indexColumns.remove(indexColumn);

		// Inserting at the same spot keeps column order. For example, [a, b, c] renaming b becomes
		// [a, b2, c].
		indexColumns.add(spot, newColumn);
		
		return this;
	}	
	
 	public Table getTable() {
 		return table_;
 	}
  
  	public void setTable(Table tbl) {
    		table_ = tbl;
  	}

  	/**
  	 * The duplicate keeps the same name but has its own column list.
  	 */
  	public ITableObj getDup() {
  		return getRenameDup(getName());
  	}

	/**
	 * Creates a comma separated list of the column names this index applies to.
	 * @return ',' separated column names (i.e. 'col1, col2, col3') in the same order as they were added.
	 */
	public String getIndexColumnDdlTextsCSV() {
		StringBuilder buffer = new StringBuilder();

		for (IIndexColumn indexColumn: getIndexColumns()) {
			if (indexColumn != null) {
				// A separator is written only once something is already in the buffer, and null
				// entries are skipped, so there are no leading or doubled commas.
				if (buffer.length() > 0) { buffer.append(", "); }

				buffer.append(indexColumn.getInIndexDdl());
			}
		}

		return buffer.toString();
	}

	/**
	 * Counts the indexes of all tables in the database.
	 */
	static public int getTotalDbCount(Database db) {
		int count = 0;
		
	    Iterator itTable = db.getAllTables().iterator();
		while (itTable.hasNext()) {
			Table table = (Table) itTable.next();
			// Each table is asked for the count stored under the "Index" key.
			count += table.size(getClassName());
		}
		
		return count;		
	}
	
	/**
	 * Validates that the name of a index object is valid. 
	 * @throws IllegalArgumentException An exception is thrown if the supplied name is empty.
	 */
	public static void isNameValid(String theName) throws IllegalArgumentException {
		// A null name throws NullPointerException here, not IllegalArgumentException.
		if (theName.length() <= 0) { throw new IllegalArgumentException(getMsgInvalidName(theName)); }
	}

	/**
	 * Validates that enough columns were provided to create a valid index object.
	 * This method does NOT check to ensure the columns actually exist, because no schema objects
	 * are passed in.  
	 * @throws IllegalArgumentException An exception is thrown if the supplied list of column names is invalid.
	 */
	public static void isColumnNamesValid(List<IIndexColumn> indexColumns) throws IllegalArgumentException {
		// Only emptiness is checked. Duplicate or null entries pass, and a null list throws
		// NullPointerException.
		if (indexColumns.size() <= 0) { throw new IllegalArgumentException(getMsgInvalidColumnNames(indexColumns)); }	
	}		

	private static String getMsgInvalidName(String theName) {
		return "The index name can not be an empty string.";
	}	

	private static String getMsgInvalidColumnNames(List theColumnNames) {
		// For an empty list, the message reads "... but 0 column were supplied".
		return "At least one column must be specified for an index, but " + theColumnNames.size() + " column were supplied"; 
	}
}
