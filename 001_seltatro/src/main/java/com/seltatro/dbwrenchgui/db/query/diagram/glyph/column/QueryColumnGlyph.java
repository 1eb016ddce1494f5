/*
 * Lays out one query column row: a select check icon at the left and the column name LEFT_MARGIN
 * pixels to its right, both placed from an origin that marks the text baseline. The constructor
 * builds both parts and then calls refresh. refresh sizes an off-screen image to the name's bounds
 * plus three 16-pixel icon slots and paints both parts into it. getPreferredBounds reports that
 * size, which TableGlyphWidthCalc uses to widen the table box.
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

/**
 * Renders columns for query-based {@link ITableGlyph}
 */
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
	/**
	 * Holds the top-left point the icon was created at, so callers can find the icon inside the
	 * row.
	 */
	private Point2D lastSelectIconOrigin;

	public static final int LEFT_MARGIN = 16;
	/**
	 * The number of icon-sized slots added to the row width. With 16-pixel icons this adds 48
	 * pixels.
	 */
	public static final int ICON_COLUMNS = 3;

	public QueryColumnGlyph(IRenderConfigSrc rcSrc, QueryColumn queryColumn, Point origin)
	{
		this.rcSrc = rcSrc;
		this.queryColumn = queryColumn;
		this.query = this.queryColumn.getQueryTable().getQuery();
		this.origin = origin;
		// The icon and name glyph must exist before refresh, because refresh measures the name
		// glyph and draws both parts.
		createSelectIconDrawable();
		createNmGlyph();
		refresh();
	}

	private void createSelectIconDrawable()
	{
		// origin.y is the text baseline, so subtracting one line height moves up to the top of the
		// row; +2 and x+3 nudge the icon inside it. For example, origin (0, 40) with an 18-pixel
		// line gives top-left (3, 24).
		int y = origin.y - getLineHeight() + 2;
		Point topLeft = new Point(origin.x + 3, y);
		selectIconDrawable = new ColumnSelectIconDrawable(queryColumn, topLeft, rcSrc);
		lastSelectIconOrigin = topLeft;
	}

	private void createNmGlyph()
	{
		// The name starts LEFT_MARGIN (16) pixels right of the origin, on the same baseline, which
		// leaves room for the icon.
		Point nmOrigin = new Point(origin.x + LEFT_MARGIN, origin.y);
		nameGlyph = new QueryColumnNameGlyph(getColumn(), rcSrc, nmOrigin);
	}

	private Zoom getZoom()
	{
		return rcSrc.getRenderConfig().getZoom();
	}

	private void createImage()
	{
		calcImageSize();
		img = GuiHelper.getBufferedImage(imgRect.width, imgRect.height, true);
	}

	private void calcImageSize()
	{
		// The rectangle sits at (0,0); only its size is used. For example, a 60-pixel-wide name
		// gives a width of 60 + 3*16 = 108, and the height is the name's line height.
		imgRect = new Rectangle(getWidth(), getHeight());
	}

	private int getWidth()
	{
		return getTextWidth() + getIconsWidth();
	}

	private int getTextWidth()
	{
		return (int)nameGlyph.getPreferredBounds().getWidth();
	}

	private int getHeight()
	{
		return (int)nameGlyph.getPreferredBounds().getHeight();
	}

	private int getLineHeight()
	{
		return GuiHelper.getSwingStringHeight(getFont());
	}

	private Font getFont()
	{
		return rcSrc.getRenderConfig().getFont();
	}

	public Column getColumn()
	{
		return queryColumn.getColumn();
	}

	public QueryColumn getQueryColumn()
	{
		return queryColumn;
	}

	public QueryColumnNameGlyph getNameGlyph()
	{
		return nameGlyph;
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		return imgRect;
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom)
	{
		nameGlyph.draw(g2, zoom);
		selectIconDrawable.draw(g2, zoom);
	}

	@Override
	public String getName()
	{
		return queryColumn.getName();
	}

	@Override
	public void setName(String newName)
	{

	}

	public BufferedImage getImage()
	{
		// The constructor already runs refresh, so this only matters if img was never built.
		if(img == null)
			refresh();
		return img;
	}

	private int getIconsWidth()
	{
		return ICON_COLUMNS * getIconWidth();
	}

	private int getIconWidth()
	{
		return 16;
	}

	@Override
	public void refresh()
	{
		// The image is re-sized first so the draw below writes into a buffer that matches the
		// current name size. Each call replaces the previous image.
		createImage();
		// Refreshing the name glyph rebuilds its own image as well, in the same font used to size
		// this row.
		nameGlyph.refresh();
		draw((Graphics2D)img.getGraphics(), getZoom());
	}

	public Point2D getLastSelectIconOrigin()
	{
		return lastSelectIconOrigin;
	}
}
