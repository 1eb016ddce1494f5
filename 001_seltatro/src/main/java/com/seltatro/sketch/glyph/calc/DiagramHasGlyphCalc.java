/*
 * Reports whether any glyph returned by diagram.getGlyphs(true) is equal to the given glyph,
 * scanning them in order.
 */
package com.seltatro.sketch.glyph.calc;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

public final class DiagramHasGlyphCalc {
	public boolean hasGlyph(Diagram diagram, Glyph glyph) {
		for (Glyph tryGlyph : diagram.getGlyphs(true)) {
			if (glyph.equals(tryGlyph)) {
				return true;
			}
		}

		return false;
	}
}
