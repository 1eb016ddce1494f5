/*
 * Treats the stored point as the middle of the text's right edge. It moves left by the full
 * measured width and up or down by half the font height to find either corner.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.Font;
import java.awt.Point;

public class RightCenterCoord extends BasicPositioningCoord
{
	public RightCenterCoord(Point coordPt)
	{
		super(coordPt);
	}

	@Override
	public Point getTopLeft(Font font, String str)
	{
		int height = GuiHelper.getSwingStringHeight(font);
		int width = GuiHelper.getG2dStringWidth(g2, font, str);
		// Example: point (200,50), width 60 and height 20 give a top-left of (140,40).
		int x = coordPt.x - width;
		int y = coordPt.y - (int) (0.5 * height);
		return new Point(x, y);
	}

	@Override
	public Point getBottomLeft(Font font, String str)
	{
		int height = GuiHelper.getSwingStringHeight(font);
		int width = GuiHelper.getG2dStringWidth(g2, font, str);
		// Logs each string passed to a bottom-left lookup, closed by a trailing < so that any
		// spaces at its end stay visible.
		LogUtil.logMsg("rightCenterCoord.str:" + str + "<");
		int x = coordPt.x - width;
		// The same example gives a bottom-left of (140,60), twenty pixels below the top-left.
		int y = coordPt.y + (int) (0.5 * height);
		return new Point(x, y);
	}
}
