/*
 * Renders a column's name as black text through a TextDrawable anchored at the given origin. The
 * name is read from the column once, in the constructor, so a later rename is not picked up by
 * this instance. Bounds are the Swing string width by one line height in the render config's
 * current font. They are computed in the constructor, so getPreferredBounds is usable at once,
 * while the image is built by refresh or on the first getImage call.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.column;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.core.drawable.TextDrawable;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

/**
 * Renders column names for query-based {@link ITableGlyph}
 */
public final class QueryColumnNameGlyph implements IDrawable, ISized, IPreImagedGlyph, IRefreshable
{
	private final Column column;
	private TextDrawable textDrawable;
	private String nm;
	private Rectangle imgRect;
	private BufferedImage img;
	private final IRenderConfigSrc rcSrc;

	public QueryColumnNameGlyph(Column column, IRenderConfigSrc rcSrc, Point origin)
	{
		this.column = column;
		this.rcSrc = rcSrc;
		nm = this.column.getName();
		// The name is passed as both text arguments, and the font in effect at construction is
		// handed to the drawable.
		textDrawable = new TextDrawable(nm, nm, getFont(), origin);
		// Sizing up front lets QueryColumnGlyph measure this glyph before any image exists.
		calcImageSize();
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom)
	{
		// The paint is set before delegating, so the text is black whatever paint the caller left
		// on the Graphics2D.
		g2.setPaint(Color.black);
		textDrawable.draw(g2, zoom);
	}

	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public void setName(String newName)
	{

	}

	private void createImage()
	{
		// Recomputed on every build so that a changed render-config font gives a matching image
		// size.
		calcImageSize();
		img = GuiHelper.getBufferedImage(imgRect.width, imgRect.height, true);
	}

	private void calcImageSize()
	{
		// Width comes from the name and the current font. An empty name gives a zero width.
		int width = GuiHelper.getSwingStringLength(nm, getFont());
		int height = GuiHelper.getSwingStringHeight(getFont());
		imgRect = new Rectangle(width, height);
	}

	private Font getFont()
	{
		return rcSrc.getRenderConfig().getFont();
	}

	private Zoom getZoom()
	{
		return rcSrc.getRenderConfig().getZoom();
	}

	public Point getOrigin()
	{
		return textDrawable.getOrigin();
	}

	public TextDrawable getTextDrawable()
	{
		return textDrawable;
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		return imgRect;
	}

	@Override
	public BufferedImage getImage()
	{
		if(img == null)
			refresh();
		return img;
	}

	@Override
	public void refresh()
	{
		createImage();
		// Text is drawn at its stored origin, in the zoom read from the render config.
		draw((Graphics2D)img.getGraphics(), getZoom());
	}
}
