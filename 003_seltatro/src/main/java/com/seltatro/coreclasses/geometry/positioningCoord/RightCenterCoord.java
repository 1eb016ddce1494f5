/*
 * Treats the stored point as the right end of a string, centred vertically. Both drawing points
 * move left by the full width, measured on the shared Graphics2D, and then up or down by half the
 * font height.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.LogUtil;

import java.awt.Font;
import java.awt.Point;

/**
 * Creates a drawing point
 */
public class RightCenterCoord extends BasicPositioningCoord {
    public RightCenterCoord(Point coordPt) {
        super(coordPt);
    }

    @Override
    public Point getTopLeft(Font font, String str) {
        int height = GuiHelper.getSwingStringHeight(font);
        int width = GuiHelper.getG2dStringWidth(super.g2, font, str);
        // Example: anchor (200, 40), width 60 and height 13 give x = 140 and y = 40 - 6 = 34,
        // since the cast truncates 6.5.
        int x = super.coordPt.x - width;
        int y = super.coordPt.y - ((int) (0.5 * height));
        return new Point(x, y);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point getBottomLeft(Font font, String str) {

        int height = GuiHelper.getSwingStringHeight(font);
        int width = GuiHelper.getG2dStringWidth(super.g2, font, str);
        LogUtil.logMsg("rightCenterCoord.str:" + str + "<");
        int x = super.coordPt.x - width;
        // Same x as getTopLeft, but half the height is added, so the two points straddle the
        // anchor; the example above gives y = 46.
        int y = super.coordPt.y + ((int) (0.5 * height));
        return new Point(x, y);
    }
}
