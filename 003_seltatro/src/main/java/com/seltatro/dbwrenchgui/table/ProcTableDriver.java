package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines the structure of the table which will display Procs
 */
public final class ProcTableDriver implements ITableDriver {
	/**
	 * Constructor
	 * <p>
	 * @param  schema The current Schema
	 */
	public ProcTableDriver(Schema schema) {
		this.schema_ = schema;
		this.className_ = Proc.getClassName();
	}
	
	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	public Object[][] getDataMatrix() {
		// Four cells per row in header order; the last one repeats the name as the hidden ID.
		Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.schema_.values(this.className_).iterator();
		while(iter.hasNext()) {
			Proc proc = (Proc) iter.next();
			cx = 0;
			matrix[ix][cx++] = proc.getName();
			matrix[ix][cx++] = proc.getSrc();
			matrix[ix][cx++] = proc.getComment();
			matrix[ix][cx++] = proc.getName();
			ix++;
		}
		
		return matrix;
	}
	
	/**
	 * Builds a list of columnNames.
	 * <p>
	 * @return Object[]
	 */
	public Object[] getHeaders() {
		String[] headers = {"Name", "Src", "Comment", "ID"};
		return headers;
	}
	
	/**
	 * A List of collumns which cannot be edited.
	 * Includes columns which are calculated based on other columns
	 * <p>
	 * @return List
	 */
	public List getUneditableColumns() {
		// Name and Src are read-only in the table; changes to them go through ProcEditPanel.
		List list = new ArrayList();
		list.add("Src");
		list.add("Name");
		list.add("ID");
		return list;
	}
	
	/**
	 * List getter for hidden columns.  Columns that are not intended to be seen by the user,
	 * but used for internal purposes only.
	 * <p>
	 * @return List
	 */
	public List getHiddenColumns() {
		List list = new ArrayList();
		list.add("Src");
		list.add("ID");
		return list;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The Rows of the Table viewport
	 */
	public int getViewPortRows() {
		return 6;
	}
	
	/**
	 * Test the validity of a Map as built by a DataEditor
	 * and build a new IDF based upon it
	 *
	 * <p>
	 * @return IDF if valid and built
	 */
	public Identifiable buildObject(Map data) throws Exception {
		Proc newProc = null;	
		// Constructor order is src, comment, name, which differs from the column order.
		newProc = new Proc(
				(String) data.get("Src"),
				(String) data.get("Comment"),
				(String) data.get("Name"));
		
		return newProc;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The Schema this driver displays
	 */
	public Collector getCollector() {
		return this.schema_;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The IDF 'class' name as a String
	 */
	public String getIdfClassName() {
		return this.className_;
	}
	
	/**
	 * Getter
	 * <p>
	 * @param  idf The currently selected IDF
	 * @return The relevant DataEditor
	 */
	public DataEditor getDataEditor(Identifiable idf) {
		// A null idf means a new Proc, so the panel is built from the owning schema.
		if (idf != null) {
			return new ProcEditPanel((Proc) idf);
		}
		else {
			return new ProcEditPanel(this.schema_);
		}
	}
	
	/**
	 * Display name getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name
	 */
	public String getDisplayName() {
		return this.schema_.getDisplayName(this.className_);
	}
	
	/**
	 * Display name plural getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name plural
	 */
	public String getDisplayPlural() {
		// The schema name is prefixed only when the database has several schemas, e.g. "dbo
		// Procs"; otherwise there is no prefix.
		String schPrefix = (this.schema_.getDbHasManySchemas() ? this.schema_.getName() + " " : "");
		return schPrefix + this.schema_.getDisplayPlural(this.className_);
	}
	
	/**
	 * Returns a Map of custom TableCellRenderers (k=ColumnName, v=TableCellRenderer).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellRenderers for column names
	 */
	public Map getCustomCellRenderers() {
		return new HashMap();
	}
	
	/**
	 * Returns a Map of custom TableCellEditors (k=ColumnName, v=TableCellEditor).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellEditors for column names
	 */
	public Map getCustomCellEditors() {
		return new HashMap();
	}
	
	private Schema schema_;
	private String className_;
}
