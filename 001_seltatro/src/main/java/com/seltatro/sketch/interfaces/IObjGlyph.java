package com.seltatro.sketch.interfaces;

/**
 * Defines objects that have an object linking to a glyph.
 */
public interface IObjGlyph {
    /**
     * Returns the object this glyph is linked to.
     */
    Object getGlyphObject();
}
