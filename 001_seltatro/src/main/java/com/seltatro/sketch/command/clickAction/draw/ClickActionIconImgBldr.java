/*
 * Positions an icon image centred inside a click action's rectangle. getIconImgGlyph stores the
 * icon, rectangle and scale factor in fields before the offset helpers read them, so those fields
 * keep the last call's values. The icon size comes from IconGlyphSizeCalc at the given scale, not
 * from the image's own dimensions. Half a pixel is added on both axes.
 */
package com.seltatro.sketch.command.clickAction.draw;

import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.glyph.calc.IconGlyphSizeCalc;
import com.seltatro.util.LogUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class ClickActionIconImgBldr {

    private Rectangle2D clickActionRect;
    private BufferedImage iconBI;
    private IconGlyphSizeCalc iconGlyphSizeCalc = new IconGlyphSizeCalc();
    private double scaleFactor;

    public GlyphImage getIconImgGlyph(BufferedImage iconBI_, Rectangle2D clickActionRect_, double scaleFactor){
        iconBI = iconBI_;
        clickActionRect = clickActionRect_;
        this.scaleFactor = scaleFactor;
        Point2D iconOrigin = this.getIconOrigin();
        GlyphImage glyphImg = new GlyphImage(iconBI_, iconOrigin);
        glyphImg.setScaleFactor(scaleFactor);
        return glyphImg;
    }

    private Point2D getIconOrigin() {
        double clickActionX = clickActionRect.getX();
        double clickActionY = clickActionRect.getY();

        //centred in the click action, shifted by half a pixel
        Point2D iconOrigin = new Point2D.Double(
                clickActionX + this.getHorzOffset() + 0.5,
                clickActionY + this.getVertOffset() + 0.5);
        return iconOrigin;
    }

    private double getHorzOffset() {
        double clickActionWidth = this.clickActionRect.getWidth();
        int iconWidth = iconGlyphSizeCalc.getIconWidth(this.scaleFactor);
        return this.getOffset(clickActionWidth, iconWidth, "width");
    }

    private double getVertOffset() {
        int iconHeight = iconGlyphSizeCalc.getIconHeight(this.scaleFactor);
        return this.getOffset(clickActionRect.getHeight(), iconHeight, "height");
    }

    private double getOffset(double clickActionValue, double iconValue, String dimensionStr){
        double offset = 0.0;
        double surplus = clickActionValue - iconValue;
        // Example: a rectangle 20 wide and an icon 16 wide give a surplus of 4 and an offset of 2.
        // With an icon 24 wide, the surplus is negative, an error is logged and the offset stays
        // 0, so the icon starts at the rectangle's edge.
        if (surplus >= 0.0) {
            offset = surplus / 2.0;
        } else {
            LogUtil.logErr("ClickActionIconImgBldr.error: Icon " + dimensionStr
                    + " bigger than click action " + dimensionStr);
        }

        return offset;
    }

}
