/*
 * Presents the tables of one schema as grid rows and applies grid edits back to the existing Table
 * objects. getDataMatrix and getHeaders share a fixed column order, with the table name repeated
 * in a hidden, read-only "ID" column. buildObject uses that ID to find the table even after its
 * Name cell has changed. A changed name is validated, then applied through a RenameIdf command
 * with the database's rename manager, while comment and options are set directly on the table.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameMgrSource;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TableTableDriver implements ITableDriver, IRenameMgrSource{
	private Schema schema_;
	private String className_;
	private DbUser user_;
	
	public TableTableDriver(Schema schema, DbUser user){
		this.schema_ = schema;
		this.className_ = Table.getClassName();
		this.user_ = user;
	}
	
	public Object[][] getDataMatrix(){
		// Rows come from the schema's table count and columns from the header count; with no
		// tables the result has zero rows.
		final Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(final Iterator it = this.schema_.values(this.className_).iterator(); it.hasNext();){
			final Table table = (Table) it.next();
			
			int col = 0;
			matrix[row][col++] = table.getName();
			matrix[row][col++] = table.getComment();
			matrix[row][col++] = table.getTableOptions();
			// The name again fills the ID column, so the table's name from before an edit stays
			// available when the user changes the Name cell.
			matrix[row][col++] = table.getName();
			
			row++;
		}
		return matrix;
	}
	
	public Object[] getHeaders(){
		final String[] headers = {
			"Name",
			"Comment",
			"Table Options",
			"ID",
		};
		return	headers;
	}
	
	public List getUneditableColumns(){
		final List list = new ArrayList();
		list.add("ID");
		return list;
	}
	
	public List getHiddenColumns(){
		// Hidden and read-only columns are the same here: only ID is hidden, and each call builds
		// a fresh list.
		return getUneditableColumns();
	}
	
	public int getViewPortRows(){
		return 6;
	}
	
	public Identifiable buildObject(Map data)throws Exception{
		final String newName = (String) data.get("Name");
		final String newComment = (String) data.get("Comment");
		final String newTableOpts = (String) data.get("Table Options");
		
		// The ID cell still holds the name from before the edit, so this lookup finds the existing
		// table; no new Table is created.
		final Table table = (Table) this.schema_.get(this.className_, (String) data.get("ID"));
		final String oldName = table.getName();
		// An invalid name stops the whole edit by throwing the validator's detail before anything
		// is changed.
		ITestResult result = Table.validateName(newName);
		if(!result.getPassed()){
			throw new Exception(result.getDetail());
		}
		if(!oldName.equals(newName)){
			SqlReservedWordGui.instance().warnIfReserved(newName);
		}
		
		if(!newName.equals(oldName)){
			ITestResult rslt;
			// A change only in letter case, such as "Orders" to "orders", skips the duplicate-name
			// check and counts as passed.
			if(oldName.equalsIgnoreCase(newName)){
				// A change in case only.
				rslt = new DataEntryResult(true);
			}else{
				rslt = this.schema_.checkDuplicateName(table.getMapName(), newName);
			}
			if(rslt.getPassed()){
				final RenameIdf cmd = new RenameIdf(this.schema_, table, oldName, newName, App.getCommandChain());
				// The rename manager is set on the command before it runs.
				cmd.setRenameMgr(this.schema_.getDb().getRenameMgr());
				cmd.actionPerformed(new ActionEvent(this, 0, ""));
			}else{
				// A duplicate name shows an error and keeps the old name, but the comment and
				// option changes below still apply.
				GuiMessageHelper.showInputErrMsg(null, rslt);
			}
		}
		// Comment and options are set only when they differ; a null in the map for either key
		// throws here.
		if(!newComment.equals(table.getComment())){
			table.setComment(newComment);
		}
		if(!newTableOpts.equals(table.getTableOptions())){
			table.setTableOptions(newTableOpts);
		}
		return table;
	}
	
	@Override
	public Collector getCollector(){
		return this.schema_;
	}
	
	@Override
	public String getIdfClassName(){
		return this.className_;
	}
	
	@Override
	public DataEditor getDataEditor(Identifiable currentIdf){
		DataEditor editor = null;
		// Only adding a table (null current object) gets an editor panel; for an existing table
		// this returns null.
		if(currentIdf == null){
			editor = new TableAddPanel(this.schema_, this.user_, null);
		}
		return editor;
	}
	
	@Override
	public String getDisplayName(){
		return this.schema_.getDisplayName(this.className_);
	}
	
	@Override
	public String getDisplayPlural(){
		// With several schemas in the database the plural gets the schema name as a prefix, e.g.
		// schema "sales" gives "sales " followed by the plural.
		final String schPrefix = this.schema_.getDbHasManySchemas() ? (this.schema_.getName() + " ") : "";
		return schPrefix + this.schema_.getDisplayPlural(this.className_);
	}

	@Override
	public Map getCustomCellRenderers(){
		return new HashMap();
	}

	@Override
	public Map getCustomCellEditors(){
		return new HashMap();
	}
	
	@Override
	public RenameMgr getRenameMgr(){
		return this.schema_.getDb().getRenameMgr();
	}
}
