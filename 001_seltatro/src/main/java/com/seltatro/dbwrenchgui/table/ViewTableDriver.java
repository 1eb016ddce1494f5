/*
 * Lists a schema's views as grid rows of name, SQL and a hidden ID holding the name, and builds a
 * new View from an edited row. SQL is shown but read-only in the grid. Changes to it go through a
 * ViewEditPanel, opened on the selected view or, when there is none, on the schema.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ViewTableDriver implements ITableDriver{
	private Schema schema_;
	private String className_;
	
	public ViewTableDriver(Schema schema){
		this.schema_ = schema;
		this.className_ = View.getClassName();
	}
	
	public Object[][] getDataMatrix(){
		// One row per view in the schema; with no views the matrix has zero rows.
		final Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(final Iterator it = this.schema_.values(this.className_).iterator(); it.hasNext();){
			final View view = (View) it.next();
			
			int col = 0;
			matrix[row][col++] = view.getName();
			matrix[row][col++] = view.getSql();
			// ID repeats the name and is the one column getHiddenColumns hides.
			matrix[row][col++] = view.getName();
			
			row++;
		}
		return matrix;
	}
	
	public Object[] getHeaders(){
		final String[] headers = {
			"Name",
			"SQL",
			"ID",
		};
		return	headers;
	}
	
	public List getUneditableColumns(){
		final List list = new ArrayList();
		list.add("ID");
		list.add("SQL");
		return list;
	}
	
	public List getHiddenColumns(){
		final List list = new ArrayList();
		list.add("ID");
		return list;
	}
	
	public int getViewPortRows(){
		return 6;
	}
	
	public Identifiable buildObject(Map data)throws Exception{
		View newView = null;
		// Each edit yields a fresh View from the Name and SQL cells; the schema's existing view is
		// not changed here.
		newView = new View((String) data.get("Name"), (String) data.get("SQL"));
		return newView;
	}
	
	public Collector getCollector(){
		return this.schema_;
	}
	
	public String getIdfClassName(){
		return this.className_;
	}
	
	public DataEditor getDataEditor(Identifiable currentIdf){
		// An existing view opens the panel on that view; otherwise the panel is given the schema
		// instead.
		if(currentIdf != null){
			return new ViewEditPanel((View)currentIdf);
		}else{
			return new ViewEditPanel(this.schema_);
		}
	}
	
	public String getDisplayName(){
		return this.schema_.getDisplayName(this.className_);
	}
	
	public String getDisplayPlural(){
			// With many schemas in the database, the schema name and a space lead the plural.
			final String schPrefix = this.schema_.getDbHasManySchemas() ? (this.schema_.getName() + " ") : "";
			return schPrefix + this.schema_.getDisplayPlural(this.className_);
		}
	
	public Map getCustomCellRenderers(){
		return new HashMap();
	}
	
	public Map getCustomCellEditors(){
		return new HashMap();
	}
}
