package com.seltatro.sketch.linkStrategies.right_angle;

import com.seltatro.sketch.linkStrategies.calc.Quadrant;
import com.seltatro.sketch.linkStrategies.calc.QuadrantCalc;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

/**
 * this is a utility class used to get edges for a single link when the link strategy is
 * right angle.
 * <br><br>
 *
 * the edges are used to determine where the link line should connect.
 */
public final class RightAngleEdgeCalc {
	
	public RightAngleEdgeCalc() {
	}
	
	
	/**
	 * an array of size two is returned in most cases.
	 * an array of size 0 is returned
	 * if the given angle does not fall within any of
	 * the known quadrants.
	 * 
	 * @param deg
	 * @return
	 */
	public static Edge[] getEdges(final double deg) {

		// the edge pair depends only on the quadrant of the angle, so two angles in one quadrant
		// give the same edges.
		Quadrant quadrant = QuadrantCalc.getQuadrant(deg);

		switch (quadrant) {
		case NORTHEAST:
			// the first edge is always north or south and the second always east or west, so the
			// line makes one right angle turn.
			return new Edge[] { Edge.NORTH, Edge.WEST };
		case NORTHWEST:
			return new Edge[] { Edge.NORTH, Edge.EAST };
		case SOUTHWEST:
			return new Edge[] { Edge.SOUTH, Edge.EAST };
		case SOUTHEAST:
			return new Edge[] { Edge.SOUTH, Edge.WEST };
		// any other quadrant value is logged and falls through to the empty array, which callers
		// must check for before indexing.
		default:
			LogUtil.logErr("RightAngleEdgeCalc: No edge match for quadrant: "
					+ quadrant);
		}

		return new Edge[0];
	}
}
