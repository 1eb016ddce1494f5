/*
 * Picks an edge at right angles to the given one, choosing its side by where rectB's centre lies
 * relative to rectA's. Each call first stores both centre comparisons in fields, and the private
 * helpers then read them. An east or west edge gives NORTH or SOUTH, and a north or south edge
 * gives WEST or EAST.
 */
package com.seltatro.sketch.relation.edge.complimentary;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Rectangle2D;

public final class TwoLineComplimentaryEdgeCalc {
	/**
	 * Both flags are rewritten on every getComplimentaryEdge call. Equal centres count as further,
	 * so a tie picks NORTH or WEST.
	 */
	private boolean isBxFurther;
	private boolean isByFurther;

	public TwoLineComplimentaryEdgeCalc(){
		super();
	}
	
	public Edge getComplimentaryEdge(Edge edge, Rectangle2D rectA, Rectangle2D rectB){
		// This must run before the switch, since the helpers only read the fields it sets.
		calcFurther(rectA, rectB);
		switch (edge){
			case EAST:
				return getNorthOrSouthEdge();
			
			case WEST:
				return getNorthOrSouthEdge();
				
			case NORTH:
				return getEastOrWest();
				
			case SOUTH:
				return getEastOrWest();
				
			default:
				LogUtil.logErr(this.getClass().getSimpleName() + " could not match edge: " + edge);
				return null;
		}
	}
	
	private void calcFurther(Rectangle2D rectA, Rectangle2D rectB){
		isBxFurther = rectB.getCenterX() >= rectA.getCenterX();
		isByFurther = rectB.getCenterY() >= rectA.getCenterY();
	}
	
	/**
	 * Example: rectA is centred at (10,10) and rectB at (20,5), so isByFurther is false and EAST
	 * or WEST yields SOUTH.
	 */
	private Edge getNorthOrSouthEdge(){
		if(isByFurther){
			return Edge.NORTH;
		} else {
			return Edge.SOUTH;
		}
	}
	
	private Edge getEastOrWest(){
		if(isBxFurther){
			return Edge.WEST;
		} else {
			return Edge.EAST;
		}
	}
	
}
