package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines the structure of the table which will display Sequences
 */
public final class SequenceTableDriver implements ITableDriver {
	/**
	 * Constructor
	 * <p>
	 * @param  schema The current Schema
	 */
	public SequenceTableDriver(Schema schema) {
		this.schema_ = schema;
		this.className_ = Sequence.getClassName();
	}
	
	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	public Object[][] getDataMatrix() {
		// Four cells per row in header order, with the name repeated as the hidden "ID".
		Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.schema_.values(this.className_).iterator();
		while(iter.hasNext()) {
			Sequence sequence = (Sequence) iter.next();
			cx = 0;
			matrix[ix][cx++] = sequence.getName();
			// Boxed to Integer so buildObject can cast "Increment" back.
			matrix[ix][cx++] = new Integer(sequence.getIncrement());
			matrix[ix][cx++] = sequence.getComment();
			matrix[ix][cx++] = sequence.getName();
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
		String[] headers = {"Name", "Increment", "Comment", "ID"};
		return headers;
	}
	
	/**
	 * A List of collumns which cannot be edited.
	 * Includes columns which are calculated based on other columns
	 * <p>
	 * @return List
	 */
	public List getUneditableColumns() {
		List list = new ArrayList();
		// Increment is shown but cannot be edited in the table.
		list.add("Increment");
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
		Sequence newSequence = null;
		String nm = (String) data.get("Name");
		// Throws if "Increment" is missing, since its null value cannot be unboxed.
		int incr = ((Integer) data.get("Increment")).intValue();
		
		// The name and increment are checked together; a failure throws with the check's detail,
		// and no Sequence is built.
		ITestResult result = Sequence.checkValues(nm, incr);
 		if (!result.getPassed()) {
 			throw new Exception(result.getDetail());
 		} 		
			newSequence = new Sequence(nm,
					incr,
					(String) data.get("Comment"));
			
			return newSequence;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The currently selected Collector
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
		if (idf != null) {
			return new SequenceEditPanel((Sequence) idf);
		}
		else {
			return new SequenceEditPanel(this.schema_);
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
		// Prefixes the schema name only when the database has more than one schema.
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
