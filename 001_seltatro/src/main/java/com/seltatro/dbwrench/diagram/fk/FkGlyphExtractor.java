package com.seltatro.dbwrench.diagram.fk;

import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the foreign-key glyphs from a diagram's links list in their list order and skips links
 * of any other type. It returns a new list, which is empty when nothing matches.
 */
public final class FkGlyphExtractor {
    public List<ForeignKeyGlyph> getFkGlyphs(Diagram diagram) {
        List<ForeignKeyGlyph> fkGlyphs = new ArrayList<>();

        for (Object obj : diagram.getLinksList().asList()) {
            if (obj instanceof ForeignKeyGlyph)
                fkGlyphs.add((ForeignKeyGlyph) obj);
        }

        return fkGlyphs;
    }

}
