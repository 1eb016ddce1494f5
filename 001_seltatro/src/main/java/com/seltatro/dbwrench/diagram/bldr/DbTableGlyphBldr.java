/*
 * Creates one table glyph for each table in a list, all starting at the same point, for later
 * positioning by a layout step.
 */
package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public final class DbTableGlyphBldr {

	public List<DbTableGlyph> buildGlyphs(Diagram diagram, List<Table> tables) {
		// Every glyph gets the same origin, so the list order is the only thing that tells the
		// glyphs apart until layout moves them.
		Point origin = new Point(0,0);
		List<DbTableGlyph> glyphs = new ArrayList<DbTableGlyph>();

		for (Table table : tables) {
			DbTableGlyph glyph = buildGlyph (diagram, table, origin);
			glyphs.add(glyph);
		}
		return glyphs;
	}

	public DbTableGlyph buildGlyph (Diagram diagram, Table table, Point p) {
		double level = diagram.getZoom().getLevel();
		// The point is passed to Zoomer with a factor of 1 over the zoom level, so a level of 2.0
		// gives a factor of 0.5.
		Point pntUnzoomed = Zoomer.zoom (p, 1.00D / level);

		DbTableGlyph glyph = new DbTableGlyph(pntUnzoomed, table, diagram);

		return glyph;
	}


}
