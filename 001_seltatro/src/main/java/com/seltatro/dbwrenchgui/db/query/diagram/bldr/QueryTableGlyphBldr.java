/*
 * Wraps each query table in a diagram glyph and returns the glyphs in the same order as the
 * tables; an empty table list gives an empty glyph list.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.bldr;

import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.List;

public final class QueryTableGlyphBldr {

    public List<QueryTableGlyph> buildGlyphs(Diagram diagram, List<QueryTable> queryTables) {
        List<QueryTableGlyph> glyphs = new ArrayList<>();
        for (QueryTable queryTable : queryTables) {
            QueryTableGlyph glyph = new QueryTableGlyph(diagram, queryTable);
            glyphs.add(glyph);
        }
        return glyphs;
    }

}
