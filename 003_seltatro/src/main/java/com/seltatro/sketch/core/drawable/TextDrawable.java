/*
 * Draws one string in a fixed font at a fixed origin, and reports its name, its integer origin and
 * a line height measured from the font.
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

public class TextDrawable implements IDrawable
{
    private String nm;
    private String text;
    private Font font;
    private Point2D origin;

    public TextDrawable(String nm, String text, Font font, Point2D origin){
        this.nm = nm;
        this.text = text;
        this.font = font;
        this.origin = origin;
    }

    public void draw(Graphics2D g2, Zoom zoom) {
		// The caller's paint is saved and put back after drawing.
		Paint oldPaint = g2.getPaint();
		g2.setFont(font);
		// The origin is truncated to ints, so (10.7, 20.2) draws at (10, 20).
		g2.drawString(text, (int)origin.getX(), (int)origin.getY());
		g2.setPaint(oldPaint);
    }
    
    public String getName() {
		return nm;
	}

    public void setName(String newName){
        nm = newName;
    }

	public Point getOrigin() {
		// Builds a new truncated Point on each call, so changing the result leaves the stored
		// origin as it is.
		return new Point((int)origin.getX(), (int)origin.getY());
	}

	public double getLineHeight() {
		return GuiHelper.getSwingStringHeight(font);
	}
}
