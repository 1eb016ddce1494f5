package com.seltatro.sketch.glyph.mgr;

import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.util.List;

/**
 * Gives the selection manager and other callers the glyphs of a diagram.
 */
public interface IGlyphSrc {

	public List<Glyph> getGlyphs(boolean includeLinks);

	/**
	 * Finds the glyph at the given point.
	 */
	public Glyph getGlyphContainingPoint(Point p);

}
