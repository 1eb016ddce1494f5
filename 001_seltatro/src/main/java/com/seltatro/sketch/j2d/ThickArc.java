/*
 * Holds an arc with its own colour and line thickness and draws it with a thick stroke from
 * GuiHelper. The graphics' previous paint and stroke are restored afterwards so other drawing is
 * unaffected. It is one of the types the sketch renderer routes by runtime type.
 */
package com.seltatro.sketch.j2d;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Arc2D;

public class ThickArc implements IDrawable
	{
	private int thickness_;
	private Color color_;
	private Arc2D arc_;
	private String name;
	
	public ThickArc(Arc2D arc, int thickness, Color color)
		{
		arc_ = arc;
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
	
	@Override
	public void draw(Graphics2D g2, Zoom zoom){
		Paint oldPaint = g2.getPaint();
		Stroke oldStroke = g2.getStroke();

		g2.setPaint(color_);
		g2.setStroke(GuiHelper.getThickStroke(thickness_));
		g2.draw(arc_);

		g2.setPaint(oldPaint);
		g2.setStroke(oldStroke);
	}
	}
