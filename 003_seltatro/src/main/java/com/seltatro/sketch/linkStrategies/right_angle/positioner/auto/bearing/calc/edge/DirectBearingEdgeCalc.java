/*
 * Assigns edges for a straight, non-corner bearing of a box: every socket on that bearing gets the
 * edge of the same name, the middle bearing rank, and an index giving its order after sorting with
 * CoordinateDifferenceSocketComparator against the box's rectangle. Each pair gets a link line
 * count of 1, which also marks it positioned.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge;

import com.seltatro.sketch.core.geometry.ECoordinate;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.BearingSockets;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeRanking;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator.CoordinateDifferenceSocketComparator;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class DirectBearingEdgeCalc implements IBearingEdgeCalc {
	private ECoordinate coordinate;
	private Bearing bearing;

	public DirectBearingEdgeCalc(ECoordinate coordinate) {
		super();
		this.coordinate = coordinate;
	}

	/**
	 * Sits between the corner ranks LAST_BEARING_RANK (0) and FIRST_BEARING_RANK (2).
	 */
	public static final int MIDDLE_BEARING_RANK = 1;

	@Override
	public void updateSocketEdges(LinkedBox linkedBox, BearingSockets bearingSockets) {
		this.bearing       = bearingSockets.getBearing();
		List<JointSocket> sockets  = new ArrayList<>(bearingSockets.getSockets());

		Rectangle2D baseRect              = linkedBox.getDiagramBox().getRect();
		Comparator  socketComparator = new CoordinateDifferenceSocketComparator(this.coordinate, baseRect);

		// For EVERY straight link on this bearing -> set the edge the same!
		Collections.sort(sockets, socketComparator);
		int i = 0;
		// Unlike the corner calculation, this loop does not check isPositioned, and it only
		// updates the socket on this box, not the one at the link's other end.
		for (JointSocket socket : sockets) {

			Edge       edge         = getEdge();
			socket.setEdge(edge);
			// Rank can mostly be ignored as its all on the same bearing

			socket.setEdgeRank(new EdgeRanking(edge, MIDDLE_BEARING_RANK, i++));
			socket.getLinkBoxPair().setLinkLineCount(1);

		}
	}

	/**
	 * Any bearing other than the four straight ones is logged and returns null.
	 */
	private Edge getEdge() {
		switch (bearing) {
			case NORTH:
				return Edge.NORTH;
			case WEST:
				return Edge.WEST;
			case SOUTH:
				return Edge.SOUTH;
			case EAST:
				return Edge.EAST;
			default:
				break;
		}

		LogUtil.logErr(this.getClass().getName() + ": Could not determinE Edge for bearing: " + bearing);
		return null;
	}


}
