/*
 * Holds the sockets on one box edge, kept sorted by EdgeSocketComparator. The TreeSet drops any
 * socket the comparator rates equal to one already held. getOrderedSockets returns a new list in
 * that sorted order.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator.EdgeSocketComparator;
import com.seltatro.sketch.relation.edge.Edge;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class EdgeSockets {

    private Edge edge;

    private Set<JointSocket> sockets;

    public EdgeSockets(Edge edge) {
        sockets = new TreeSet<>(new EdgeSocketComparator());
        this.edge = edge;
    }

    public List<JointSocket> getOrderedSockets(){
        return new ArrayList<>(this.sockets);
    }

    public Edge getEdge() {
        return edge;
    }

    public void addJointSocket(JointSocket jointSocket) {
        this.sockets.add(jointSocket);
    }
}
