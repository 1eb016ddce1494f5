package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines the structure of the table which will display Schemas
 */
public class SchemaTableDriver implements ITableDriver {
	
	/**
	 * Constructor
	 * <p>
	 * @param  db The current Database
	 */
	public SchemaTableDriver(Database db) {
		this.collector_ = db;

		this.className_ = Schema.getClassName();
	
	}
	
	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	public Object[][] getDataMatrix() {
		// Three cells per row; the name is repeated as the hidden "ID", which holds the name
		// before editing.
		Object[][] matrix = new Object[this.collector_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.collector_.values(this.className_).iterator();
		while(iter.hasNext()) {
			Schema schema = (Schema) iter.next();
			cx = 0;
			matrix[ix][cx++] = schema.getName();
			matrix[ix][cx++] = schema.getComment();
			matrix[ix][cx++] = schema.getName();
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
		String[] headers = {"Name", "Comment", "ID"};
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
		// The old name from "ID" finds the existing schema even if "Name" was changed.
		String oldNm = (String) data.get("ID");
		Database db = (Database) this.collector_;
		String newNm = (String) data.get("Name");
		String newCmm = (String) data.get("Comment");
		Schema schOld = db.getSchema(oldNm);
		
		// An invalid name stops everything by throwing, before any rename or comment change
		// happens.
		ITestResult result = Schema.checkName(newNm);
 		if (!result.getPassed()) {
 			throw new Exception(result.getDetail());
 		} 		
 		// The reserved-word warning is only advisory and runs only when the name changed.
 		if (!(oldNm.equals(newNm))) {
 			SqlReservedWordGui.instance().warnIfReserved(newNm);
 		}
 		
 		if (!(newNm.equals(oldNm))) {
 			ITestResult dupRslt;	
 			// A case-only change, e.g. "Sales" to "sales", skips the duplicate check, because the
 			// schema being renamed would otherwise match itself.
 			if (oldNm.equalsIgnoreCase(newNm)) {
 				dupRslt = new DataEntryResult(true);
 			}
 			else {
 				dupRslt = db.checkDuplicateName(
 						Schema.getClassName(), 
 						newNm);
 				
 			}
 			if (dupRslt.getPassed()) {
 				// The rename goes through a command on the app command chain, together with the
 				// database's rename manager.
 				RenameIdf cmd = new RenameIdf(
 						db,
 						schOld,
 						oldNm,
 						newNm,
 						App.getCommandChain());
 				
 				cmd.setRenameMgr(db.getRenameMgr());
 				cmd.actionPerformed(new ActionEvent(
 						this, 
 						0, 
 				""));
 				
 				
 			}
 			else {
				// A duplicate name only shows a message; the method still goes on to update the
				// comment and return the unrenamed schema.
				GuiMessageHelper.showInputErrMsg(
						null,
						dupRslt);
 			}
 		}
 		// Assumes newCmm is non-null; a null comment from the editor would throw here.
 		if(!(newCmm.equals(schOld.getComment()))) {
 			schOld.setComment(newCmm);
 		}
 			
			
		// Returns the existing schema, changed in place, rather than a new object.
		return schOld;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return A Collector inherent to this driver.
	 */
	public Collector getCollector() {
		return this.collector_;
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
			return new SchemaEditPanel((Schema) idf);
		}
		else {
			return new SchemaEditPanel((Database) this.collector_);
		}
	}
	
	/**
	 * Display name getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name
	 */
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
	
	private Collector collector_;
	private String className_;
}
