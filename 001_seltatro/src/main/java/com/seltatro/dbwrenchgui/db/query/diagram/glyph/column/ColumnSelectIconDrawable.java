/*
 * Draws a small check-mark icon at a fixed top-left point, but only while the column is part of
 * the query's select. ColumnInSelectCalc decides this again on every draw. The icon is scaled by
 * the render config's scale factor, which is read at draw time, so scale changes apply without
 * rebuilding the drawable.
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

/**
 * Displays a select icon
 */
public final class ColumnSelectIconDrawable implements IDrawable
{
	private QueryColumn queryColumn;
	private Point topLeft;
	private IRenderConfigSrc rcSrc;
	
	/**
	 * Loaded once when the class is initialised and shared by every instance, so all columns draw
	 * the same image object.
	 */
	public static BufferedImage TYPE_IMG = Icons.getBufferedImage("CheckSm");
	
	public ColumnSelectIconDrawable(QueryColumn queryColumn, Point topLeft, IRenderConfigSrc rcSrc)
	{
		this.queryColumn = queryColumn;
		this.topLeft = topLeft;
		this.rcSrc = rcSrc;
	}
	
	private boolean isInSelect()
	{
		// A new calculator is created on each call and keeps no result, so the answer always
		// reflects the query as it is at draw time.
		return new ColumnInSelectCalc().isColumnInSelect(queryColumn);
	}
	
	private GlyphImage getTypeGlyph()
	{
		// The glyph is rebuilt for each draw so it picks up the current scale factor; the position
		// stays the one fixed in the constructor.
		GlyphImage glyphImage = new GlyphImage(TYPE_IMG, topLeft);
		double scaleFactor = getScaleFactor();
		glyphImage.setScaleFactor(scaleFactor);
		return glyphImage;
	}
	
	private double getScaleFactor()
	{
		return getRC().getScaleFactor();
	}
	
	private RenderConfig getRC()
	{
		return rcSrc.getRenderConfig();
	}
	
	@Override
	public void draw(Graphics2D g2, Zoom zoom)
	{
		// Deciding membership here rather than in the constructor means that adding a column to
		// the select, or removing it, shows or hides the check on the next redraw.
		if(isInSelect())
			getTypeGlyph().draw(g2, zoom);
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
}
