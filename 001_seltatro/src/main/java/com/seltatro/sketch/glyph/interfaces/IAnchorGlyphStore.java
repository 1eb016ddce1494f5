package com.seltatro.sketch.glyph.interfaces;

import com.seltatro.sketch.glyph.AnchorGlyph;

import java.util.List;

/**
 * <p>
 * Glyph can optionally implement this interface. The getAnchorGlyphs()
 * method can optionally return a list of the AnchorGlyphs contained in the
 * glyph tree rooted at this instance
 * 
 */
public interface IAnchorGlyphStore {
	/**
	 * Implementations may return only the anchors found in the glyph tree rooted here.
	 */
	List<AnchorGlyph> getAnchorGlyphs();

}
