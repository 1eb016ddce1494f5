/*
 * Combines IRefreshable and ICursorPanel into one type for diagram panels.
 */
package com.seltatro.sketch.panel.diagram;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.mouse.cursor.ICursorPanel;

public interface IDiagramPanel extends IRefreshable, ICursorPanel {
}
