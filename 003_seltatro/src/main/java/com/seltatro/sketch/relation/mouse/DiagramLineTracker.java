package com.seltatro.sketch.relation.mouse;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.relation.line.LineLinkPair;
import com.seltatro.sketch.relation.line.LineTrackable;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * Finds the selected part of a line of a LinkGlyph
 * 
 */
public final class DiagramLineTracker {

	private Diagram diagram;

	public DiagramLineTracker(Diagram diagram) {
		this.diagram = diagram;
	}

	/**
	 * Attempts to pick a line. If a glyph subcomponent line is found then
	 * the glyph is returned with the corresponding line
	 */
	public LineLinkPair getContainingLine(Point mousePt) {
		// The mouse point is turned into diagram coordinates before hit testing.
		Point diagramsPt = diagram.getDiagramPt(mousePt);
		Line2D line = null;
		// Returns the first glyph in iteration order that has a line under the point; glyphs that
		// cannot track lines are skipped.
		for (Glyph glyph : diagram.getLinkGlyphs()) {
			if (glyph instanceof LineTrackable) {
				LineTrackable lglyph = (LineTrackable) glyph;
				line = lglyph.getContainingLine(diagramsPt);
				if (line != null) {
					// Every glyph that can track lines is assumed to also be a Link; otherwise the
					// cast throws.
					return new LineLinkPair((Link)glyph, line);
				}
			}
		}
		// Null means no line was hit.
		return null;
	}

}
