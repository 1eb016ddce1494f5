package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PrimaryKey implements Identifiable {
	/** The name of the primary key. */
	private String name_;
	/** The key column names. */
	private ArrayList columnNames_;
	
	/** The number of table column header labels. */
	public static final int TABLE_HEADER_COUNT = 2;
	
	public static final String HD_NAME = "Name";
	public static final String HD_KEY_COLUMN = "Key Column";
	public static final String HD_KEY_COLUMN_PACKED = "KeyColumn";
	public static final String CLZ = "PrimaryKey";
	
	/**
	 * Create a new primary key object.
	 * @param name The name of the primary key.
	 * @param columnNames The column names that make up the primary key.  
	 * @throws IllegalArgumentException An exception is thrown if the primary key data is invalid.
	 */
	public PrimaryKey(String name, ArrayList columnNames) throws IllegalArgumentException { 
		// Only the name is validated. The column list may be empty or null; a null list makes
		// later size and iteration calls throw NullPointerException.
		validateData(name, columnNames);
		
		name_ = name;
		// The caller's list is kept without copying.
		columnNames_ = columnNames;
	}

	/**
	 * Validate the primary key data.
	 * @param name The name of the primary key.
	 * @param columnNames The column names.  
	 * @throws IllegalArgumentException An exception is thrown if the primary key name is empty.
	 */
	private void validateData(String name, ArrayList columnNames) throws IllegalArgumentException { 
		Validator.isStringEmpty(name, "primary key name");
	}
	
	/**
	 * Compares this object to another to check for equivalency.
	 * @param o The other object.
	 * @return True if the two objects are equal. False otherwise.
	 */
	public boolean equals(Object o) {
		if (o == null) { return false; }
		if (o == this) { return true; }
		if (!(o instanceof PrimaryKey)) { return false; }
		PrimaryKey other = (PrimaryKey)o;
		
		if (!( other.getName().equals(getName()))) { return false; }		
		// Column order matters, because ArrayList equality compares elements by position.
		if (!( other.getKeyColumnNames().equals(getKeyColumnNames()))) { return false; }		
		
		return true;
	}		
	
	public List<Column> getPkColumns(Table table) {
		List<Column> cols = new ArrayList<Column>();
		
		Iterator it = columnNames_.iterator();
		while (it.hasNext()) {
			String colNm = (String)it.next();
			// Each name is resolved against the given table. Whatever getColumn returns for an
			// unknown name is added unchanged.
			Column col = table.getColumn(colNm);
			cols.add(col);
		}
		
		return cols;
	}
	
	public PrimaryKey clone(String cloneName) {
		return new PrimaryKey(cloneName, StrHelper.cloneStringList(columnNames_));		
	}
	
 	/**
 	 * Gets the class name for this object. This should be a descriptive 
 	 * class name and not to be confused with the shortened abbreviation
 	 * returned by getClassAbbr(). 
 	 */
  	public static String getClassName() {				
		return getClassNamePack();
  	}

	/**
	 * This returns the class name with no space inbetween words.
	 */
	public static String getClassNamePack() {
		return CLZ;
	}  
  
	/**
	 * Gets the abbreviation of this class.
	 *
	 * @return A 2 character abbreviation of the class name.
	 */	
	public static String getClassAbbr() {
		return "PK";
	}
	
	/**
	 * Gets the name of this class. Same as getClassName().
         * @see getClassName().
	 */
	public String getMapName() {
		return getClassNamePack();
	}

	/** Gets the unqualified name of this primary key. */
	public String getName() {
		return name_;
	}
	
	public void setName(String newName) {
		StrHelper.throwProgExcept("PrimaryKey.setName() not implemented.");		
	}

	/** Gets the column names that make up the primary key as an ArrayList of Strings */
	public ArrayList getKeyColumnNames() {
		// A copy is returned, so callers cannot change the stored names through it.
		return new ArrayList(columnNames_);
	}
	
	/**
	 * Gets the column name of a column that makes up the primary key.
	 * @param i The position of the column name in the collection.
	 * @return The column name at the specified position.
	 */
	public String getKeyColumnName(int i) {
		return (String)columnNames_.get(i);
	}

	/**
	 * Gets the number of columns that make up this primary key.
	 * @return The count of columns used by the primary key.
	 */
	public int getKeyColumnNameCount() {
		return columnNames_.size();
	}

	public String getDisplayClzNm() {
		return "Primary Key";
	}

	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

	public boolean containsColumnName(String columnName) {
		boolean found = false;
		
		Iterator it = columnNames_.iterator();
		while (!found && it.hasNext()) {
			String testName = (String)it.next();
			// The match ignores case, unlike getColumnPos and getUpdatedColumnNameInstance, which
			// use exact indexOf.
			found = 0 == testName.compareToIgnoreCase(columnName);
		}
						
		return found;
	}

	public String getColumnsCsv() {
		return StrHelper.getCsvList(getKeyColumnNames());
	}

	/**
	 * Replaces the name of one column the primary key is made from.
	 * @param tblNm The name of the table the primary key belongs to.
	 * @param oldColumnName The old column name used in the primary key.
	 * @param newColumnName A new name for the column.
	 * @return A new primary key object that uses the new column name.
	 */
	public PrimaryKey getUpdatedColumnNameInstance(String tblNm, String oldColumnName, String newColumnName) {
		// A copy, so the rename leaves this key's own list as it was.
		ArrayList newColumnNames = getKeyColumnNames();
		// If the old name is absent, index is -1 and remove(-1) throws IndexOutOfBoundsException.
		int index = newColumnNames.indexOf(oldColumnName);
		newColumnNames.remove(index);
		newColumnNames.add(index, newColumnName);
		
		PkNameBldr pkNmBldr = (PkNameBldr)DbwNameBldrSvr.instance().getNameBldr("PkNameBldr");
		// The new key is renamed by the builder using the table name and the updated columns,
		// rather than keeping the old name.
		String pkNm = pkNmBldr.getFormedName(tblNm, newColumnNames);
		
		return new PrimaryKey(pkNm, newColumnNames);
	}
	
	/**
	 * Creates a comma separated list of the column names making up the primary key.
	 * @return ',' separated column names (i.e. 'col1, col2, col3') in the same order as they were added.
	 */
	public String getKeyColumnNameCsv() {
		StringBuffer buffer = new StringBuffer();

		Iterator it = columnNames_.iterator();
		while (it.hasNext()) {
			if (buffer.length() > 0) { buffer.append(", "); }

			buffer.append(((String)it.next()).toString());
		}

		return buffer.toString();
	}
	
	/**
	 * Returns -1 if the column is not part of the key, 0 if the key has only
	 * one column, and otherwise the 1-based position of the column in the key.
	 */
	public int getColumnPos(String columnName) {
		List colNames = getKeyColumnNames();
		
		// Examples: key (id) gives 0 for "id"; key (a, b) gives 2 for "b"; any unknown name gives
		// -1.
		int colPos = colNames.indexOf(columnName);
		if (colPos < 0) {
			return -1;
		} else if (colNames.size() == 1) {
			return 0;
		} else {
			return colPos + 1;
		}
	}	
	
	/** Gets a string representation of the primary key. */
	public String toString() {
		return name_;
	}	
}
