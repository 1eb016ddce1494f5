/*
 * Tells whether an axis-aligned line, given by any point on it, passes through a rectangle's
 * interior: a horizontal line compares its y with the box's vertical span, and a vertical line
 * compares its x with the box's horizontal span.
 */
package com.seltatro.sketch.linkStrategies.calc.incursion;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class BoxIncursionCalc
{
    private Rectangle2D box;
    private Point2D anyPointOnLine;

    /**
     * Horizontal is checked first, so it wins when both flags are set; with neither set the result
     * is false.
     */
    public boolean isBoxIncurred(Rectangle2D box, Point2D anyPointOnLine, boolean isHorizontal, boolean isVertical) {
        this.box = box;
        this.anyPointOnLine = anyPointOnLine;
        if (isHorizontal) {
            return checkYIncursion();
        } else if(isVertical) {
            return checkXIncursion();
        }
        return false;
    }

    /**
     * Both bounds are exclusive, so a line whose y equals minY is not an incursion.
     */
    private boolean checkWithinRange(double coord, double min, double max) {
        boolean isGreaterThanMin = coord > min;
        boolean isLessThanMax = coord < max;
        if(isGreaterThanMin && isLessThanMax) {
            return true;
        }
        return false;
    }


    private boolean checkXIncursion()
    {
        return checkWithinRange(anyPointOnLine.getX(), box.getMinX(), box.getMaxX());
    }

    private boolean checkYIncursion()
    {
        return checkWithinRange(anyPointOnLine.getY(), box.getMinY(), box.getMaxY());
    }
}
