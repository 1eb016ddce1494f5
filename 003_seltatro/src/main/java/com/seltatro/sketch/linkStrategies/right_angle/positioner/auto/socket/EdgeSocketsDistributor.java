package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.relation.edge.Edge;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Places the correctly ranked {@link JointSocket}s onto the corresponding {@link Edge}s.
 */
public final class EdgeSocketsDistributor {

    private Map<Edge, EdgeSockets> edgeSocketsMap;
    List<JointSocket> rankedSockets;

    /**
     * Assigns the correctly ranked {@link JointSocket}s to the corresponding {@link Edge}s
     *
     * @param rankedSockets
     */
    public Map<Edge, EdgeSockets> buildEdgeSockets(List<JointSocket> rankedSockets) {
        this.rankedSockets = rankedSockets;
        initEdgeSockets();
        // Each socket is appended to the EdgeSockets of its own edge in list order, so the ranking
        // of the input list carries over within each edge.
        distributeSockets();
        return edgeSocketsMap;
    }

    /**
     * Initialise the {@link EdgeSockets} Map
     */
    private void initEdgeSockets() {
        // A fresh map on every call, so a returned map is never changed by a later call; all four
        // edges are present even when no socket lands on them.
        edgeSocketsMap = new HashMap<>();
        edgeSocketsMap.put(Edge.NORTH, new EdgeSockets(Edge.NORTH));
        edgeSocketsMap.put(Edge.EAST, new EdgeSockets(Edge.EAST));
        edgeSocketsMap.put(Edge.SOUTH, new EdgeSockets(Edge.SOUTH));
        edgeSocketsMap.put(Edge.WEST, new EdgeSockets(Edge.WEST));
    }

    /**
     * Distributes sockets
     */
    private void distributeSockets() {
        for (JointSocket jointSocket : rankedSockets) {
            Edge edge = jointSocket.getEdge();
            EdgeSockets edgeSockets = edgeSocketsMap.get(edge);
            // A socket whose edge was never set has a null edge, which finds no entry and throws a
            // NullPointerException here.
            edgeSockets.addJointSocket(jointSocket);
        }
    }
}
