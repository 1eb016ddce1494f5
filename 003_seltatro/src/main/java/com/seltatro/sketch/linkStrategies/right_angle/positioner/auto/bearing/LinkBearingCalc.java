package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.linkStrategies.RectOverlapCalc;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Rectangle2D;

public final class LinkBearingCalc {

    /**
     * returns the compass bearing from
     * RectA to RectB. if the rects overlap the bearing
     * is North, East, South or West, otherwise it is
     * one of the diagonal directions
     */
    public Bearing getRectABearing(Rectangle2D rectA, Rectangle2D rectB){

        RectOverlapCalc rectOverlapCalc = new RectOverlapCalc();

        // Without overlap, edge A from this calculation is not used and the bearing is derived
        // from rect positions instead.
        boolean hasOverlap = rectOverlapCalc.doCalcs(rectA, rectB);

        //if overlap can use RectOverlapCalc
        if (hasOverlap) {

            //bearing from edge
            Edge edge = rectOverlapCalc.getEdgeA();

            // Can be null if the edge is not one of the four straight edges.
            return Bearing.fromEdge(edge);
        }

        //use rect comparisons to get edge
        return getNonOverlapBearing(rectA, rectB);
    }

    private Bearing getNonOverlapBearing(Rectangle2D rectA, Rectangle2D rectB){

        boolean isToNorth = GeometryHelper.isRectNorth(rectA, rectB);

        //can only be north or south
        Edge northSouthEdge =  isToNorth ? Edge.SOUTH : Edge.NORTH;

        boolean isToWest = GeometryHelper.isRectWest(rectA, rectB);

        // Likewise, if B lies west of A the east edge is chosen, otherwise the west edge.
        Edge eastWestEdge = isToWest ? Edge.EAST : Edge.WEST;

        return Bearing.fromEdges(northSouthEdge, eastWestEdge);
    }

}
