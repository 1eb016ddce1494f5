/*
 * Treats the stored point as the middle of the text's lower edge and works back to the text's
 * top-left corner from the measured width and the font height.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

public class BottomCenterCoord extends BasicPositioningCoord
{
	public BottomCenterCoord(Point coordPt)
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
		// Example: point (100,50), width 40 and height 20 give x = 100-20 = 80 and y = 50-20 = 30,
		// so the top-left is (80,30); an odd width such as 41 halves down to 20.
		int x = coordPt.x - (int) (0.5 * width);
		int y = coordPt.y - height;
		return new Point(x, y);
	}
}
