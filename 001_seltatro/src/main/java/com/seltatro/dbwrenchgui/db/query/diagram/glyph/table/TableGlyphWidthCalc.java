/*
 * Computes a table box width as the widest of the header text width and every column glyph's
 * preferred width. With no column glyphs the result is the header width alone. The column glyphs
 * must already be refreshed, as QueryTableGlyph ensures before calling this.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.dbwrenchgui.db.query.diagram.glyph.column.QueryColumnGlyph;

import java.awt.Rectangle;

/**
 * Calculates the width of a requested
 * {@link ITableGlyph}, using {@link QueryTableGlyph}
 * implementation
 */
public final class TableGlyphWidthCalc
{
	public TableGlyphWidthCalc()
	{
		
	}
	
	public int getGlyphWidth(QueryTableGlyph tableGlyph)
	{
		int maxWidth = tableGlyph.getHeaderWidth();
		for(QueryColumnGlyph colGlyph : tableGlyph.getColumnGlyphs())
		{
			// A row's bounds include its three icon slots, so a 60-pixel name counts as 108
			// pixels.
			Rectangle rect = colGlyph.getPreferredBounds();
			int colWidth = (int)rect.getWidth();
			maxWidth = Math.max(maxWidth, colWidth);
		}

		return maxWidth;
	}
}
