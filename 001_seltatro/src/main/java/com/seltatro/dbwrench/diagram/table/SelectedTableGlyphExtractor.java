/*
 * Filters a diagram's current selection down to its DbTableGlyph entries, keeping selection order.
 */
package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.util.ArrayList;
import java.util.List;

/**
 * Iterate through a list of Glyphs and return the selected DbTableGlyphs.
 */
public final class SelectedTableGlyphExtractor {


    public List<DbTableGlyph> getSelectedGlyphs(Diagram diagram) {
        // The flag is passed to the selection manager as false. The result is a new list, which is
        // empty when no table glyph is selected.
        final boolean getOnly = false;
        List<Glyph> glyphs = diagram.getSelectionMgr().getSelectedGlyphs(getOnly);

        List<DbTableGlyph> tblGlyphs = new ArrayList<DbTableGlyph>();

        for (Glyph glyph : glyphs) {
            if (glyph instanceof DbTableGlyph) {
                tblGlyphs.add((DbTableGlyph) glyph);
            }
        }
        return tblGlyphs;
    }
}
