/*
 * Builds a table view of the query objects stored in a Database. It reads every object of the
 * DbQuery class to fill a three-column matrix, and marks which columns are hidden or read-only. It
 * turns an edited row back into a new DbQuery built from its name. The database doubles as the
 * collector, and display names come from DbDisplayNmSvr, keyed by the query class name.
 */
package com.seltatro.dbwrenchgui.table.query;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DbQueryTableDriver implements ITableDriver{
	private Database db;
	private String className;

	public DbQueryTableDriver(Database db){
		this.db = db;
		// The class name is fetched once and is the key for every database lookup, for
		// getIdfClassName and for both display names.
		this.className = DbQuery.getClassName();
	}
	@Override
	public Object[][] getDataMatrix(){
		// Rows come from the database's count for the class and columns from the header count (3),
		// so the loop writes one row per query in the order values returns them.
		Object[][] matrix = new Object[this.db.size(this.className)][this.getHeaders().length];
		int row = 0;
		for(Object o : this.db.values(this.className)){
			DbQuery query = (DbQuery) o;
			int col = 0;
			// Column order matches getHeaders: "Int Id", then "Name", then "ID", which also gets
			// the name. A query has no int id, so that hidden cell stays empty.
			matrix[row][col++] = null;
			matrix[row][col++] = query.getName();
			matrix[row][col++] = query.getName();
			row++;
		}
		return matrix;
	}
	@Override
	public Object[] getHeaders(){
		return new String[]{"Int Id", "Name", "ID"};
	}
	@Override
	public List getUneditableColumns(){
		// Only "Name" is left editable; the two identity columns are read-only and also hidden
		// below.
		List<String> list = new ArrayList<String>();
		list.add("Int Id");
		list.add("ID");
		return list;
	}
	@Override
	public List getHiddenColumns(){
		List<String> hiddenCols = new ArrayList<String>();
		hiddenCols.add("Int Id");
		hiddenCols.add("ID");
		return hiddenCols;
	}
	@Override
	public int getViewPortRows(){
		// The table's viewport is sized to show six rows.
		return 6;
	}
	@Override
	public Identifiable buildObject(Map data) throws Exception{
		// Only the "Name" cell feeds the new DbQuery.
		Integer idInt = (Integer)data.get("Int Id");
		String nm = (String)data.get("Name");
		return new DbQuery(nm);
	}
	@Override
	public Collector getCollector(){
		return this.db;
	}
	@Override
	public String getIdfClassName(){
		return this.className;
	}
	@Override
	public DataEditor getDataEditor(Identifiable currentIdf){
		return null;
	}
	@Override
	public String getDisplayName(){
		return new DbDisplayNmSvr().getDisplayName(this.className);
	}
	@Override
	public String getDisplayPlural(){
		return new DbDisplayNmSvr().getDisplayPlural(this.className);
	}
	@Override
	public Map getCustomCellRenderers(){
		return new HashMap();
	}
	@Override
	public Map getCustomCellEditors(){
		return new HashMap();
	}
}
