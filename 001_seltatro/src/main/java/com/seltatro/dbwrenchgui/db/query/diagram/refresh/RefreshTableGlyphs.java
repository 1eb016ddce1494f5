/*
 * Tells each given query table glyph to refresh itself, in list order; an empty list does nothing.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.refresh;

import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;

import java.util.List;

public final class RefreshTableGlyphs {
    public void refresh(List<QueryTableGlyph> glyphs) {
        for(QueryTableGlyph glyph : glyphs) {
            glyph.refresh();
        }
    }
}
