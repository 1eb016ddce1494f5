package com.seltatro.sketch.relation.edge.adjacent;

import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.rect.LinkRect;
import com.seltatro.util.LogUtil;

/** Generates a new adjacent edge if a child has collided with a parent and is about to intersect.
 * <br><br>
 * It will generate the appropriate adjacent edge depending on the particulars e.g where the two have collided.
 * */
public final class IncursionAdjacentEdgeCalc{

	private LinkRect otherRect, incurredRect;
	
	/**
	 * A vertical edge is swapped for a horizontal one and the reverse, turning toward the side
	 * where the other rect's center lies.
	 */
	public Edge getAdjacentEdge(Edge oldEdge, LinkRect incurredRect, LinkRect otherRect){
		this.otherRect = otherRect;
		this.incurredRect = incurredRect;
		switch(oldEdge){
			case NORTH:
				return getNewEastOrWestEdge();
			case SOUTH:
				return getNewEastOrWestEdge();
			case WEST:
				return getNewNorthOrSouthEdge();
			case EAST:
				return getNewNorthOrSouthEdge();
			default:
				LogUtil.logErr(getClass().getSimpleName() + ", getAdjacentEdge switch fell through.");
		}
		return null;
	}
	
	
	
	//private methods
	private Edge getNewNorthOrSouthEdge(){
		double otherY = otherRect.getCenterY();
		double incurredY = incurredRect.getCenterY();
		// Equal centers give SOUTH. Y grows downward here, so a smaller other Y means the other
		// rect is above.
		if(otherY < incurredY){
			return Edge.NORTH;
		}else{
			return Edge.SOUTH;
		}
	}
		 

	private Edge getNewEastOrWestEdge(){
		double otherX = otherRect.getCenterX();
		double incurredX = incurredRect.getCenterX();
		// Equal centers give EAST.
		if(otherX < incurredX){
			return Edge.WEST;
		}else{
			return Edge.EAST;
		}
	}

	
}
