/*
 * Turns the triggers of one table into rows for a generic table editor and back into trigger
 * objects. The collector, set from the table in the constructor, supplies the triggers;
 * getDataMatrix and getHeaders must agree on column count, and buildObject reads values back from
 * a map keyed by those same header names. The ExecuteValue, ForEachValue and ID columns carry raw
 * flags and the name, and are hidden from view.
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
import java.util.List;
import java.util.Map;

public final class TriggerTableDriver implements ITableDriver
{
	private Collector collector_;
	private String className_;

	public TriggerTableDriver(final Table table)
	{
		super();

		this.setCollector(table);
		this.className_ = Trigger.getClassName();
	}

	public void setCollector(Collector collector)
	{
		this.collector_ = collector;
	}

	@Override
	public Object[][] getDataMatrix()
	{
		// The row width comes from Trigger.getTableHeaders, so that array needs at least the ten
		// columns filled below; a shorter array makes the assignments overflow the row.
		Object[][] matrix = new Object[this.collector_.size(this.className_)]
			[this.getHeaders().length];
		int row = 0;
		for(Object obj : this.collector_.values(this.className_))
		{
			int col = 0;
			final Trigger trigger = (Trigger) obj;

			matrix[row][col++] = trigger.getName();
			matrix[row][col++] = new Boolean(trigger.getFireOnDeleteFlag());
			matrix[row][col++] = new Boolean(trigger.getFireOnInsertFlag());
			matrix[row][col++] = new Boolean(trigger.getFireOnUpdateFlag());
			matrix[row][col++] = trigger.getExecWhenStr();
			matrix[row][col++] = new Boolean(trigger.getExecBefore());
			matrix[row][col++] = trigger.getForEachStr();
			matrix[row][col++] = new Boolean(trigger.getForEachRow());
			matrix[row][col++] = trigger.getSql();
			// The name is repeated as the ID column, which stays hidden and uneditable so a row
			// can still be matched after its visible name is edited.
			matrix[row][col++] = trigger.getName();
 			row++;
		}
		return matrix;
	}

	@Override
	public Object[] getHeaders()
	{
		final String headers[] = Trigger.getTableHeaders();

		return headers;
	}

	@Override
	public List getUneditableColumns()
	{
		List list = new ArrayList();

		list.add("Execute");
		list.add("For Each");
		list.add("ExecuteValue");
		list.add("ForEachValue");
		list.add("SQL");
		list.add("ID");

		return list;
	}

	@Override
	public List getHiddenColumns()
	{
		List list = new ArrayList();

		list.add("ExecuteValue");
		list.add("ForEachValue");
		list.add("ID");

		return list;
	}

	/**
	 * Returns false, so removing a trigger from this table asks for no confirmation.
	 */
	public boolean getConfirmRemoveFlag()
	{
		return false;
	}

	@Override
	public int getViewPortRows()
	{
		return 6;
	}

	/**
	 * Builds a new Trigger from the edited row rather than changing the existing one; the ID
	 * column is not read. A value of the wrong type under any key throws ClassCastException.
	 */
	@Override
	public Identifiable buildObject(Map data) throws Exception
	{
		//common variables
		Trigger newTrigger = null;

		//attempt construction
		newTrigger = new Trigger
		(
			(String) data.get("Name"),
			(Boolean) data.get("On Delete"),
			(Boolean) data.get("On Insert"),
			(Boolean) data.get("On Update"),
			(String) data.get("SQL"),
			(Boolean) data.get("ExecuteValue"),
			(Boolean) data.get("ForEachValue")
		);

		return newTrigger;
	}

	@Override
	public Collector getCollector()
	{
		return this.collector_;
	}

	@Override
	public String getIdfClassName()
	{
		return this.className_;
	}


	@Override
	public DataEditor getDataEditor(Identifiable currentIdf)
	{
		// The collector must be a Table, as the constructor sets it; a non-Table collector given
		// through setCollector makes this cast throw.
		return new TriggerEditPanel((Trigger) currentIdf, (Table) this.collector_);
	}

	@Override
	public String getDisplayName()
	{
		return this.collector_.getDisplayName(this.className_);
	}

	@Override
	public String getDisplayPlural()
	{
		return this.collector_.getDisplayPlural(this.className_);
	}

	@Override
	public Map getCustomCellRenderers()
	{
		return new HashMap();
	}

	@Override
	public Map getCustomCellEditors()
	{
		return new HashMap();
	}
}
