/*
 * Assigns edges and ranks to the sockets of one corner bearing of a box, and for each link not yet
 * positioned also sets the socket at the link's other end. updateSocketEdges first resets the
 * per-call fields, then walks a copy of the sockets sorted by DistanceSocketComparator. Setting a
 * pair's line count to 2 marks it positioned, so the pass for the box at the other end skips that
 * pair.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.edge;

import com.seltatro.sketch.core.box.DiagramBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc.CornerBearingEdgeRankingCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkedBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.BearingSockets;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.EdgeRanking;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator.DistanceSocketComparator;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.complimentary.TwoLineComplimentaryEdgeCalc;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CornerBearingEdgeCalc implements IBearingEdgeCalc {
	/**
	 * Per-edge counters, rebuilt on each updateSocketEdges call.
	 */
	private Map<Edge, Integer> interBearingCounts;
	private Bearing bearing;
	private CornerBearingEdgeRankingCalc cornerBearingEdgeRankingCalc;
	private int bearingSocketCount;
	/**
	 * Half the socket count by integer division; 5 sockets give 2.
	 */
	private int medianPosition;
	public static final int MIDDLE_LINE_START_SPACE = 8;
	public static final int MIDDLE_LINE_GAP = 5;

	public CornerBearingEdgeCalc() {
		super();
		cornerBearingEdgeRankingCalc = new CornerBearingEdgeRankingCalc();
	}

	@Override
	public void updateSocketEdges(LinkedBox linkedBox, BearingSockets bearingSockets) {
		this.bearing = bearingSockets.getBearing();
		this.bearingSocketCount = bearingSockets.getSockets().size();
		this.interBearingCounts = new HashMap<>();
		this.medianPosition = bearingSocketCount / 2;

		// Need to handle more than 2 links in corner. Second Outer Edge!

		// For each socket, set the edge!
		List<JointSocket> sockets = new ArrayList<>(bearingSockets.getSockets());

		Comparator socketComparator = new DistanceSocketComparator();
		// Sorting the copy leaves the list held by bearingSockets in its existing order.
		Collections.sort(sockets, socketComparator);

		// Advances for skipped positioned sockets too, so a socket's half depends on its place in
		// the whole sorted list.
		int i = 0;

		// For every SOCKET in BEARING SOCKETs -> SET EDGE
		int middleLineCount = 0;

		for (JointSocket socket : sockets) {
			LinkBoxPair linkBoxPair = socket.getLinkBoxPair();

			// Pairs whose line count is already set keep their edges and ranks on both ends.
			if (!linkBoxPair.isPositioned()) {
				// Determine if we should use inner or corner edge
				boolean    isInFurtherHalf       = getIsInFurtherHalf(i);

				// Determine edge
				Edge       edge                  = getEdge(isInFurtherHalf);

				// Determine rank
				int        bearingRank           = cornerBearingEdgeRankingCalc.getBearingRank(bearing, edge);
				// Example: the first socket given NORTH in this call gets 0, the next NORTH socket
				// gets 1.
				int        interBearingRank      = getAndIncrementInterBearingRank(edge);

				// Set source BoxLink Socket edge and rank
				socket.setEdge(edge);
				EdgeRanking ranking = new EdgeRanking(edge, bearingRank, interBearingRank);
				socket.setEdgeRank(ranking);

				// Set Complimentary BoxLink Socket Edge and Rank
				JointSocket  complimentarySocket = linkBoxPair.getComplimentarySocket(socket);
				Bearing      complimentaryBearing = bearing.getComplimentary();
				// Used only for its rectangle, which together with this box's rectangle decides
				// the edge at the other end.
				DiagramBox complimentaryBox     = linkBoxPair.getComplimentaryDiagramBox(socket);

				// Update the sockets edge
				Edge               complimentaryEdge
						= new TwoLineComplimentaryEdgeCalc().getComplimentaryEdge(edge, linkedBox.getDiagramBox().getRect(), complimentaryBox.getRect());
				complimentarySocket.setEdge(complimentaryEdge);
				linkBoxPair.setLinkLineCount(2);

				// Update the sockets rank
				int        complimentaryBearingRank = cornerBearingEdgeRankingCalc.getBearingRank(complimentaryBearing, complimentaryEdge);

				// Reuses this side's inter-bearing rank; only this side's edge counter is
				// advanced.
				EdgeRanking               complimentaryEdgeRanking    = new EdgeRanking(complimentaryEdge, complimentaryBearingRank, interBearingRank);
				complimentarySocket.setEdgeRank(complimentaryEdgeRanking);

			}
			i++;
		} // FOR EACH SOCKET LOOP END...
	}

	/**
	 * Yields NORTH for NORTH_EAST and NORTH_WEST, and SOUTH for SOUTH_EAST and SOUTH_WEST, in both
	 * halves; other bearings are logged and give null.
	 */
	private Edge getEdge(boolean isInFurtherHalf) {
		if (isInFurtherHalf) {

			// What edge increases on MIDDLE BEARINGS???

			// Something like     %-------------------->
			// Where on END gets       ----------------%
			// And on a lower bearing  --------%

			switch (bearing) {
				case NORTH_EAST:
					return Edge.NORTH;
				case NORTH_WEST:
					return Edge.NORTH;
				case SOUTH_EAST:
					return Edge.SOUTH;
				case SOUTH_WEST:
					return Edge.SOUTH;
				default:
					break;
			}

		} else {
			switch (bearing) {
				case NORTH_EAST:
					return Edge.NORTH;
				case NORTH_WEST:
					return Edge.NORTH;
				case SOUTH_EAST:
					return Edge.SOUTH;
				case SOUTH_WEST:
					return Edge.SOUTH;
				default:
					break;
			}

		}

		LogUtil.logErr(this.getClass().getName() + ": Could not determinE Edge for bearing: " + bearing);
		return null;
	}

	/**
	 * True once the 1-based position reaches medianPosition: with 5 sockets (median 2), index 0 is
	 * false and indexes 1 to 4 are true; with 1 socket (median 0), all are true.
	 */
	private boolean getIsInFurtherHalf(int internalRank) {
		int internalRankPlusOne = internalRank + 1;
		if (internalRankPlusOne >= medianPosition) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the edge's count, starting at 0, and stores that count plus one.
	 */
	private int getAndIncrementInterBearingRank(Edge edge) {
		if (!interBearingCounts.containsKey(edge)) {
			interBearingCounts.put(edge, Integer.valueOf(0));
		}

		// Get and increment
		int currentRank = interBearingCounts.get(edge);
		interBearingCounts.put(edge, currentRank + 1);

		return currentRank;
	}
}
