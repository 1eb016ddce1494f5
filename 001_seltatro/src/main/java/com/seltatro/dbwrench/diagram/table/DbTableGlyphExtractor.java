package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterate through a list of glyphs and return a list of the DbTableGlyphs in the list.
 */
public final class DbTableGlyphExtractor {

    /**
     * Returns the table glyphs of the diagram in the order getOnlyGlyphs gives them; other glyph
     * types are skipped. The result is empty when there are none.
     */
    public List<DbTableGlyph> getDbTableGlyphs(Diagram diagram) {
        List<DbTableGlyph> tblGlyphs = new ArrayList<DbTableGlyph>();
        for (Glyph glyph : diagram.getOnlyGlyphs()) {
            if (glyph instanceof DbTableGlyph) {
                tblGlyphs.add((DbTableGlyph) glyph);
            }
        }
        return tblGlyphs;
    }
}
