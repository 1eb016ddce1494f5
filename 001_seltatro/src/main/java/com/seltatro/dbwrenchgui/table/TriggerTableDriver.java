/*
 * Shows the triggers held by one table as grid rows and turns each edited row into a new Trigger.
 * Each row carries the delete, insert and update flags as Booleans, the execute-when and for-each
 * settings, the SQL, and the name again as an ID. getHiddenColumns hides the two value columns and
 * the ID, and buildObject reads values back by header name. Fuller editing goes through a
 * TriggerEditPanel bound to the same table.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TriggerTableDriver implements ITableDriver{
	private Collector collector_;
	private String className_;
	
	public TriggerTableDriver(Table table){
		// The collector is the table itself; getDataEditor later casts it back to Table, so any
		// collector passed to setCollector must also be a Table.
		this.setCollector(table);
		this.className_ = Trigger.getClassName();
	}
	
	public void setCollector(Collector collector){
		this.collector_ = collector;
	}
	
	public Object[][] getDataMatrix(){
		// Rows are sized by the table's trigger count, so a table with no triggers gives a
		// zero-row matrix.
		final Object[][] matrix = new Object[this.collector_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(final Iterator it = this.collector_.values(this.className_).iterator(); it.hasNext();){
			final Trigger trigger = (Trigger) it.next();
			
			int col = 0;
			matrix[row][col++] = trigger.getName();
			matrix[row][col++] = new Boolean(trigger.getFireOnDeleteFlag());
			matrix[row][col++] = new Boolean(trigger.getFireOnInsertFlag());
			matrix[row][col++] = new Boolean(trigger.getFireOnUpdateFlag());
			// Each of these two settings is written twice, first as text and then as a Boolean.
			matrix[row][col++] = trigger.getExecWhenStr();
			matrix[row][col++] = new Boolean(trigger.getExecBefore());
			matrix[row][col++] = trigger.getForEachStr();
			matrix[row][col++] = new Boolean(trigger.getForEachRow());
			matrix[row][col++] = trigger.getSql();
			matrix[row][col++] = trigger.getName();
			
			row++;
		}
		return matrix;
	}
	
	public Object[] getHeaders(){
		final String[] headers = Trigger.getTableHeaders();
		return	headers;
	}
	
	public List getUneditableColumns(){
		final List list = new ArrayList();
		list.add("Execute");
		list.add("For Each");
		list.add("ExecuteValue");
		list.add("ForEachValue");
		list.add("SQL");
		list.add("ID");
		return list;
	}
	
	public List getHiddenColumns(){
		final List list = new ArrayList();
		list.add("ExecuteValue");
		list.add("ForEachValue");
		list.add("ID");
		return list;
	}
	
	public boolean getConfirmRemoveFlag(){
		return false;
	}
	
	public int getViewPortRows(){
		return 6;
	}
	
	public Identifiable buildObject(Map data)throws Exception{
		Trigger newTrigger = null;
		// Always builds a new Trigger instead of changing the old one; a value of the wrong type
		// under any of these keys throws ClassCastException.
		newTrigger = new Trigger((String) data.get("Name"), (Boolean) data.get("On Delete"), (Boolean)data.get("On Insert"), (Boolean) data.get("On Update"), (String) data.get("SQL"), (Boolean) data.get("ExecuteValue"), (Boolean)data.get("ForEachValue"));
		
		return newTrigger;
	}
	
	public Collector getCollector(){
		return this.collector_;
	}
	
	public String getIdfClassName(){
		return this.className_;
	}
	
	public DataEditor getDataEditor(Identifiable currentIdf){
		// The current trigger may be null and is passed as is, together with the owning table.
		return new TriggerEditPanel((Trigger) currentIdf, (Table) this.collector_);
	}
	
	public String getDisplayName(){
		return this.collector_.getDisplayName(this.className_);
	}
	
	public String getDisplayPlural(){
		return this.collector_.getDisplayPlural(this.className_);
	}
	
	public Map getCustomCellRenderers(){
		return new HashMap();
	}

	public Map getCustomCellEditors(){
		return new HashMap();
	}
}
