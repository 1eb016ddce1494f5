package com.seltatro.dbwrench.diagram.table.extract;

import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Table;

import java.util.Iterator;
import java.util.List;

/**
 * Finds, among the glyphs of a diagram, the glyph that shows a table.
 */
public final class GlyphByTableExtractor {

    /**
     * The first table glyph whose table has the table's dot note, or null when the diagram does
     * not show the table.
     */
    public ITableGlyph getGlyphByTable(List glyphs, Table table) {
        String dotNote = table.getDotNote();
        for (Iterator it = glyphs.iterator(); it.hasNext();) {
            Object obj = it.next();
            // The list may hold glyphs of other kinds, which are skipped.
            if (obj instanceof ITableGlyph) {
                ITableGlyph tblGlyph = (ITableGlyph) obj;
                Table glyphTbl = tblGlyph.getTable();
                // The same object matches at once. Otherwise another Table with the same dot note,
                // in any case, also matches. A glyph without a table never matches.
                if (glyphTbl == table || (glyphTbl != null && glyphTbl.getDotNote().equalsIgnoreCase(dotNote))) {
                    return tblGlyph;
                }
            }
        }
        return null;
    }
}
