/*
 * Draws a small check icon for a query column, only while the column is part of the query's
 * select. The select state and the render config's scale factor are read again on each draw, so
 * changes show up at the next repaint without rebuilding this object. The icon's top-left point is
 * fixed when the object is built.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.column;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrenchgui.db.query.calc.column.ColumnInSelectCalc;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public final class ColumnSelectIconDrawable implements IDrawable
{
    private QueryColumn queryColumn;
    private Point topLeft;
    private IRenderConfigSrc rcSrc;
    /**
     * Loaded once when the class is initialised and shared by every instance.
     */
    public static BufferedImage TYPE_IMG = Icons.getBufferedImage("CheckSm");

    public ColumnSelectIconDrawable(final QueryColumn queryColumn, final Point topLeft, final IRenderConfigSrc rcSrc)
    {
        this.queryColumn = queryColumn;
        this.topLeft = topLeft;
        this.rcSrc = rcSrc;
    }

    private boolean isInSelect()
    {
        // A new calculator is made per call, so the answer always reflects the column's current
        // state.
        return new ColumnInSelectCalc().isColumnInSelect(this.queryColumn);

    }

    private GlyphImage getTypeGlyph()
    {
        // A new GlyphImage is made on each draw, with the current scale factor applied before it
        // is drawn.
        GlyphImage glyphImage = new GlyphImage(TYPE_IMG, this.topLeft);
        double scaleFactor = this.getScaleFactor();

        glyphImage.setScaleFactor(scaleFactor);

        return glyphImage;
    }

    private double getScaleFactor()
    {
        return this.getRC().getScaleFactor();
    }

    private RenderConfig getRC()
    {
        return this.rcSrc.getRenderConfig();
    }

    @Override
    public void draw(final Graphics2D g2, final Zoom zoom)
    {
        if(isInSelect())
        {
            this.getTypeGlyph().draw(g2, zoom);
        }

    }

    @Override
    public String getName()
    {
        // The name is always empty, and setName ignores its argument.
        return "";
    }

    @Override
    public void setName(final String newName)
    {

    }
}
