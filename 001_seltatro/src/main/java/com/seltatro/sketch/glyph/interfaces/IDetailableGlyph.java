package com.seltatro.sketch.glyph.interfaces;

/**
 * A marker interface. Any class that wants to know which glyphs are
 * detailable can check for this implementation.
 * 
 */

public interface IDetailableGlyph {

}
