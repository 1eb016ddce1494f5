/*
 * Gives access to a diagram, the scroll pane showing it, what to refresh, and whether it is
 * currently on screen.
 */
package com.seltatro.sketch.panel.diagram;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.sketch.core.Diagram;

import javax.swing.JScrollPane;

public interface IDiagramScroller {
	JScrollPane getScrollPane();
	
	Diagram getDiagram();
	
	IRefreshable getRefreshable();
	
	boolean isShowing();
}
