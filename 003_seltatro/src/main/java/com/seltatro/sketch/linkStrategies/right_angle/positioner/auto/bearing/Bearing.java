/*
 * Eight compass bearings with conversions between them. fromEdge maps the four edges to the
 * cardinal bearings, fromEdges combines a north/south edge with an east/west edge into a diagonal
 * bearing, and getComplimentary returns the opposite direction.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing;

import com.seltatro.sketch.relation.edge.Edge;

/**
 *   NW   N   NE
 *     \   \ /
 *      \   \
 *       \ / \
 *   W  -  .  -  E
 *       / \ \
 *      /   \
 *     /    / \
 *   SW   S   SE
 *
 * represents a bearing for boxes in a socket
 * relationship
 */
public enum Bearing {

    NORTH,
    NORTH_EAST,
    EAST,
    SOUTH_EAST,
    SOUTH,
    SOUTH_WEST,
    WEST,
    NORTH_WEST;

    public static Bearing fromEdge(Edge edge) {

        if (Edge.NORTH.equals(edge)) {
            return NORTH;
        }

        if (Edge.EAST.equals(edge)) {
            return EAST;
        }

        if (Edge.SOUTH.equals(edge)) {
            return SOUTH;
        }

        if (Edge.WEST.equals(edge)) {
            return WEST;
        }

        // Any other edge, including null, gives null.
        return null;
    }

    /**
     * will return a bearing opposite to the
     * calling bearing
     */
    public Bearing getComplimentary(){

        if (NORTH.equals(this)) {
            return SOUTH;
        }

        if (NORTH_EAST.equals(this)) {
            return SOUTH_WEST;
        }

        if (EAST.equals(this)) {
            return WEST;
        }

        if (SOUTH_EAST.equals(this)) {
            return NORTH_WEST;
        }

        if (SOUTH.equals(this)) {
            return NORTH;
        }

        if (SOUTH_WEST.equals(this)) {
            return NORTH_EAST;
        }

        if (WEST.equals(this)) {
            return EAST;
        }

        if (NORTH_WEST.equals(this)) {
            return SOUTH_EAST;
        }

        return null;
    }

    /**
     * Example: (NORTH, WEST) gives NORTH_WEST and (NORTH, EAST) gives NORTH_EAST. Any first value
     * other than NORTH, including null, counts as south, and any second value other than WEST
     * counts as east, so (SOUTH, null) gives SOUTH_EAST.
     */
    public static Bearing fromEdges(Edge northSouthEdge,
                                    Edge eastWestEdge) {

        if (Edge.NORTH.equals(northSouthEdge)) {

            if (Edge.WEST.equals(eastWestEdge)) {
                return NORTH_WEST;
            }

            return NORTH_EAST;
        }

        if (Edge.WEST.equals(eastWestEdge)) {
            return SOUTH_WEST;
        }

        return SOUTH_EAST;
    }
}
