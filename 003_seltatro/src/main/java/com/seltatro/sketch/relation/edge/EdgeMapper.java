/*
 * Maps 0 to 3 clockwise to NORTH, EAST, SOUTH, WEST, unlike the enum's declared order; other
 * integers give null.
 */
package com.seltatro.sketch.relation.edge;

public final class EdgeMapper{

	public static Edge getEdgeEnum(final int edgeInt){
		Edge edge = null;
		switch(edgeInt){
			case 0:
				edge = Edge.NORTH;
				break;
			case 1:
				edge = Edge.EAST;
				break;
			case 2:
				edge = Edge.SOUTH;
				break;
			case 3:
				edge = Edge.WEST;
				break;
			default:break;
		}
		return edge;
	}

}
