/*
 * Turns a list of tables into table glyphs and hands them, with a start point, to the glyph layout
 * routine for the diagram.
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

	/**
	 * Start point used when no point is given, 50 pixels in from the left and the top.
	 */
	public static final Point DEFAULT_ORIGIN = new Point (50, 50);

	public void layoutTables(Diagram diagram, List<Table> tables) {
		layoutTables (diagram, tables, DEFAULT_ORIGIN);
	}

	public void layoutTables(Diagram diagram, List<Table> tables, Point p) {
		// Glyphs are built first, all at (0,0), and then the layout routine positions them
		// starting from p.
		List<DbTableGlyph> glyphs = new DbTableGlyphBldr().buildGlyphs(diagram, tables);
		new LayoutGlyphsDisp().layoutGlyphs(diagram, glyphs, p);
	}
}
