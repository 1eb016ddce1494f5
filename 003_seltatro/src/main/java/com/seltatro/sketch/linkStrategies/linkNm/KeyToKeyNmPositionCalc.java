/*
 * Places a link's name beside a vertical line, 30% of the line's height away from its first point
 * and pushed sideways by an offset that DynamicHorzOffsetCalc derives from that vertical distance.
 * getNmCoord stores the line in a field before the helpers read it. The shift flag decides which
 * side of the line the label goes on and which anchor the returned coordinate uses. A self-join
 * label instead sits 6 pixels left of the line, at its vertical centre.
 */
package com.seltatro.sketch.linkStrategies.linkNm;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.coreclasses.geometry.positioningCoord.LeftCenterCoord;
import com.seltatro.coreclasses.geometry.positioningCoord.RightCenterCoord;

import java.awt.Point;
import java.awt.geom.Line2D;

public class KeyToKeyNmPositionCalc implements ILinkNmPositionCalc {
    private Line2D namedLine;
    private DynamicHorzOffsetCalc horzOffsetCalc;

    public static final String DIR_DOWN = "down";
    public static final String DIR_UP = "up";


    public KeyToKeyNmPositionCalc() {
        horzOffsetCalc = new DynamicHorzOffsetCalc();
    }

    /**
     * shiftFlag must not be null, since it is compared with equalsIgnoreCase. The coordinate
     * anchors the label's right edge for a left shift and its left edge otherwise.
     */
    @Override
    public IPositioningCoord getNmCoord(Line2D namedLine, String shiftFlag,
                                        boolean isSelfJoin) {
        this.namedLine = namedLine;
        int lineX = (int) namedLine.getX1();
        int vertOffset = getVertOffset();
        int y = getY_Value(isSelfJoin, vertOffset);
        int x = getX_Value(lineX, shiftFlag, isSelfJoin, vertOffset);
        if(isLeftShift(shiftFlag)) {
            return new RightCenterCoord(new Point(x, y));
        } else {
            return new LeftCenterCoord(new Point(x, y));
        }
    }

    private int getVertOffset() {
        //3/10ths up or down the line
        int lineLength = (int) namedLine.getBounds().getHeight();
        return (int) (lineLength * 0.3);
    }

    private boolean isLeftShift(String shiftFlag) {
        return shiftFlag.equalsIgnoreCase("ShiftLeft");
    }

    private int getX_Value(int lineX, String shiftFlag, boolean isSelfJoin,
                           int centerY) {
        if (isSelfJoin) {
            return lineX - 6;
        }
        if (isLeftShift(shiftFlag)) {
            return lineX + getHorzOffsetDynamic(centerY);
        } else { //shift right
            return lineX - getHorzOffsetDynamic(centerY);
        }
    }

    private int getHorzOffsetDynamic(int verticalOffset) {
        return horzOffsetCalc.getDynamicHorzOffset(verticalOffset);
    }

    private int getY_Value(boolean isSelfJoin, int vertOffset) {
        if (isSelfJoin) {
            return getY_ValueSelfJoin();
        } else {
            return getY_ValueRegular(vertOffset);
        }
    }

    private int getY_ValueRegular(int vertOffset) {
        String dirStr = getLineDirection();
        int pos;
        // For a line from (100,200) to (100,300) the second y is greater, so the direction is up
        // and y becomes 200 + 30 = 230; otherwise the offset is subtracted from the first y.
        if (dirStr.equalsIgnoreCase(DIR_DOWN)) {
            pos = (int) namedLine.getY1() - vertOffset;
        } else {
            pos = (int) namedLine.getY1() + vertOffset;
        }
        return pos;
    }

    private int getY_ValueSelfJoin() {
        return (int) namedLine.getBounds().getCenterY();
    }

    private String getLineDirection() {
        if (namedLine.getY2() > namedLine.getY1()) {
            return DIR_UP;
        } else {
            return DIR_DOWN;
        }
    }
}
