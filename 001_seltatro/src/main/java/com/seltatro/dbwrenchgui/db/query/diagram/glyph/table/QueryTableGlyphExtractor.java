/*
 * Filters the glyphs returned by the diagram's getOnlyGlyphs down to QueryTableGlyph instances,
 * keeping their order. The result is a new list, empty when nothing matches.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.util.ArrayList;
import java.util.List;

/**
 * Extracts {@link QueryTableGlyph} objects
 * from a {@link Diagram}
 */
public final class QueryTableGlyphExtractor
{
	public QueryTableGlyphExtractor()
	{

	}

	public List<QueryTableGlyph> getQueryTableGlyphs(Diagram diagram)
	{
		List<QueryTableGlyph> tblGlyphs = new ArrayList<>();
		for (Glyph glyph : diagram.getOnlyGlyphs())
		{
			if(glyph instanceof QueryTableGlyph)
				tblGlyphs.add((QueryTableGlyph)glyph);
		}
		return tblGlyphs;
	}
}
