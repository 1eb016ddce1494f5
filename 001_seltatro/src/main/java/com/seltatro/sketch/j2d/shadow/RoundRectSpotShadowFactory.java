/*
 * Creates one rounded-rectangle shadow per glyph. The shadow uses the glyph's bounds and name,
 * with roundSize passed to GeometryHelper.getRoundRect to round the corners.
 */
package com.seltatro.sketch.j2d.shadow;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

public final class RoundRectSpotShadowFactory {

	/**
	 * Output order matches the input order. An empty glyph list gives an empty list.
	 */
	public List<IDrawable> getShadows(final List<? extends Glyph> glyphs, final double roundSize) {
		final List<IDrawable> shadows = new ArrayList<>();
		for(final Glyph glyph : glyphs) {
			shadows.add(getShadow(glyph, roundSize));
		}
		return shadows;
	}
	
	public RoundRectSpotShadow getShadow(final Glyph glyph, final double roundSize) {
		final Rectangle2D rect = glyph.getBounds2D();
		final String nm = glyph.getName();
		final RoundRectangle2D roundRect = GeometryHelper.getRoundRect(rect, roundSize);
		return new RoundRectSpotShadow(roundRect, nm);
	}

}
