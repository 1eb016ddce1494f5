/*
 * Tracks one active resize anchor across calls. checkAnchorActivated picks the anchor under the
 * mouse on a resizable glyph, resizeGlyph then resizes that glyph toward the mouse, and clear ends
 * the session. Mouse points are converted out of zoomed coordinates before they are handed to the
 * glyph.
 */
package com.seltatro.sketch.support;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.AnchorGlyph;
import com.seltatro.sketch.interfaces.IResizableGlyph;

import java.awt.Point;
import java.awt.Rectangle;

public class GlyphResizeCtrl {

	public GlyphResizeCtrl() {
	}

	public boolean isActive() {
		return hasActiveAnchor();
	}

	public void clear() {
		activeAnchor_ = null;
	}

	private boolean hasActiveAnchor() {
		return (activeAnchor_ != null);
	}

	// IF we have a clicked Glyph AND
	// Is it resizable?
	// what Is the active Anchor?
	public boolean checkAnchorActivated(Glyph clickedGlyph, Point mousePt, Zoom zoom) {
		// Short Circuit
		if (hasActiveAnchor())
			return true;

		if (clickedGlyph == null)
			return false;

		// A glyph that is not resizable leaves the anchor unset, giving false. Otherwise the
		// result follows whatever getSelectedAnchor returned, with null meaning no anchor.
		if (clickedGlyph instanceof IResizableGlyph) {
			IResizableGlyph resizableGlyph = (IResizableGlyph) clickedGlyph;
			Point diagramPt = getDiagramPt(mousePt, zoom);
			activeAnchor_ = resizableGlyph.getSelectedAnchor(diagramPt);
		}

		return hasActiveAnchor();
	}

	// Is the Glyph resizeable?
	public void resizeGlyph(Glyph firstGlyph, Point mousePt, Zoom zoom) {
		boolean isResizableGlyph = (firstGlyph instanceof IResizableGlyph);
		// Does nothing unless checkAnchorActivated set an anchor earlier and this glyph is
		// resizable.
		if (hasActiveAnchor() && isResizableGlyph) {
			IResizableGlyph resizableGlyph = (IResizableGlyph) firstGlyph;
			Point diagramPt = getDiagramPt(mousePt, zoom);
			Rectangle resizeRect = resizableGlyph.getResizeRect(activeAnchor_, diagramPt);
			resizableGlyph.resize(resizeRect);
		}
	}

	private Point getDiagramPt(Point mousePt, Zoom zoom) {
		return Zoomer.unZoom(mousePt, zoom.getLevel());
	}

	// //////////////////////////////////////////////////
	//
	// ATTRIBUTES
	//
	// //////////////////////////////////////////////////

	private AnchorGlyph activeAnchor_;

}
