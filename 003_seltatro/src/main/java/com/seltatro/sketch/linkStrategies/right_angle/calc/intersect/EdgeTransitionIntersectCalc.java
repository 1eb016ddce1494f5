package com.seltatro.sketch.linkStrategies.right_angle.calc.intersect;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This class is responsible for returning the intersect of a line and a rectangle (box), where the line
 * has "transitioned" from one edge of the rectangle to another (from old edge to new edge).
 * For example, the transitioned line could have been moved such that it went from the
 * East edge to the North edge, if this was the case the method getIntersect should be called with
 * parameters box, Edge.EAST, Edge.NORTH
 */

public final class EdgeTransitionIntersectCalc {
    private static final int EDGE_OFFSET_LENGTH = 5; //distance of the intersect from the box edge

    private Rectangle2D box;
    private Edge oldEdge;
    private Edge newEdge;
    private double x;
    private double y;

    private boolean isLesserEnd; //true when the old edge is at the box's min x or min y side

    /**
     * Fields are overwritten on every call, so one instance must not be shared across threads; if
     * the edge pair is unknown, x or y keeps the value from the previous call.
     */
    public Point2D getIntersect(Rectangle2D box, Edge oldEdge, Edge newEdge) {
        this.box = box;
        this.oldEdge = oldEdge;
        this.newEdge = newEdge;
        doCalcs();
        return new Point2D.Double(x, y);
    }

    private void doCalcs() {
        // NORTH and WEST are the min-y and min-x sides, so the point sits 5 inside those sides;
        // SOUTH and EAST place it 5 inside the max sides.
        switch (oldEdge) {
            case NORTH:
                isLesserEnd = true;
                setNewEdgeEastOrWestCoords();
                break;
            case SOUTH:
                isLesserEnd = false;
                setNewEdgeEastOrWestCoords();
                break;
            case EAST:
                isLesserEnd = false;
                setNewEdgeNorthOrSouthCoords();
                break;
            case WEST:
                isLesserEnd = true;
                setNewEdgeNorthOrSouthCoords();
                break;
            // A null oldEdge throws NullPointerException at the switch; any other unlisted value
            // leaves x and y unchanged.
            default:
        }
    }

    private void setNewEdgeEastOrWestCoords() { //setting either West or East x endpoint
        // Worked example: box at y 20 to 80 with old edge NORTH gives y = 25; with SOUTH it gives
        // y = 75.
        y = isLesserEnd ? box.getMinY() + getEdgeOffsetLength() : box.getMaxY() - getEdgeOffsetLength();
        if (isNewEdgeWest()) {
            x = getNewWestX();
        } else if (isNewEdgeEast()) {
            x = getNewEastX();
        } else {
           logUnknownEdgePair();
        }
    }

    private void setNewEdgeNorthOrSouthCoords() { //setting either North or South y endpoint
        x = isLesserEnd ? box.getMinX() + getEdgeOffsetLength() : box.getMaxX() - getEdgeOffsetLength();
        if (isNewEdgeNorth()) {
            y = getNewNorthY();
        } else if (isNewEdgeSouth()) {
            y = getNewSouthY();
        } else {
            logUnknownEdgePair();
        }
    }

    private double getEdgeOffsetLength() {
        return EDGE_OFFSET_LENGTH;
    }

    /**
     * The new-edge coordinate lies 5 outside the box, not on it. For example, maxX 100 gives x =
     * 105.
     */
    private double getNewEastX() {
        return box.getMaxX() + getEdgeOffsetLength();
    }

    private double getNewWestX() {
        return box.getMinX() - getEdgeOffsetLength();
    }

    /**
     * North is min y because screen y grows downward.
     */
    private double getNewNorthY() {
        return box.getMinY() - getEdgeOffsetLength();
    }

    private double getNewSouthY() {
        return box.getMaxY() + getEdgeOffsetLength();
    }

    private void logUnknownEdgePair() {
        LogUtil.logMsg("OneToTwoLineTransitioner.unknown.edge.pair: " + newEdge + ", " + oldEdge);
    }

    private boolean isNewEdgeWest() {
        return Edge.WEST.equals(newEdge);
    }

    private boolean isNewEdgeEast() {
        return Edge.EAST.equals(newEdge);
    }

    private boolean isNewEdgeNorth() {
        return Edge.NORTH.equals(newEdge);
    }

    private boolean isNewEdgeSouth () {
        return Edge.SOUTH.equals(newEdge);
    }
}
