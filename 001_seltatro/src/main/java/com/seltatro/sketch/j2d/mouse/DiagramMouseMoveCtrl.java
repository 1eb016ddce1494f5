/*
 * Handles mouse movement over a diagram: it passes each move to the glyphs that track the mouse,
 * runs link rollover handling, and sends mouseExited to the last glyph under the pointer once the
 * pointer leaves all glyphs. The caller supplies the current selection on every move.
 * lastGlyphOver is the only state kept from one move to the next.
 */
package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.hilight.FkRolloverCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

public class DiagramMouseMoveCtrl {
	//=================================
	// Fields
    //=================================	
	private FkRolloverCtrl fkRollOverCtrl = new FkRolloverCtrl();
	private final Diagram diagram;
	private List<Glyph> selectedGlyphs;
	/**
	 * Set only while the pointer is over a glyph and at most one glyph is selected; cleared right
	 * after that glyph is told the mouse has left.
	 */
	private Glyph lastGlyphOver;
	
	//=================================
	// Constructor
    //=================================	
	DiagramMouseMoveCtrl(final Diagram diagram) {
		this.diagram = diagram;
	}
	
	//=================================
	// package Methods
    //=================================	
	void mouseMoved(final MouseEvent e, final List<Glyph> selectedGlyphs) {
		// Stored before delegating because areMultipleGlyphSelected reads this field rather than a
		// parameter.
		this.selectedGlyphs = selectedGlyphs;
		mouseMoved(e);
	}
	
	private void mouseMoved(final MouseEvent e) {
		final Point p = e.getPoint();

		// over a glyph, and not multiple selections?
		final boolean isOverGlyph = diagram.isMouseOverGlyph(p);
		// With two or more glyphs selected, moves are not forwarded to glyphs and lastGlyphOver is
		// not updated.
		if (isOverGlyph && !areMultipleGlyphSelected()) {
			processClickActions(e);
			diagram.refreshDiagramPanel();
		}

		// Rollover handling runs over empty space and over link glyphs, but not over any other
		// glyph.
		if (!diagram.isMouseOverNonLinkGlyph(p)) {
			processFkRollovers(e);
		}	

		// notify the glyph the mouse has just left
		if (!isOverGlyph && wasOverGlyph()) {
			if (lastGlyphOver instanceof IMouseTracker) {
				((IMouseTracker)lastGlyphOver).mouseExited(e);
			}
			lastGlyphOver = null;
		}
	}
	
	//=================================
	// private Methods
    //=================================	
	private boolean areMultipleGlyphSelected() {
		return selectedGlyphs.size() > 1;
	}
	
	private void processFkRollovers(final MouseEvent e) {
		fkRollOverCtrl.highlightLinkUnderPt(diagram, e);
		// The panel is repainted only when the rollover control asks for it, not on every move.
		if (fkRollOverCtrl.doDiagramRefresh()) {
			diagram.refreshDiagramPanel();
		}
	}
	
	// passes the mouse move on to the glyphs that track the mouse
	// and remembers the glyph under the mouse
	private void processClickActions(final MouseEvent e) {
		// Every glyph that tracks the mouse gets the move, not only the one under the pointer.
		// Where several glyphs contain the point, the last one in the list becomes lastGlyphOver.
		for (final Glyph glyph : diagram.getGlyphs(true)) {
			if (glyph instanceof IMouseTracker) {
				((IMouseTracker)glyph).mouseMoved(e);
			}
			
			if (glyph.contains(e.getPoint())) {
				lastGlyphOver = glyph;
			}
		}
	}
	
	private boolean wasOverGlyph() {
		return lastGlyphOver != null;
	}
}
