package com.seltatro.sketch.interfaces;

/**
 * Marker for glyphs that a diagram adds by itself when their object is added (notes, zones), so
 * a paste must not add them a second time.
 */
public interface IAutoAddedGlyph {
}
