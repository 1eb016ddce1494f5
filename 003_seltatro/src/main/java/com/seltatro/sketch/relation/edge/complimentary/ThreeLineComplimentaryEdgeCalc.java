/*
 * Maps each compass edge to its opposite in both directions: EAST and WEST swap, and NORTH and
 * SOUTH swap.
 */
package com.seltatro.sketch.relation.edge.complimentary;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

public final class ThreeLineComplimentaryEdgeCalc {
	public ThreeLineComplimentaryEdgeCalc(){
		super();
	}
	
	public Edge getComplimentaryEdge(Edge edge){
		switch (edge){
			case EAST:
				return Edge.WEST;
			
			case WEST:
				return Edge.EAST;
				
			case NORTH:
				return Edge.SOUTH;
				
			case SOUTH:
				return Edge.NORTH;
				
			default:
				// Reached by any other Edge constant, and the caller then gets null. A null edge
				// never gets here, because switching on null throws NullPointerException.
				LogUtil.logErr(this.getClass().getSimpleName() + " could not match edge: " + edge);
				return null;
		}
	}

}
