/*
 * Builds the paint list for a query diagram, in a fixed order: table shadows, highlight shapes of
 * selected or hovered tables, foreign key glyphs, then the table glyphs. getOrderedDrawables first
 * stores the diagram in a field. The extractor and highlight helpers read that field, so they only
 * work after it is set. The highlight list is rebuilt on every call, so it reflects selection and
 * mouse-over state at that moment.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.drawable;

import com.seltatro.coregui.mouse.IRollOverable;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.diagram.fk.FkGlyphExtractor;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyphExtractor;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.sketch.j2d.shadow.RoundRectSpotShadowFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class QueryDrawableOrderer implements IDrawableOrderer
{
    /**
     * Replaced at the start of each getOrderedDrawables call and read by every private helper.
     */
    private Diagram diagram;

    /**
     * Reassigned to a fresh list by setHighLightedGlyphs, so shapes from an earlier call never
     * carry over.
     */
    private List<IDrawable> tblHighlightShapes = new ArrayList<>();

    @Override
    public List<IDrawable> getOrderedDrawables(final Diagram diagram)
    {
        List<IDrawable> drawables = new ArrayList<>();
        // Must run before the extractors and setHighLightedGlyphs below, because they all read
        // this.diagram.
        this.setDiagram(diagram);
        List<QueryTableGlyph> glyphs = this.getQueryTableGlyphs();

        this.setHighLightedGlyphs();

        // Append order is fixed, so a consumer painting in list order draws the tables on top of
        // their own shadows, highlights and foreign key lines.
        drawables.addAll(this.getShadows(glyphs));
        drawables.addAll(this.tblHighlightShapes);
        drawables.addAll(this.getFkGlyphs());
        drawables.addAll(glyphs);

        return drawables;
    }

    private void setDiagram(final Diagram diagram)
    {
        this.diagram = diagram;
    }

    private List<QueryTableGlyph> getQueryTableGlyphs()
    {
        return new QueryTableGlyphExtractor().getQueryTableGlyphs(this.diagram);
    }

    private List<ForeignKeyGlyph> getFkGlyphs()
    {
        return new FkGlyphExtractor().getFkGlyphs(this.diagram);
    }

    private List<IDrawable> getShadows(final List<QueryTableGlyph> glyphs)
    {
        final double radius = 8;

        return new RoundRectSpotShadowFactory().getShadows(glyphs, radius);
    }

    private void setHighLightedGlyphs()
    {
        this.tblHighlightShapes = new ArrayList<>();
        // The raw iterator's elements are cast to Glyph, so a non-Glyph element would throw
        // ClassCastException.
        Iterator it = this.diagram.getAllGlyphs().iterator();
        while (it.hasNext())
        {
            Glyph glyph = (Glyph) it.next();
            final boolean isMouseOver = this.getIsMouseOver(glyph);
            final boolean selected = glyph.getSelected();
            // Either state qualifies, e.g. an unselected table under the mouse still gets its
            // highlight shapes.
            if (selected || isMouseOver)
            {
                if (glyph instanceof IHilightableGlyph)
                {
                    IHilightableGlyph hlGlyph = (IHilightableGlyph) glyph;
                    // Highlight drawables are requested from every qualifying highlightable glyph,
                    // but only those from QueryTableGlyph instances are kept.
                    List<IDrawable> hilightShapes = hlGlyph.getHilightDrawables(this.diagram);

                    if(hlGlyph instanceof QueryTableGlyph)
                        this.tblHighlightShapes.addAll(hilightShapes);

                }

            }
        }
    }

    /**
     * Glyphs that do not implement IRollOverable always count as not hovered.
     */
    private boolean getIsMouseOver(final Glyph glyph)
    {
        boolean isOver = false;

        if (glyph instanceof IRollOverable)
        {
            IRollOverable rollOverable = (IRollOverable) glyph;
            isOver = rollOverable.isMouseOver();
        }

        return isOver;
    }

    @Override
    public void setDiagramPlugin(final IDiagramPlugin diagramPlugin)
    {
        // Any call throws UnsupportedOperationException.
        throw new UnsupportedOperationException("No plugins available yet");
    }
}
