/*
 * Declares one operation that receives the name of a glyph to locate.
 */
package com.seltatro.sketch.glyph.interfaces;

public interface IGlyphLocator {

	void locateGlyph(String glyph_nm);
}
