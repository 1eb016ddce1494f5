package com.seltatro.sketch.interfaces;

import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.util.List;

/**
 * Defines objects that have shapes for hilighting glyphs.
 */
public interface IHilightableGlyph {
    /**
     * Returns the shapes to draw when this glyph is hilighted in the diagram.
     */
    public List<IDrawable> getHilightDrawables(Diagram diagram);

    /**
     * Sets the colours the hilight is drawn in.
     */
    public void setColorScheme(IColorScheme colorScheme);
}
