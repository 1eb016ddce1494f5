/*
 * Treats the stored point as the middle of a string's bottom edge. It derives the top-left drawing
 * point from the font height and from the string width measured on the shared Graphics2D.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

public class BottomCenterCoord extends BasicPositioningCoord {
    public BottomCenterCoord(Point coordPt) {
        super(coordPt);
    }

    @Override
    public Point getBottomLeft(Font font, String str) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public Point getTopLeft(Font font, String str) {
        int height = GuiHelper.getSwingStringHeight(font);
        int width = GuiHelper.getG2dStringWidth(super.g2, font, str);
        // Example: anchor (100, 50), width 41 and height 12 give x = 100 - 20 = 80, because the
        // cast truncates 20.5, and y = 38.
        int x = super.coordPt.x - ((int) (0.5 * width));
        int y = super.coordPt.y - height;
        return new Point(x, y);
    }
}
