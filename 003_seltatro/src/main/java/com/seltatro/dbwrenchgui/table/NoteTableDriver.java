package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.panel.NoteEditPanel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NoteTableDriver implements ITableDriver {

	public NoteTableDriver(Diagram diagram) {
		this.diagram_ = diagram;

		this.className_ = Note.getClassName();
	
	}

	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	@Override
	public Object[][] getDataMatrix() {

		// Only four cells per row; unlike the other drivers, there is no duplicated trailing ID
		// column here.
		Object[][] matrix = new Object[this.diagram_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.diagram_.values(this.className_).iterator();
		while(iter.hasNext()) {
			Note note = (Note) iter.next();
			cx = 0;

			// The "ID" column holds the note's name and is hidden.
			matrix[ix][cx++] = note.getName();
			matrix[ix][cx++] = note.getText();
			// X and Y are autoboxed to Integer, which buildObject casts back.
			matrix[ix][cx++] = note.getOrigin().x;
			matrix[ix][cx++] = note.getOrigin().y;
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

		String[] headers = {"ID", "Text", "X", "Y"};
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
		// Every column is uneditable, so edits go through NoteEditPanel instead of the table.
		List list = new ArrayList();
		list.add("ID");
		list.add("Text");
		list.add("X");
		list.add("Y");
		return list;
	}
	
	/**
	 * Getter for hidden columns.  Columns that are not intended to be seen by the user,
	 * but used for internal purposes only.
	 * <p>
	 * @return List
	 */
	@Override
	public List getHiddenColumns() {
		List list = new ArrayList();
		list.add("ID");
		list.add("X");
		list.add("Y");
		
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
		Note newNote = null;
		// Reads "Name", a key that no header supplies; the value is unused because a Note is built
		// from only text and origin.
		String nm = (String) data.get("Name");
		String text = (String) data.get("Text");
		
		int x = ((Integer) data.get("X")).intValue();
		int y = ((Integer) data.get("Y")).intValue();
		
		Point origin = new Point(x, y);
		
		newNote = new Note(text, origin);
		return newNote;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return A Collector inherent to this driver.
	 */
	@Override
	public Collector getCollector() {
		return this.diagram_;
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
		// A null idf asks for an editor to create a new Note in this diagram.
		if (idf != null) {
			return new NoteEditPanel((Note) idf, this.diagram_);
		}
		else {
			return new NoteEditPanel(null, this.diagram_);
		}
	}
	
	/**
	 * Display name getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name
	 */
	@Override
	public String getDisplayName() {
		return this.diagram_.getDisplayName(this.className_);
	}
	
	/**
	 * Display name plural getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name plural
	 */
	public String getDisplayPlural() {
		return this.diagram_.getDisplayPlural(this.className_);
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
	
	private Diagram diagram_;
	private String className_;
}
