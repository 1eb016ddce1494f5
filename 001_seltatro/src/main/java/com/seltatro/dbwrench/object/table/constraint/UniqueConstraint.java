/*
 * Models a named unique constraint over a list of columns of a table, with settable table, columns
 * and name. Equality compares names exactly and column lists as case-insensitive CSV text, and
 * ignores the table. getDup shares the table but gives the copy its own column list, and contains
 * matches columns by name, ignoring case.
 */
package com.seltatro.dbwrench.object.table.constraint;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

public final class UniqueConstraint implements Identifiable, ITableObj, IConfirmRemove {

	private Table table;
	public static String getClassName() {
		return "UniqueConstraint";
	}
	
	private List<Column> columns;
	public String getColumnsCsv() {
		return StrHelper.getCsvNamed(this.columns);
	}
	
	private String name;
	
	// *** create ***
	public UniqueConstraint(final Table table, final List<Column> columns, final String name) {
		setTable(table);
		// The caller's list is stored by reference, not copied, so later changes to that list show
		// up in this constraint.
		this.columns = columns;
		this.name = name;
	}
	
	// *** overrides ***
	@Override
	public boolean equals(Object o) {
		if (o == null) { return false; }
    
	    if (o == this) { return true; }
	 
	    // null already checked above.
	    if (!(o instanceof UniqueConstraint)) { return false; }
	 
	    // The columns are compared as one CSV string, so order matters: columns (a,b) differ from
	    // (b,a), while differences only in the case of names do not.
	    UniqueConstraint other = (UniqueConstraint) o;
	    
	    // name 
	    if (!other.getName().equals(getName())) { return false; }
	    
	    // columns
	    if (!other.getColumnsCsv().equalsIgnoreCase(getColumnsCsv())) { return false; }
	    
	    return true;
	}
	
	// *** getter/ setters ***
	public void setColumns(List<Column> columns) {
		this.columns = columns;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public List<Column> getColumns() {
		return this.columns;
	}
	
	public String getName() {
		return this.name;
	}
	
	public Table getTable() {
		return this.table;
	}
	
	public String getMapName() {
		return getClassName();
	}
	
	public String getDisplayClzNm() {
		return "Unique Constraint";
	}
	public String getDisplayClzPlural() {
		return "Unique Constraints";
	}
	
	/**
	 * @return a duplicate of this unique constraint, sharing its table, with its own copy of the column list.
	 */
	public ITableObj getDup() {
		// A null column list stays null on the copy instead of being wrapped.
		return new UniqueConstraint(this.table, this.columns == null ? null : new ArrayList<Column>(this.columns), this.name);
	}
	
	
	
	// *** table obj ***
	public void setTable(final Table table) {
		this.table = table;
	}
	
	public boolean getConfirmRemove() {
		return false;
	}
	
	// *** other ***
	
	/**
	 * @return true if the constraint includes a column with this name (ignoring case).
	 */
	public boolean contains(final Column colChk) {
		boolean contains = false;
		// Returns on the first name match. getColumns must be non-null here, or the loop throws.
		for (Column col: getColumns()) {
			if (col.getName().equalsIgnoreCase(colChk.getName())) {
				return true;
			}
		}
		return contains;
	}
	
}
