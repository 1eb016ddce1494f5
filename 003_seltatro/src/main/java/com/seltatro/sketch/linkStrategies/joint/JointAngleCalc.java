/*
 * Maps an edge to the direction, in degrees, that a joint on that edge points: north 90, west 180,
 * south 270, east 0.
 */
package com.seltatro.sketch.linkStrategies.joint;

import com.seltatro.sketch.relation.edge.Edge;

public final class JointAngleCalc {
    public static int getJointAngle(Edge edge) {
        // An edge with no case keeps 0.
        int angle = 0;
        switch (edge) {
            case NORTH:
                angle = 90;
                break;
            case SOUTH:
                angle = 270;
                break;
            case WEST:
                angle = 180;
                break;
            case EAST:
                angle = 0;
                break;
        }
        return angle;
    }
}
