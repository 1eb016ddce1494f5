package com.seltatro.sketch.panel;

import java.awt.Rectangle;

/**
 * Source of the part of a diagram currently in view, in zoomed panel coordinates.
 */
public interface IViewportSrc {
	/**
	 * In DiagramPanel this is the visible rectangle, which moves with scrolling, so ask again each
	 * time.
	 */
	public Rectangle getViewportRect();
}
