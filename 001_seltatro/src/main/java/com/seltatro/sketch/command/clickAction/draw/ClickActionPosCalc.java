/*
 * Converts a text cursor position, or an image origin, into the top-left corner of a click action
 * using fixed pixel paddings.
 */
package com.seltatro.sketch.command.clickAction.draw;

import java.awt.Point;
import java.awt.geom.Point2D;

public final class ClickActionPosCalc {

    public ClickActionPosCalc() {

    }

    public Point2D getClickActionOriginFromCursor(Point cursor, double lineHeight){
        return this.getClickActionOriginFromCursor(new Point2D.Double(cursor.getX(), cursor.getY()), lineHeight);
    }

    public Point2D getClickActionOriginFromCursor(Point2D cursor, double lineHeight){
        double x = cursor.getX() + X_PAD;
        // The cursor y is treated as the bottom of the line: cursor (10, 30) with line height 14
        // gives origin (11, 17).
        double y = cursor.getY() - lineHeight + Y_PAD;
        return new Point2D.Double(x, y);
    }

    public Point2D getClickActionOriginFromGlyphImg(Point2D glyphImgOrigin){
        double x = glyphImgOrigin.getX() - X_PAD;
        double y = glyphImgOrigin.getY() - IMG_PADDING;
        return new Point2D.Double(x, y);
    }


    public static final int X_PAD = 1;
    public static final int Y_PAD = 1;
    public static final int IMG_PADDING = 2;

}
