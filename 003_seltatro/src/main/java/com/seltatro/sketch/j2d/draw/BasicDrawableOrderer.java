/*
 * Builds the paint list for a diagram from its collector, putting zone glyphs ahead of note
 * glyphs.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.object.DiagramCollector;

import java.util.ArrayList;
import java.util.List;

public class BasicDrawableOrderer implements IDrawableOrderer
{
    public BasicDrawableOrderer() {
    }

    @Override
    public List<IDrawable> getOrderedDrawables(Diagram diagram) {
        // A new list is built on each call, so callers may change it freely.
        List<IDrawable> drawables = new ArrayList<>();

        DiagramCollector diagramColl = diagram.getCollector();
        // Zones go in first so that, when drawn in list order, notes land on top of them.
        drawables.addAll(diagramColl.getZoneGlyphs());
        drawables.addAll(diagramColl.getNoteGlyphs());

        return drawables;
    }

    @Override
    public void setDiagramPlugin(IDiagramPlugin diagramPlugin) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
