/*
 * Holds a straight line with its own colour and thickness and draws it with GuiHelper's thick
 * stroke. The graphics' paint and stroke are saved first and both are put back once the line is
 * drawn. Both the class and its constructor are marked deprecated.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Line2D;

@Deprecated
public class ThickLine implements IDrawable
	{
	private Line2D line_;
	private int thickness_;
	private Color color_;
	private String name;
	
	@Deprecated
	public ThickLine(Line2D line, int thickness, Color color)
		{
		line_ = line;
		thickness_ = thickness;
		color_ = color;
		}
	
	@Override
	public String getName()
		{
		return name;
		}

	@Override
	public void setName(String newName)
		{
		name = newName;
		}
	
	public void draw(Graphics2D g2, Zoom zoom)
		{
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();

		g2.setPaint(color_);
		g2.setStroke(GuiHelper.getThickStroke(thickness_));
		g2.draw(line_);

		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
		}
	}
