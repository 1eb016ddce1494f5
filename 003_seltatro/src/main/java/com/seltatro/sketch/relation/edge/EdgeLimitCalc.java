/*
 * Checks whether a coordinate falls within a box's span on one axis and, if not, which way to
 * switch edges based on the other box's centre. doCalcs stores its checks in fields that
 * getExceededResult then reads, so an instance is not for concurrent use.
 */
package com.seltatro.sketch.relation.edge;

import java.awt.geom.Rectangle2D;

public final class EdgeLimitCalc{

	private boolean withinTopLimit, withinBottomLimit, isOtherBoxLess;

	public EdgeLimitResult testXLimit(Rectangle2D box, double absX, Rectangle2D otherBox){
		return doCalcs(absX, box.getMinX(), box.getMaxX(), box.getCenterX(), otherBox.getCenterX());
	}

	public EdgeLimitResult testYLimit(Rectangle2D box, double absY, Rectangle2D otherBox){
		return doCalcs(absY, box.getMinY(), box.getMaxY(), box.getCenterY(), otherBox.getCenterY());
	}
	
	public EdgeLimitResult doCalcs(double coord, double minCoord, double maxCoord, double centerCoord, double otherCenterCoord){
		boolean withInEdge = coordWithinEdge(coord, minCoord, maxCoord);
		if(withInEdge){
			return EdgeLimitResult.WITHIN_EDGE_LIMITS;
		}
		isOtherBoxLess =  centerCoord > otherCenterCoord;
		return getExceededResult();
	}
	
	//private methods
	private boolean coordWithinEdge(double coord, double minCoord, double maxCoord){
		withinBottomLimit = coord >= minCoord;
		withinTopLimit = coord <= maxCoord;
		
		if(withinBottomLimit && withinTopLimit) return true;
		return false;
	}
	
	private EdgeLimitResult getExceededResult(){
		// Example: span 10..50, centre 30, other centre 5: coord 4 gives NEEDS_EDGE_SWITCH_LOWER,
		// but coord 60 gives EXCEEDS_BOUNDRY.
		if(!withinBottomLimit && isOtherBoxLess) return EdgeLimitResult.NEEDS_EDGE_SWITCH_LOWER;
		if(!withinTopLimit && !isOtherBoxLess) return EdgeLimitResult.NEEDS_EDGE_SWITCH_HIGHER;
		return EdgeLimitResult.EXCEEDS_BOUNDRY;
	}
}
