/*
 * Builds one square rounded button for a row, filled with a vertical gradient from light grey to
 * grey through GuiHelper. Each call returns a new collection holding a new shape. The rectangle
 * field must be built before the shape and the paint read it.
 */
package com.seltatro.sketch.command.clickAction.draw;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.Point2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collection;

@Deprecated
public final class OverRowDrawableBldr {

    public OverRowDrawableBldr() {
    }

    public Collection<IDrawable> getDrawables(Point2D origin, double rowHeight) {
        // Width and height both equal the row height, so a row of 16 gives a 15 by 15 rectangle.
        this.buildRoundRect(origin, rowHeight, rowHeight);
        Collection<IDrawable> drawables = new ArrayList<>();
        drawables.add(this.getButtonShape());
        return drawables;
    }


    private EnhancedShape getButtonShape() {
        EnhancedShape eShape = new EnhancedShape(rect, Color.BLACK);
        eShape.setGradientPaint(this.getGradientPaint());
        return eShape;
    }

    private void buildRoundRect(Point2D origin, double width, double height) {
        rect = new RoundRectangle2D.Double(
                origin.getX(), origin.getY(),
                width - 1, height - 1,
                ROUND_RADIUS, ROUND_RADIUS);
    }

    private Paint getGradientPaint() {
        Paint paint = GuiHelper.getGradientPaintVert(
                rect,
                Color.LIGHT_GRAY, Color.GRAY);
        return paint;
    }

    private RoundRectangle2D rect;
    public static final int ROUND_RADIUS = 6;    //radius of curved corner

}
