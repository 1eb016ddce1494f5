/*
 * Collects the QueryTable held by each glyph into a new list, keeping the glyphs' order.
 */
package com.seltatro.dbwrenchgui.db.query.objects.table;

import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;

import java.util.ArrayList;
import java.util.List;

public final class QueryTableFromGlyphExtractor {

	public QueryTableFromGlyphExtractor() {}

    public List<QueryTable> getQueryTables(List<QueryTableGlyph> glyphs) {
        List<QueryTable> queryTables = new ArrayList<>();
        for(QueryTableGlyph glyph : glyphs) {
            // Every element already has type QueryTableGlyph, so this test only skips null
            // entries.
            if(glyph instanceof QueryTableGlyph) queryTables.add(glyph.getQueryTable());
        }
        return queryTables;
    }

}
