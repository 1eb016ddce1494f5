/*
 * Lays out one column row of a query table: a select-check icon on the left and the column name
 * after it, both placed relative to the row's origin. The constructor builds both child drawables,
 * then calls refresh. refresh sizes a buffered image from the name's bounds plus a fixed icon
 * strip, refreshes the name glyph, and paints both children into that image. The bounds and image
 * are therefore set once construction ends. getImage rebuilds them only if the image is still
 * null.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.column;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

public final class QueryColumnGlyph implements IDrawable, ISized, IRefreshable
{
    private final DbQuery query;
    private QueryColumn queryColumn;
    private QueryColumnNameGlyph nameGlyph;
    private ColumnSelectIconDrawable selectIconDrawable;
    private Point origin;
    private final IRenderConfigSrc rcSrc;
    private BufferedImage img;
    private Rectangle imgRect;
    private Point2D lastSelectIconOrigin;
    /**
     * Horizontal offset of the name from the origin, which leaves room for the icon drawn at
     * origin.x + 3.
     */
    public static final int LEFT_MARGIN = 16;
    public static final int ICON_COLUMNS = 3;

    public QueryColumnGlyph(final IRenderConfigSrc rcSrc, final QueryColumn queryColumn, final Point origin)
    {
        this.rcSrc = rcSrc;
        this.queryColumn = queryColumn;
        this.query = queryColumn.getQueryTable().getQuery();
        this.origin = origin;
        this.createSelectIconDrawable();
        this.createNmGlyph();

        // Runs after both children exist, because refresh reads nameGlyph to size the image and
        // then draws both children.
        this.refresh();
    }

    private void createSelectIconDrawable()
    {
        // Places the icon top one line above origin.y plus 2, e.g. origin (10, 40) with a line
        // height of 14 gives a top-left of (13, 28).
        int y = this.origin.y - this.getLineHeight() + 2;
        Point topLeft = new Point(this.origin.x + 3, y);
        this.selectIconDrawable = new ColumnSelectIconDrawable(this.queryColumn, topLeft, this.rcSrc);

        // Stores the icon's top-left point, which never changes after construction.
        this.lastSelectIconOrigin = topLeft;
    }

    private void createNmGlyph()
    {
        // E.g. an origin x of 10 puts the name at x = 26.
        Point nmOrigin = new Point(this.origin.x + LEFT_MARGIN, this.origin.y);
        this.nameGlyph = new QueryColumnNameGlyph(this.getColumn(), this.rcSrc, nmOrigin);
    }

    private Zoom getZoom()
    {
        return this.rcSrc.getRenderConfig().getZoom();
    }

    private void createImage()
    {
        this.calcImageSize();
        this.img = GuiHelper.getBufferedImage(this.imgRect.width, this.imgRect.height, true);
    }

    private void calcImageSize()
    {
        // The rectangle is anchored at (0, 0); only its size is used to allocate the image.
        this.imgRect = new Rectangle(this.getWidth(), this.getHeight());
    }

    private int getWidth()
    {
        // Name width plus 3 icon columns of 16 pixels, e.g. a 60-pixel name gives 60 + 48 = 108.
        return this.getTextWidth() + this.getIconsWidth();
    }

    private int getTextWidth()
    {
        return (int) this.nameGlyph.getPreferredBounds().getWidth();
    }

    private int getHeight()
    {
        // The row is as tall as the name glyph's bounds; the icon's height is not included.
        return (int) this.nameGlyph.getPreferredBounds().getHeight();
    }

    private int getLineHeight()
    {
        return GuiHelper.getSwingStringHeight(this.getFont());
    }

    private Font getFont()
    {
        return this.rcSrc.getRenderConfig().getFont();
    }

    public Column getColumn()
    {
        return this.queryColumn.getColumn();
    }

    public QueryColumn getQueryColumn()
    {
        return this.queryColumn;
    }

    public QueryColumnNameGlyph getNameGlyph()
    {
        return this.nameGlyph;
    }

    @Override
    public Rectangle getPreferredBounds()
    {
        // Non-null after construction, since the constructor's refresh sets it.
        return this.imgRect;
    }

    @Override
    public void draw(final Graphics2D g2, final Zoom zoom)
    {
        this.nameGlyph.draw(g2, zoom);
        this.selectIconDrawable.draw(g2, zoom);

    }

    @Override
    public String getName()
    {
        return this.queryColumn.getName();
    }

    @Override
    public void setName(final String newName)
    {

    }

    public BufferedImage getImage()
    {
        // Lazy fallback; normally the image already exists from the constructor's refresh.
        if(this.img == null)
            this.refresh();

        return this.img;
    }

    private int getIconsWidth()
    {
        return ICON_COLUMNS * this.getIconWidth();
    }

    private int getIconWidth()
    {
        return 16;
    }

    @Override
    public void refresh()
    {
        // Allocates a new image sized from the name glyph's current bounds, then refreshes the
        // name glyph, then paints both children onto the new image at the render config's zoom.
        this.createImage();
        this.nameGlyph.refresh();
        this.draw((Graphics2D)this.img.getGraphics(), this.getZoom());
    }

    public Point2D getLastSelectIconOrigin()
    {
        return this.lastSelectIconOrigin;
    }


}
