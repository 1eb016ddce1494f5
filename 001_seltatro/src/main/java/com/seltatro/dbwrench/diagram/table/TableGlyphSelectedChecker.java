/*
 * Reports whether a diagram's selection holds at least one DbTableGlyph, querying the selection
 * manager with a false flag.
 */
package com.seltatro.dbwrench.diagram.table;

import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.mgr.GlyphSelectionMgr;

import java.util.List;

/**
 * Check if TableGlyphs are selected in diagram.
 */
public final class TableGlyphSelectedChecker {

    public boolean hasTableGlyphsSelected(Diagram diagram) {
        GlyphSelectionMgr selectionMgr = diagram.getSelectionMgr();
        List<Glyph> selectedGlyphs = selectionMgr.getSelectedGlyphs(false);
        // Returns on the first table glyph found, so the rest of the selection is not scanned.
        for (Glyph glyph : selectedGlyphs) {
            if (glyph instanceof DbTableGlyph) {
                return true;
            }
        }
        return false;
    }
}
