/*
 * Holds a primary key's name and its ordered key column names, and can resolve those names to
 * Column objects of a given Table. The constructor validates only the name and stores the column
 * list as given. A column rename returns a new PrimaryKey whose name is rebuilt by the PkNameBldr
 * taken from DbwNameBldrSvr. Several lookups differ in case handling: containsColumnName ignores
 * case, while getColumnPos, getUpdatedColumnNameInstance and equals are case-sensitive.
 */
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
    private String name_;
    /**
     * This holds the caller's list itself; getKeyColumnNames hands out copies.
     */
    private ArrayList columnNames_;
    public static final int TABLE_HEADER_COUNT = 2;
    public static final String HD_NAME = "Name";
	public static final String HD_KEY_COLUMN = "Key Column";
	public static final String HD_KEY_COLUMN_PACKED = "KeyColumn";
    public static final String CLZ = "PrimaryKey";
    public PrimaryKey(String name, ArrayList columnNames)
            throws IllegalArgumentException {
        this.validateData(name, columnNames);
        this.name_         	= name;
        this.columnNames_	= columnNames;
    }

    private void validateData(String name, ArrayList columnNames)
			throws IllegalArgumentException {
		// Only the name is checked here; the columnNames parameter is accepted but not inspected.
		Validator.isStringEmpty(name, "primary key name");
	}
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (!(o instanceof PrimaryKey)) {
            return false;
        }
        PrimaryKey other = (PrimaryKey)o;
        if (!other.getName().equals(this.getName())) {
            return false;
        }
        // This is an ordered, case-sensitive comparison of the column lists.
        if (!other.getKeyColumnNames().equals(this.getKeyColumnNames())) {
            return false;
        }
        return true;
    }
    /**
     * Each name is resolved through table.getColumn in key order, so the result has the same
     * length and order as the key columns.
     */
    public List<Column> getPkColumns(Table table)  {
        List<Column> cols = new ArrayList();
        Iterator it = columnNames_.iterator();
        while (it.hasNext()) {
            String colNm = (String)it.next();
            Column col = table.getColumn(colNm);
            cols.add(col);
        }
    	return cols;
    }
	public static String getClassName() {
        return PrimaryKey.getClassNamePack();
	}
    public static String getClassNamePack() {
        return CLZ;
    }
	public static String getClassAbbr() {
		return "PK";
	}
    public String getMapName() {
        return getClassNamePack();
    }
	public String getName() {
		return this.name_;
	}
	public void setName(String newName) {
		StrHelper.throwProgExcept("PrimaryKey.setName() not implemented.");
	}
	public ArrayList getKeyColumnNames() {
		return new ArrayList(this.columnNames_);
	}
    public String getKeyColumnName(int i) {
        return (String)this.columnNames_.get(i);
    }
    public int getKeyColumnNameCount() {
        return this.columnNames_.size();
    }
    public String getDisplayClzNm() {
        return "Primary Key";
    }
    public String getDisplayClzPlural() {
        return this.getDisplayClzNm() + "s";
    }
    /**
     * The comparison ignores case, so "ID" matches a key column "id", and the loop stops at the
     * first match.
     */
    public boolean containsColumnName(String columnName) {
        boolean found = false;
        Iterator it = columnNames_.iterator();
        while (!found && it.hasNext()) {
            String testName = (String)it.next();
            found = 0 == testName.compareToIgnoreCase(columnName);
        }
        return found;
    }
     /**
      * This delegates to StrHelper.getCsvList, while getKeyColumnNameCsv below builds its list
      * with a local loop.
      */
     public String getColumnsCsv() {
        return StrHelper.getCsvList(getKeyColumnNames());
    }
    /**
     * The rename edits a copy of this key's column list, so the original stays as it was. A
     * missing oldColumnName gives index -1 and remove throws. The name is rebuilt from the table
     * name and the new columns.
     */
    public PrimaryKey getUpdatedColumnNameInstance(String tblNm,
            String oldColumnName, String newColumnName) {
        ArrayList newColumnNames = this.getKeyColumnNames();
        // indexOf is case-sensitive, unlike containsColumnName. For [a, b] with b renamed to c,
        // index is 1 and the result is [a, c].
        int index = newColumnNames.indexOf(oldColumnName);
        newColumnNames.remove(index);
        newColumnNames.add(index, newColumnName);
        
        PkNameBldr pkNmBldr = (PkNameBldr)DbwNameBldrSvr.instance()
								.getNameBldr("PkNameBldr");
        String pkNm = pkNmBldr.getFormedName(tblNm, newColumnNames);
        return new PrimaryKey(pkNm, newColumnNames);
    }
    public String getKeyColumnNameCsv() {
        java.lang.StringBuffer	buffer = new java.lang.StringBuffer();
        Iterator it = columnNames_.iterator();
        while (it.hasNext()) {
            // The comma goes in only once the buffer already has text, so [a, b] gives "a, b".
            if (buffer.length() > 0) {
                buffer.append(", ");
            }
            buffer.append(((String)it.next()).toString());
        }
        return buffer.toString();
    }
    /**
     * Returns -1 if the column is absent and 0 for a single-column key; otherwise the position is
     * 1-based. For [a, b], a gives 1 and b gives 2; for [a], a gives 0.
     */
    public int getColumnPos(String columnName) {
        List colNames = this.getKeyColumnNames();
        int colPos = colNames.indexOf(columnName);
        if (colPos < 0) {
            return -1;
        }
        if (colNames.size() == 1) {
            return 0;
        }
        return colPos + 1;
    }
    public String toString() {
        return this.name_;
    }
}
