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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Table driver that lists every DbQuery stored in the database under a single class name. Edits
 * build a DbQuery from the row's name.
 */
public final class DbQueryTableDriver implements ITableDriver{

	/////////////
	//VARIABLES
	/////////////

	private Database db;
	private String className;
	
	//CONSTRUCTORS
	public DbQueryTableDriver(Database db){
		this.db = db;
		className = DbQuery.getClassName();
	}

	@Override
	public Object[][] getDataMatrix(){
		// One row per stored object of className, one column per header. The column count must
		// match getHeaders() or the fills below overrun or leave nulls.
		Object[][] matrix = new Object[db.size(className)][this.getHeaders().length];

		int row = 0;
		for(Iterator it = db.values(className).iterator(); it.hasNext();){
			DbQuery query = (DbQuery) it.next();
			int col = 0;

			// Column order must follow getHeaders(): "Int Id", "Name", "ID". Both the "Name" and
			// "ID" columns hold the query's name; a query has no int id, so that hidden cell stays
			// empty.
			matrix[row][col++] = null;
			matrix[row][col++] = query.getName();
			matrix[row][col++] = query.getName();
			row++;
		}

		return matrix;
	}

	@Override
	public Object[] getHeaders(){
		String[] headers = { "Int Id", "Name", "ID" };

		return headers;
	}

	@Override
	public List getUneditableColumns(){
		List list = new ArrayList();

		list.add("Int Id");
		list.add("ID");

		return list;
	}

	@Override
	public List getHiddenColumns(){
		List list = new ArrayList();

		list.add("Int Id");
		list.add("ID");

		return list;
	}

	@Override
	public int getViewPortRows(){
		return 6;
	}

	@Override
	public Identifiable buildObject(Map data) throws Exception {
		Integer idInt = (Integer) data.get("Int Id");
		String nm = (String) data.get("Name");

		return new DbQuery(nm);
	}

	@Override
	public Collector getCollector(){
		return db;
	}

	@Override
	public String getIdfClassName(){
		return className;
	}

	@Override
	public DataEditor getDataEditor(Identifiable currentIdf) {
		return null;
	}

	@Override
	public String getDisplayName()
	{
		return new DbDisplayNmSvr().getDisplayName(className);
	}

	@Override
	public String getDisplayPlural()
	{
		return new DbDisplayNmSvr().getDisplayPlural(className);
	}

	@Override
	public Map getCustomCellRenderers() {
		return new HashMap();	
	}

	@Override
	public Map getCustomCellEditors() {
		return new HashMap();
	}

}
