package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

/**
 * Created for a name, description or property to have a left center y coordinate
 * when being painted on canvas and making point where the painting would start
 */
public class LeftCenterCoord extends BasicPositioningCoord {
    public LeftCenterCoord(Point coordPt) {
        super(coordPt);
    }

    /**
     * The anchor is the left edge at mid height, so no string width is needed and g2 may be unset.
     */
    @Override
    public Point getTopLeft(Font font, String str) {
        int height = GuiHelper.getSwingStringHeight(font);
        int x = super.coordPt.x;
        int y = super.coordPt.y - ((int) (0.5 * height));
        return new Point(x, y);
    }

    @Override
    public Point getBottomLeft(Font font, String str) {
        int height = GuiHelper.getSwingStringHeight(font);
        int x = super.coordPt.x;
        // The bottom is half a font height below the anchor, e.g. y 50 with height 15 gives 57.
        int y = super.coordPt.y + ((int) (0.5 * height));
        return new Point(x, y);
    }
}
