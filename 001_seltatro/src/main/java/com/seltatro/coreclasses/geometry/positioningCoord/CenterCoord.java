/*
 * Treats the stored point as the centre of the text box and works back to its top-left corner by
 * halving both the measured width and the font height.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

public class CenterCoord extends BasicPositioningCoord
{
	public CenterCoord(Point coordPt)
	{
		super(coordPt);
	}

	@Override
	public Point getBottomLeft(Font font, String str)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Point getTopLeft(Font font, String str)
	{
		int height = GuiHelper.getSwingStringHeight(font);
		int width = GuiHelper.getG2dStringWidth(g2, font, str);
		// Example: point (100,50), width 40 and height 20 give a top-left of (80,40); each half is
		// truncated, so a width of 41 still shifts x by only 20.
		int x = coordPt.x - (int) (0.5 * width);
		int y = coordPt.y - (int) (0.5 * height);
		return new Point(x, y);
	}
}
