/*
 * Supplies a diagram's drawables in paint order; DiagramDrawer draws the returned list first to
 * last, skipping nulls.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.sketch.core.Diagram;

public interface IDrawableOrderer {

    public java.util.List<IDrawable> getOrderedDrawables(Diagram diagram);

    public void setDiagramPlugin(com.seltatro.sketch.interfaces.IDiagramPlugin diagramPlugin);

}
