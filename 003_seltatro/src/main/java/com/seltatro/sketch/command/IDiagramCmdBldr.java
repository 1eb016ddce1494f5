package com.seltatro.sketch.command;

import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

/**
 * Builds the items of a diagram's context menu.
 */
public interface IDiagramCmdBldr {

	public void setDiagram(Diagram diagram);

	/**
	 * Returns the menu entries (menu items, separators or actions) for a click at the given point,
	 * in zoomed panel coordinates.
	 */
	public List getCommands(Point pt);
}
