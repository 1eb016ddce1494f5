/*
 * Orders joint sockets by their edge ranking, which must be set before sorting. A higher bearing
 * ranking sorts first, so bearing 3 comes before bearing 1. Ties are broken by inner bearing
 * ranking, and the direction of that tie-break depends on the shared bearing value.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeRanking;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;

import java.util.Comparator;

/**
 * Compares bearing and edge ranking
 */
public final class EdgeSocketComparator implements Comparator<JointSocket> {

    @Override
    public int compare(JointSocket socketA, JointSocket socketB) {
        EdgeRanking edgeRankingA = socketA.getEdgeRanking();
        EdgeRanking edgeRankingB = socketB.getEdgeRanking();

        Integer bearingRankingA = edgeRankingA.getBearingRanking();
        Integer bearingRankingB = edgeRankingB.getBearingRanking();

        if (bearingRankingA.equals(bearingRankingB)) {
            Integer innerRankingA = edgeRankingA.getInnerBearingRanking();
            Integer innerRankingB = edgeRankingB.getInnerBearingRanking();

            // With both bearings at 1, inner 0 sorts before inner 2. With both at 2, inner 2 sorts
            // before inner 0.
            if (bearingRankingA < 2) {
                return innerRankingA.compareTo(innerRankingB); // Smaller inner ranking has priority
            } else {
                return innerRankingB.compareTo(innerRankingA) ; // Larger inner ranking has priority
            }
        } else {
            return bearingRankingB.compareTo(bearingRankingA); // Larger bearing ranking has priority
        }

    }

}
