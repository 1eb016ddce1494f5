/*
 * Tells callers whether a diagram's render config or props differ, by equals, from those seen at
 * the previous check, then stores the current ones for the next call.
 */
package com.seltatro.sketch.support;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.xml.DiagramProps;

public class DiagramSettingsTracker {

	public DiagramSettingsTracker(Diagram diagram) {
		diagram_ = diagram;
	}

	// Check if diagram settings have changed
	public boolean isRefreshNeeded() {
		// Are old settings the same as the current ones?
		RenderConfig newRc = diagram_.getRenderConfig();
		DiagramProps newProps = diagram_.getDiagramProps();

		// On the first call the stored values are null, so under the equals contract a change is
		// reported.
		boolean rcChanged = !newRc.equals(oldRc_);
		boolean propsChanged = !newProps.equals(oldProps_);
		boolean refreshNeeded = rcChanged || propsChanged;

		// Values are stored only after comparing, so each call is measured against the previous
		// call.
		setNewSettings();
		return refreshNeeded;
	}

	private void setNewSettings() {
		oldRc_ = diagram_.getRenderConfig();
		oldProps_ = diagram_.getDiagramProps();
	}

	// //////////////////////////////////////////////////
	//
	// ATTRIBUTEs
	//
	// //////////////////////////////////////////////////

	// //////////////////////////////////////////////
	// Diagram Change Tracking
	// //////////////////////////////////////////////
	private Diagram diagram_;

	private RenderConfig oldRc_ = null;
	private DiagramProps oldProps_ = null;
}
