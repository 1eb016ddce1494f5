/*
 * Measures icon sizes for a scale factor using one static sample image. Each method first sets the
 * scale factor on that shared image and then reads its scaled width.
 */
package com.seltatro.sketch.glyph.calc;

import com.seltatro.coregui.Icons;
import com.seltatro.sketch.core.GlyphImage;

import java.awt.geom.Point2D;

public class IconGlyphSizeCalc {
	private static GlyphImage SAMPLE_GLYPH_IMG =
			new GlyphImage(
					Icons.getBufferedImage("Pk"),
					new Point2D.Double(1.0D, 1.0D));

	/**
	 * Adds a 2-unit gap to the icon width; for example, a scaled width of 16 gives 18.
	 */
	public int getIconSpace(double scaleFactor) {
		return getIconWidth(scaleFactor) + 2;
	}

	public int getIconHeight(double scaleFactor) {
		return getImgHeight(scaleFactor);
	}

	public int getIconWidth(double scaleFactor) {
		SAMPLE_GLYPH_IMG.setScaleFactor(scaleFactor);
		return SAMPLE_GLYPH_IMG.getScaledWidth();
	}

	private int getImgHeight(double scaleFactor) {
		SAMPLE_GLYPH_IMG.setScaleFactor(scaleFactor);
		return SAMPLE_GLYPH_IMG.getScaledWidth();
	}
}
