package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.relation.edge.Edge;

/**
 * A ranking object for edges of a LinkedBox
 */
public final class EdgeRanking {

    private Edge edge;

    /** ranking of the Edge relative to bearing */
    private int bearingRanking;

    /**
     * ranking of Edge relative to the bearing angle selected for socket,
     * This is the inner bearing for the in-between bearing case
     */
    private int innerBearingRanking;

    public EdgeRanking(Edge edge, int bearingRanking, int innerBearingRanking) {
        this.edge = edge;
        this.bearingRanking = bearingRanking;
        this.innerBearingRanking = innerBearingRanking;
    }

    public Edge getEdge() {
        return edge;
    }

    public int getBearingRanking() {
        return bearingRanking;
    }

    public int getInnerBearingRanking() {
        return innerBearingRanking;
    }

    @Override
    public String toString() {
        return "EdgeRanking{" +
                "edge=" + edge +
                " bearingRanking=" + bearingRanking +
                " innerBearingRanking=" + innerBearingRanking +
                '}';
    }
}
