/*
 * Enum of strategies for the x position of header text, where each constant overrides getXPos and
 * its display name is what toString returns.
 */
package com.seltatro.sketch.glyph.header;

import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.calc.IconGlyphSizeCalc;
import com.seltatro.sketch.text.support.CenteringTextOriginCalc;

public enum HeaderTextXCalc {
	CENTERED("Centered") {
		@Override
		public int getXPos(RenderConfig rc, String text, int width) {
			// Centers the text, measured in the config's font, within the span from 0 to width.
			return new CenteringTextOriginCalc().getCenteringX(text, rc.getFont(), 0, width);
		}
	},
	AFTER_LEFT_ICON("AfterLeftIcon") {
		@Override
		public int getXPos(RenderConfig rc, String text, int width) {
			IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();
			// One pixel past the scaled icon width; text and width are ignored.
			return iconGlyphSizeCalc.getIconWidth(rc.getScaleFactor()) + 1;
		}
	};

	private String nm;

	private HeaderTextXCalc(String nm) {
		this.nm = nm;
	}
	public String getName() {
		return nm;
	}
	@Override
	public String toString() {
		return getName();
	}
	public abstract int getXPos(RenderConfig rc, String text, int width);
}
