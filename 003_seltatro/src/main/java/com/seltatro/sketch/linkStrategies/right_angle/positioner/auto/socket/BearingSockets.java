/*
 * Groups the joint sockets that face one bearing from a box. getRankedSockets picks an edge
 * calculator from the bearing and passes it the box and this group through updateSocketEdges. It
 * then returns the held sockets. Sockets are kept in insertion order and handed out as a copy of
 * the list.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket;

import com.seltatro.sketch.core.geometry.ECoordinate;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge.CornerBearingEdgeCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge.DirectBearingEdgeCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge.IBearingEdgeCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;

import java.util.ArrayList;
import java.util.List;

public final class BearingSockets {

    private Bearing bearing;

    private List<JointSocket> sockets;

    public BearingSockets(Bearing bearing) {
        this.sockets = new ArrayList<>();
        this.bearing = bearing;
    }

    public List<JointSocket> getRankedSockets(LinkedBox linkedBox) {
        IBearingEdgeCalc edgeRankingCalc = getEdgeRankingCalc();
        edgeRankingCalc.updateSocketEdges(linkedBox, this);
        return getSockets();
    }

    public void addSocket(JointSocket socket){
        sockets.add(socket);
    }

    public List<JointSocket> getSockets() {
        // A fresh list, so callers can reorder it or add to it without changing this group; the
        // socket objects themselves are shared.
        return new ArrayList<>(sockets);
    }

    public Bearing getBearing() {
        return bearing;
    }

    private IBearingEdgeCalc getEdgeRankingCalc() {
        // Straight bearings use a DirectBearingEdgeCalc along one axis: X for NORTH and SOUTH, Y
        // for EAST and WEST. The four diagonal bearings each get a new CornerBearingEdgeCalc. A
        // null bearing throws NullPointerException at this switch.
        switch (this.bearing) {
            case NORTH:
                return new DirectBearingEdgeCalc(ECoordinate.X);

            case EAST:
                return new DirectBearingEdgeCalc(ECoordinate.Y);

            case SOUTH:
                return new DirectBearingEdgeCalc(ECoordinate.X);

            case WEST:
                return new DirectBearingEdgeCalc(ECoordinate.Y);

            case NORTH_EAST:
                return new CornerBearingEdgeCalc();

            case SOUTH_EAST:
                return new CornerBearingEdgeCalc();

            case SOUTH_WEST:
                return new CornerBearingEdgeCalc();

            case NORTH_WEST:
                return new CornerBearingEdgeCalc();
            default:
                return null;
        }
    }
}
