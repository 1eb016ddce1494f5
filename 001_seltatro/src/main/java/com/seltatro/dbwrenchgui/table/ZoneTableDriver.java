/*
 * Shows the zones of a diagram in a grid and converts an edited row back into a new Zone. Each row
 * carries the name, the text, the name again as ID, and the bounds as x, y, width and height.
 * Every column but Name is listed as both hidden and read-only, leaving Name as the one shown,
 * editable column. buildObject rebuilds the bounds Rectangle from the four number cells, and
 * fuller editing uses a ZoneEditPanel tied to the diagram.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZoneTableDriver implements ITableDriver{
	private Diagram diagram_;
	private String className_;
	
	public ZoneTableDriver(Diagram diagram){
		this.className_ = Zone.getClassName();
		this.diagram_ = diagram;
	}
	
	@Override
	public Object[][] getDataMatrix(){
		// Rows follow the diagram's zone count and columns follow getHeaders, whose order the
		// writes below must match.
		final Object[][] matrix = new Object[this.diagram_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(final Iterator it = this.diagram_.values(this.className_).iterator(); it.hasNext();){
			final Zone note = (Zone) it.next();
			
			int col = 0;
			matrix[row][col++] = note.getName();
			matrix[row][col++] = note.getText();
			// The name written again here is the ID column, third in the header order.
			matrix[row][col++] = note.getName();
			// Bounds are stored as autoboxed Integers; a zone at (10, 20) of size 200 by 100
			// yields 10, 20, 200, 100 under X, Y, W, H.
			matrix[row][col++] = note.getBounds().x;
			matrix[row][col++] = note.getBounds().y;
			matrix[row][col++] = note.getBounds().width;
			matrix[row][col++] = note.getBounds().height; 
			
			row++;
		}
		return matrix;
	}
	
	@Override
	public Object[] getHeaders(){
		final String[] headers = {
			"Name",
			"Text",
			"ID",
			"X",
			"Y",
			"W",
			"H",
		};
		return	headers;
	}
	
	@Override
	public List getUneditableColumns(){
		final List list = new ArrayList();
		list.add("Text");
		list.add("ID");
		list.add("X");
		list.add("Y");
		list.add("W");
		list.add("H");
		return list;
	}
	
	@Override
	public List getHiddenColumns(){
		// Same entries as getUneditableColumns, but built as a separate list.
		final List list = new ArrayList();
		list.add("Text");
		list.add("ID");
		list.add("X");
		list.add("Y");
		list.add("W");
		list.add("H");
		return list;
	}
	
	@Override
	public int getViewPortRows(){
		return 6;
	}
	
	@Override
	public Identifiable buildObject(Map data)throws Exception{
		Zone newZone = null;
		final String nm = (String) data.get("Name");

		final String text = (String) data.get("Text");
		// Casting the Object to int unboxes an Integer; a null or non-Integer value under X, Y, W
		// or H throws.
		final int x = (int) data.get("X");
		final int y = (int) data.get("Y");
		final int width = (int) data.get("W");
		final int height = (int) data.get("H");
		// Rectangle takes x, y, width, height, the same order getDataMatrix writes them.
		final Rectangle bounds = new Rectangle(x, y, width, height);
		newZone = new Zone(nm, text, bounds);
		
		return newZone;
	}
	
	@Override
	public Collector getCollector(){
		return this.diagram_;
	}
	
	@Override
	public String getIdfClassName(){
		return this.className_;
	}
	
	@Override
	public DataEditor getDataEditor(Identifiable currentIdf){
		// A new zone gets a null zone argument; the panel receives the diagram either way.
		if(currentIdf != null){
			return new ZoneEditPanel((Zone) currentIdf, this.diagram_);
		}else{
			return new ZoneEditPanel(null, this.diagram_);
		}
	}
	
	@Override
	public String getDisplayName(){
		return this.diagram_.getDisplayName(this.className_);
	}
	
	@Override
	public String getDisplayPlural(){
		return this.diagram_.getDisplayPlural(this.className_);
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
