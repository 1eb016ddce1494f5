/*
 * Turns a list of tables into table glyphs on a diagram and then places them. DbTableGlyphBldr
 * builds the glyphs first, and LayoutGlyphsDisp then positions them starting at the given point,
 * or at (50, 50) when no point is passed.
 */
package com.seltatro.dbwrench.diagram.bldr;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.bldr.layout.ITableLayouter;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.layout.LayoutGlyphsDisp;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.List;

public final class DbTableLayoutDisp implements ITableLayouter {

	public static final Point DEFAULT_ORIGIN = new Point(50, 50);
	
	public void layoutTables(Diagram diagram, List<Table> tables) {
		layoutTables(diagram, tables, DEFAULT_ORIGIN);
	}

	@Override
	public void layoutTables(Diagram diagram, List<Table> tables, Point p) {
		// Build the glyphs
		List<DbTableGlyph> glyphs = new DbTableGlyphBldr().buildGlyphs(diagram, tables);
		// Position those glyphs.
		new LayoutGlyphsDisp().layoutGlyphs(diagram, glyphs, p);
	}
}
