/*
 * Holds a named line of text with a font and an origin, and paints it onto a Graphics2D as an
 * IDrawable. The origin is the left end of the drawString baseline, truncated to whole pixels.
 * getLineHeight measures the font through GuiHelper.
 */
package com.seltatro.sketch.core.drawable;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.geom.Point2D;

/**
 * Draws text.
 */
public class TextDrawable
		implements IDrawable {

	private String nm;
	private String text;
	private Font font;
	private Point2D origin;

	public TextDrawable(String nm, String text, Font font, Point2D origin) {
		this.nm = nm;
		this.text = text;
		this.font = font;
		this.origin = origin;
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		Paint oldPaint = g2.getPaint();
		g2.setFont(font);
		g2.drawString(text, (int) origin.getX(), (int) origin.getY());
		g2.setPaint(oldPaint);
	}

	@Override
	public String getName() {
		return nm;
	}

	@Override
	public void setName(String newName) {
		nm = newName;
	}

	public Point getOrigin() {
		// Casting truncates each coordinate, so an origin of (3.7, 12.9) gives Point (3, 12), the
		// same pixel that draw uses.
		return new Point((int) origin.getX(),
						(int) origin.getY());
	}

	/**
	 * Get the height of the text line.
	 *
	 * @return double
	 */
	public double getLineHeight() {
	   return GuiHelper.getSwingStringHeight(font);
	}

}
