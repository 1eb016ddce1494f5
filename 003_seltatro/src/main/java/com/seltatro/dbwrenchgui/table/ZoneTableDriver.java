/*
 * Presents the zones of a diagram as table rows and builds a Zone from an edited row. Each row
 * holds the name, the text, the name again as ID, and the zone's bounds split into X, Y, W and H.
 * Only Name is both visible and editable, so the other values pass through the row unchanged into
 * buildObject. The diagram serves as both the source of rows and the collector returned to the
 * editor.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.panel.ZoneEditPanel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZoneTableDriver implements ITableDriver
{
	private Diagram diagram_;
	private String className_;

	public ZoneTableDriver(final Diagram diagram)
	{
		super();

		this.diagram_ = diagram;
		this.className_ = Zone.getClassName();
	}


	@Override
	public Object[][] getDataMatrix()
	{
		Object[][] matrix = new Object[this.diagram_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(Object obj : this.diagram_.values(this.className_))
		{
			int col = 0;
			final Zone note = (Zone) obj;

			matrix[row][col++] = note.getName();
			matrix[row][col++] = note.getText();
			matrix[row][col++] = note.getName(); // id/mapname
			// Bounds are stored as four autoboxed Integer cells, which buildObject casts back; a
			// zone at (10, 20) sized 100x50 yields cells 10, 20, 100, 50.
			matrix[row][col++] = note.getBounds().x;
			matrix[row][col++] = note.getBounds().y;
			matrix[row][col++] = note.getBounds().width;
			matrix[row][col++] = note.getBounds().height;

			row++;
		}
		return matrix;
	}

	@Override
	public Object[] getHeaders()
	{
		final String headers[] =
		{
			"Name",
			"Text",
			"ID",
			"X",
			"Y",
			"W",
			"H"
		};
		return headers;
	}

	@Override
	public List getUneditableColumns()
	{
		List list = new ArrayList();

		list.add("Text");
		list.add("ID");
		list.add("X");
		list.add("Y");
		list.add("W");
		list.add("H");

		return list;
	}

	@Override
	public List getHiddenColumns()
	{
		List list = new ArrayList();

		list.add("Text");
		list.add("ID");
		list.add("X");
		list.add("Y");
		list.add("W");
		list.add("H");

		return list;
	}

	@Override
	public int getViewPortRows()
	{
		return 6;
	}

	@Override
	public Identifiable buildObject(Map data) throws Exception
	{
		//common variables
		Zone newZone = null;

		//attempt construction
		String nm = (String) data.get("Name");
		String text = (String) data.get("Text");
		// Each cast result is unboxed to int, so a missing or null X, Y, W or H value throws
		// NullPointerException.
		int x = (Integer) data.get("X");
		int y = (Integer) data.get("Y");
		int width = (Integer) data.get("W");
		int height = (Integer) data.get("H");

		// The four values are put back in the same order they were split out, so the zone keeps
		// its position and size through an edit.
		Rectangle bounds = new Rectangle(x, y, width, height);

		newZone = new Zone(nm, text, bounds);

		return newZone;
	}

	@Override
	public Collector getCollector()
	{
		return this.diagram_;
	}

	@Override
	public String getIdfClassName()
	{
		return this.className_;
	}

	@Override
	public DataEditor getDataEditor(Identifiable currentIdf)
	{
		if(currentIdf != null)
		{
			return new ZoneEditPanel((Zone) currentIdf, this.diagram_);
		}
		else
		{
			// With no zone selected, the panel gets a null zone together with the diagram.
			return new ZoneEditPanel(null, this.diagram_);
		}
	}

	@Override
	public String getDisplayName()
	{
		return this.diagram_.getDisplayName(this.className_);
	}

	@Override
	public String getDisplayPlural()
	{
		return this.diagram_.getDisplayPlural(this.className_);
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
