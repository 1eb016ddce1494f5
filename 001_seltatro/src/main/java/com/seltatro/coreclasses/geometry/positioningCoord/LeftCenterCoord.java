/*
 * Treats the stored point as the middle of the text's left edge, so x stays fixed and only half
 * the font height is applied; no width is measured, so g2 is not used here.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

public class LeftCenterCoord extends BasicPositioningCoord
{
	public LeftCenterCoord(Point coordPt)
	{
		super(coordPt);
	}

	@Override
	public Point getTopLeft(Font font, String str)
	{
		int height = GuiHelper.getSwingStringHeight(font);
		int x = coordPt.x;
		// Example: point (10,50) and height 20 give a top-left of (10,40) and a bottom-left of
		// (10,60); a height of 21 halves to 10 on both sides.
		int y = coordPt.y - (int) (0.5 * height);
		return new Point(x, y);
	}

	@Override
	public Point getBottomLeft(Font font, String str)
	{
		int height = GuiHelper.getSwingStringHeight(font);
		int x = coordPt.x;
		int y = coordPt.y + (int) (0.5 * height);
		return new Point(x, y);
	}
}
