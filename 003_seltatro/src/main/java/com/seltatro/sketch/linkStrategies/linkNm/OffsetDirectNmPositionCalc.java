/*
 * Places the name of a straight link. A self-join name sits to the right of the line's first x, at
 * its vertical middle. The name of a horizontal line sits centred a few pixels above it, and any
 * other line's name is centred on the line's bounding box. The shift flag is never read.
 */
package com.seltatro.sketch.linkStrategies.linkNm;

import com.seltatro.coreclasses.geometry.positioningCoord.BottomCenterCoord;
import com.seltatro.coreclasses.geometry.positioningCoord.CenterCoord;
import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.geometry.positioningCoord.RightCenterCoord;
import com.seltatro.sketch.core.GeometryHelper;

import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * Positions the name of a direct link depending on whether a selfjoin, horizontal or diagonal line.
 */
public class OffsetDirectNmPositionCalc implements ILinkNmPositionCalc {

    private Line2D namedLine;
    /**
     * Gap in pixels, used both above horizontal lines and to the right of self-join lines.
     */
    public static final int ABOVE_LINE_SPACE = 6;

    @Override
    public IPositioningCoord getNmCoord(Line2D namedLine, String shiftFlag, boolean isSelfJoin) {
        this.namedLine = namedLine;
        if(isSelfJoin) {
            return getSelfJoinCoord();
        } else {
            return getRegularCoord();
        }
    }

    private IPositioningCoord getSelfJoinCoord() {
        int x = (int) (namedLine.getX1() + ABOVE_LINE_SPACE);
        int y = (int) namedLine.getBounds().getCenterY();
        return new RightCenterCoord(new Point(x, y));
    }

    private IPositioningCoord getRegularCoord() {
        if(GeometryHelper.isLineHorizontal(namedLine)) {
            return getAboveLineCoord();
        } else {
            return getLineCenterCoord();
        }
    }

    private IPositioningCoord getAboveLineCoord() {
        // The line is horizontal, so Y1 is its height; for (0,50)-(100,50) the anchor is (50,44),
        // with the label's bottom edge placed there.
        double lineY = namedLine.getY1() - ABOVE_LINE_SPACE;
        double centerX = namedLine.getBounds().getCenterX();
        return new BottomCenterCoord(buildPoint(centerX, lineY));
    }

    private Point buildPoint(double centerX, double lineY) {
        return new Point((int) centerX, (int) lineY);
    }

    private IPositioningCoord getLineCenterCoord() {
        double centerX = namedLine.getBounds().getCenterX();
        double centerY = namedLine.getBounds().getCenterY();
        return new CenterCoord(buildPoint(centerX, centerY));
    }

}
