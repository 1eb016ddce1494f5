/*
 * Combines refresh and cursor-panel behaviour into one panel type that also exposes its diagram
 * plugin.
 */
package com.seltatro.sketch.panel.diagram;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.mouse.cursor.ICursorPanel;
import com.seltatro.sketch.interfaces.IDiagramPlugin;

public interface IDiagramPanel extends IRefreshable, ICursorPanel{

	IDiagramPlugin getPlugin();
	
}
