/*
 * Picks the side to switch to after a limit test: NEEDS_EDGE_SWITCH_LOWER gives WEST for NORTH or
 * SOUTH and NORTH for WEST or EAST, NEEDS_EDGE_SWITCH_HIGHER gives EAST or SOUTH likewise; any
 * other result returns null.
 */
package com.seltatro.sketch.relation.edge.adjacent;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;

public final class EdgeLimitAdjacentEdgeCalc{

	
	public Edge getAdjacentEdge(Edge edge, EdgeLimitResult result){
		switch(result){
			case NEEDS_EDGE_SWITCH_LOWER:
				if(Edge.NORTH == edge) return Edge.WEST;
				if(Edge.WEST == edge) return Edge.NORTH;
				if(Edge.SOUTH == edge) return Edge.WEST;
				if(Edge.EAST == edge) return Edge.NORTH;
				break;
			case NEEDS_EDGE_SWITCH_HIGHER:
				if(Edge.NORTH == edge) return Edge.EAST;
				if(Edge.WEST == edge) return Edge.SOUTH;
				if(Edge.SOUTH == edge) return Edge.EAST;
				if(Edge.EAST == edge) return Edge.SOUTH;
				break;
			default:
				break;
		}
		return null;
	}
}
