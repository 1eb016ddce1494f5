/*
 * Builds one QueryTableGlyph per query table through QueryTableGlyphBldr, adds each to the query's
 * diagram, and then asks the query's database to initialise the diagram's objects.
 * positionDiagramGlyphs is the entry point: it sets the query and diagram fields that the private
 * steps read, so those steps depend on it running first.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.table;

import com.seltatro.dbwrenchgui.db.query.diagram.bldr.QueryTableGlyphBldr;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.sketch.core.Diagram;

import java.util.List;

/**
 * Creates and adds {@link ITableGlyph}s
 */
public final class QueryTableGlyphAdder
{
	private Diagram diagram;
	private List<QueryTableGlyph> queryTablesGlyphs;
	private DbQuery query;

	public void positionDiagramGlyphs(DbQuery query)
	{
		this.query = query;
		diagram = this.query.getDiagram();
		buildGlyphs();
		addGlyphsToDiagram();
		// This runs after the glyphs are added, so the initialisation sees the new table glyphs.
		query.getDatabase().initDiagramObjects(diagram);
	}

	private void buildGlyphs()
	{
		QueryTableGlyphBldr glyphBldr = new QueryTableGlyphBldr();
		queryTablesGlyphs = glyphBldr.buildGlyphs(diagram, query.getQueryTables());
	}

	private void addGlyphsToDiagram()
	{
		for (QueryTableGlyph glyph : queryTablesGlyphs)
		{
			diagram.addGlyph(glyph);
		}
	}
}
