package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines the structure of the table which will display Indexes
 */
public final class IndexTableDriver implements ITableDriver {
	/**
	 * A getter for the relevant Collector
	 * <p>
	 * @return Collector
	 */
	@Override
	public Collector getCollector() {
		return this.collector_;
	}
	/**
	 * Mutator
	 * <p>
	 * @param collector (Collector) The Table
	 */
	public void setCollector(Collector collector) {
		this.collector_ = collector;
	}

	/**
	 * Constructor
	 * <p>
	 * @param  table The current Table
	 */
	public IndexTableDriver(Table table) {
		this.setCollector(table);
		this.className_ = Index.getClassName();
	}
	
	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	@Override
	public Object[][] getDataMatrix() {
		// One row per Index and one cell per header, so the writes below must follow the order of
		// getHeaders. A collector with no Indexes yields a zero-row matrix.
		Object[][] matrix = new Object[this.collector_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.collector_.values(this.className_).iterator();
		while(iter.hasNext()) {
			Index index = (Index) iter.next();
			cx = 0;
			// Name is written twice: here as the visible value and again in the last cell as the
			// hidden "ID" key that buildObject uses to find the original Index after the name is
			// edited.
			matrix[ix][cx++] = index.getName();
			matrix[ix][cx++] = index.getIndexColumnDdlTextsCSV();
			// Unique comes before Clustered here and in the headers, but the Index constructor in
			// buildObject takes Clustered first.
			matrix[ix][cx++] = new Boolean(index.getUnique());
			matrix[ix][cx++] = new Boolean(index.getClusteredFlag());
			matrix[ix][cx++] = index.getName();
			ix++;
		}
		
		return matrix;
	}
	
	/**
	 * Builds a list of columnNames.
	 * <p>
	 * @return Object[]
	 */
	@Override
	public Object[] getHeaders() {
		// Each header must match a key read in buildObject and the name lists below; "ID" must
		// stay last to line up with the final matrix cell.
		String[] headers = {"Name", "Columns", "Unique", "Clustered", "ID"};
		return headers;
	}
	
	/**
	 * A List of collumns which cannot be edited.
	 * Includes columns which are calculated based on other columns
	 * <p>
	 * @return List
	 */
	@Override
	public List getUneditableColumns() {
		List list = new ArrayList();
		// Columns is a CSV text derived from the Index's columns, so edits here would not be
		// parsed back; buildObject reuses the old Index's column list instead.
		list.add("Columns");
		list.add("ID");
		return list;
	}
	
	/**
	 * List getter for hidden columns.  Columns that are not intended to be seen by the user,
	 * but used for internal purposes only.
	 * <p>
	 * @return List
	 */
	@Override
	public List getHiddenColumns() {
		List list = new ArrayList();
		list.add("ID");
		return list;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The Rows of the Table viewport
	 */
	@Override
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
	@Override
	public Identifiable buildObject(Map data) throws Exception {
		// The "ID" cell holds the name before editing, so this lookup still finds the Index after
		// a rename. If no Index has that name, oldIndex is null and the next line throws.
		String id = (String) data.get("ID");
		Index oldIndex = (Index) this.collector_.get(this.className_, id);
		List columnNames = oldIndex.getIndexColumns();
		Index newIndex = null;	
		newIndex = new Index(
				(String) data.get("Name"),
				columnNames,
				((Boolean) data.get("Clustered")).booleanValue(),
				((Boolean) data.get("Unique")).booleanValue());
		
		return newIndex;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The IDF 'class' name as a String
	 */
	@Override
	public String getIdfClassName() {
		return this.className_;
	}
	
	/**
	 * Getter
	 * <p>
	 * @param  idf The currently selected IDF
	 * @return The relevant DataEditor
	 */
	@Override
	public DataEditor getDataEditor(Identifiable idf) {
		// The collector is cast to Table; it is only set from the constructor, which takes a
		// Table, unless setCollector was given something else.
		return new IndexEditPanel((Index) idf, (Table) this.collector_);
	}
	
	/**
	 * Display name getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name
	 */
	@Override
	public String getDisplayName() {
		return this.collector_.getDisplayName(this.className_);
	}
	
	/**
	 * Display name plural getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name plural
	 */
	public String getDisplayPlural() {
		return this.collector_.getDisplayPlural(this.className_);
	}
	
	/**
	 * Returns a Map of custom TableCellRenderers (k=ColumnName, v=TableCellRenderer).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellRenderers for column names
	 */
	@Override
	public Map getCustomCellRenderers() {
		return new HashMap();
	}
	
	/**
	 * Returns a Map of custom TableCellEditors (k=ColumnName, v=TableCellEditor).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellEditors for column names
	 */
	@Override
	public Map getCustomCellEditors() {
		return new HashMap();
	}
	
	private Collector collector_;
	private String className_;

}
