/*
 * Supplies a diagram's drawing order: zone glyphs first, then note glyphs, so notes are painted
 * over zones.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.DiagramCollector;

import java.util.ArrayList;
import java.util.List;

public class BasicDrawableOrderer implements IDrawableOrderer {
	@Override
	public List<IDrawable> getOrderedDrawables(final Diagram diagram) {
		List<IDrawable> drawables = new ArrayList<>();
		DiagramCollector diagramColl = diagram.getCollector();
		drawables.addAll(diagramColl.getZoneGlyphs());
		drawables.addAll(diagramColl.getNoteGlyphs());
		return drawables;
	}
}
