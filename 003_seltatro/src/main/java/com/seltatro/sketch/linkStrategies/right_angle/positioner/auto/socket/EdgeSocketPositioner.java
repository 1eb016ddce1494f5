/*
 * Spaces the sockets on each edge of a box evenly. For every edge in the map, the edge's length is
 * split into equal gaps. Each socket, taken in the edge's sorted order, gets an offset that is a
 * whole multiple of that gap.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Rectangle2D;
import java.util.Map;

/**
 * Sets offsets for link box sockets
 */
public final class EdgeSocketPositioner {

    private LinkedBox linkedBox;

    public void setOffsets(LinkedBox linkedBox, Map<Edge, EdgeSockets> edgeSocketsMap) {
        this.linkedBox = linkedBox;
        for (Edge edge: edgeSocketsMap.keySet()){
            EdgeSockets edgeSockets = edgeSocketsMap.get(edge);
            setOffsetsByEdge(edgeSockets);
        }
    }

    private void setOffsetsByEdge(EdgeSockets edgeSockets) {
        // Example: 3 sockets on a NORTH edge 100 wide give a divisor of 4, a spacing of 25 and
        // offsets of 25, 50 and 75, so no socket sits on a corner. An edge with no sockets sets
        // nothing.
        int spacing = getSpacing(edgeSockets.getEdge(), edgeSockets.getOrderedSockets().size());
        int position = 1;
        for (JointSocket jointSocket : edgeSockets.getOrderedSockets()){
             jointSocket.setLinearOffset(position * spacing);
             position++;
        }
    }

    private int getSpacing(Edge edge, int socketCount) {
        Rectangle2D rect = linkedBox.getDiagramBox().getRect();
        int divisor = socketCount + 1;
        switch (edge){
            case NORTH:
                return doDivision(rect.getWidth(), divisor);

            case EAST:
                return doDivision(rect.getHeight(), divisor);

            case SOUTH:
                return doDivision(rect.getWidth(), divisor);

            case WEST:
                return doDivision(rect.getHeight(), divisor);

            // Any other edge value is logged and gives a spacing of -1.
            default:
                LogUtil.logErr(getClass().getSimpleName() + " could not match edge: " + edge);
                return -1;
        }
    }

    private int doDivision(double sideLength, int divisor) {
        // The cast applies before the division, so this divides the truncated length as integers:
        // 103.7 with a divisor of 4 becomes 103 / 4 = 25.
        return (int) sideLength / divisor;
    }

}
