/*
 * Reports which way a line runs from its first point to its second: east when x grows, south when
 * y grows.
 */
package com.seltatro.sketch.linkStrategies.line;

import java.awt.geom.Line2D;

public final class LineDirectionCalc {

    public static boolean isEastBound(Line2D horzLine) {
        return horzLine.getX1() < horzLine.getX2();
    }

    public static boolean isSouthBound(Line2D vertLine) {
        return vertLine.getY1() < vertLine.getY2();
    }
}
