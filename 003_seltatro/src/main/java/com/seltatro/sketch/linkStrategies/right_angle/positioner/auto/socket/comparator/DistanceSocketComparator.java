package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;

import java.util.Comparator;

/**
 * Compares sockets by the box distance of their link box pairs, larger distance first
 */
public final class DistanceSocketComparator implements Comparator<JointSocket> {

    @Override
    public int compare(JointSocket socketA, JointSocket socketB) {

        Integer distanceA = socketA.getLinkBoxPair().getBoxDistance();
        Integer distanceB = socketB.getLinkBoxPair().getBoxDistance();

        // Arguments are swapped so a larger box distance sorts first, for example 7 before 3.
        return distanceB.compareTo(distanceA);
    }
}
