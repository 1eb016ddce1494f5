/*
 * Maps a corner bearing and a box edge to a bearing rank, either LAST_BEARING_RANK or
 * FIRST_BEARING_RANK, for sockets on a corner; any pair that no block matches is logged and gets
 * FIRST_BEARING_RANK.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.calc;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

/*
 * Calculates the bearing rank of an edge on a corner bearing.
 */
public final class CornerBearingEdgeRankingCalc {
	public static final int LAST_BEARING_RANK = 0;
	public static final int FIRST_BEARING_RANK = 2;

	public int getBearingRank(Bearing bearing, Edge edge) {
		// Unmatched edges fall through to the checks of the following bearings
		switch (bearing) {
			// Example: NORTH_EAST with SOUTH matches nothing in its own block or in NORTH_WEST,
			// then returns LAST_BEARING_RANK from the SOUTH_EAST block.
			case NORTH_EAST:
				switch (edge) {
					case NORTH:
						return LAST_BEARING_RANK;
					case EAST:
						return FIRST_BEARING_RANK;
					default:
						break;
				}

			case NORTH_WEST:
				switch (edge) {
					case NORTH:
						return FIRST_BEARING_RANK;
					case WEST:
						return FIRST_BEARING_RANK;
					default:
						break;
				}

			case SOUTH_EAST:
				switch (edge) {
					case EAST:
						return LAST_BEARING_RANK;
					case SOUTH:
						return LAST_BEARING_RANK;
					default:
						break;
				}

			case SOUTH_WEST:
				switch (edge) {
					case WEST:
						return LAST_BEARING_RANK;
					case SOUTH:
						return FIRST_BEARING_RANK;
					default:
						break;
				}
			default:
				break;

		}

		// Reached by non-corner bearings and by combinations that no later block matches, such as
		// SOUTH_WEST with NORTH.
		LogUtil.logErr(
						this.getClass().getSimpleName()
									  + ": Could not determine bearing rank for bearing: "
									  + bearing
									  + " and edge: "
									  + edge
		);

		return FIRST_BEARING_RANK;
	}



}
