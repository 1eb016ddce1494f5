/*
 * Returns the diagram's drawables in paint order, so that later entries are drawn over earlier
 * ones. The order is query table shadows, then the highlight shapes of selected or hovered query
 * tables, then foreign key link glyphs, and finally the table glyphs on top of the links. Each
 * call stores the diagram and rebuilds the highlight list, so both fields reflect only the most
 * recent call.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.drawable;

import com.seltatro.coregui.mouse.IRollOverable;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.fk.FkGlyphExtractor;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyphExtractor;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.sketch.j2d.shadow.RoundRectSpotShadowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Returns the drawables in the order in which they will be drawn
 */
public final class QueryDrawableOrderer implements IDrawableOrderer {

    private Diagram diagram;
    /**
     * Refilled on every call by setHighLightedGlyphs, so highlights from an earlier paint never
     * carry over.
     */
    private List<IDrawable> tblHighlightShapes = new ArrayList<>();

    @Override
    public List<IDrawable> getOrderedDrawables(Diagram diagram) {
        List<IDrawable> drawables = new ArrayList<>();
        setDiagram(diagram);
        List<QueryTableGlyph> glyphs = getQueryTableGlyphs();
        // Must follow setDiagram, because it walks the stored diagram's glyphs.
        setHighLightedGlyphs();
        // First Draw the table shadows
        drawables.addAll(this.getShadows(glyphs));
        // Next Draw the Table Hilite shapes
        drawables.addAll(tblHighlightShapes);
        // Next Draw the FK/Link glyphs
        drawables.addAll(getFkGlyphs());
        // Last Draw the Tables so they overlap the link lines
        drawables.addAll(glyphs);
        return drawables;
    }

    private void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    private List<QueryTableGlyph> getQueryTableGlyphs() {
        return new QueryTableGlyphExtractor().getQueryTableGlyphs(diagram);
    }

    private List<ForeignKeyGlyph> getFkGlyphs() {
        return new FkGlyphExtractor().getFkGlyphs(diagram);
    }

    private List<IDrawable> getShadows(List<QueryTableGlyph> glyphs) {
        // Corner radius passed to the rounded-rectangle shadow factory.
        double radius = 8;
        return new RoundRectSpotShadowFactory().getShadows(glyphs, radius);
    }

    private void setHighLightedGlyphs() {
        tblHighlightShapes = new ArrayList<>();
        // All glyphs are scanned, not just table glyphs, and each element is cast to Glyph.
        for (Object obj : diagram.getAllGlyphs()) {
            Glyph glyph = (Glyph) obj;
            boolean isMouseOver = getIsMouseOver(glyph);
            boolean selected = glyph.getSelected();
            // Only glyphs that are selected or under the mouse get highlight shapes.
            if (!selected && !isMouseOver) {
                continue;
            }
            if (!(glyph instanceof IHilightableGlyph)) {
                continue;
            }
            IHilightableGlyph hlGlyph = (IHilightableGlyph) glyph;
            List<IDrawable> hilightShapes = hlGlyph.getHilightShapes(diagram);
            // Highlight shapes of other highlightable glyphs are fetched but not added, so only
            // query tables show highlights in this layer.
            if (hlGlyph instanceof QueryTableGlyph) {
                tblHighlightShapes.addAll(hilightShapes);
            }
        }
    }

    private boolean getIsMouseOver(Glyph glyph) {
        boolean isOver = false;
        // Glyphs that cannot report roll-over always count as not hovered.
        if (glyph instanceof IRollOverable) {
            IRollOverable rollOverable = (IRollOverable) glyph;
            isOver = rollOverable.isMouseOver();
        }
        return isOver;
    }


}
