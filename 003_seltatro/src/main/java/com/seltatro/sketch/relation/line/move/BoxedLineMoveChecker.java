package com.seltatro.sketch.relation.line.move;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.relation.edge.EdgeLimitCalc;
import com.seltatro.sketch.relation.edge.EdgeLimitResult;
import com.seltatro.sketch.relation.line.LineRole;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Point2D;

/**
 *  Class that calculates whether a link line that is moved will cause an edge
 * switch because of: A) crossing the boundaries of the other box B) exceeding the box's
 * edge limits. The switch edge dispatcher is contacted accordingly, including the information
 * of a shape intersection, if it is the case.
 *
 */
public final class BoxedLineMoveChecker extends BaseLineMoveChecker {
	
	private final EdgeLimitCalc edgeLimitCalc = new EdgeLimitCalc();
	private EdgeLimitResult edgeLimitResult;
	private boolean isSingleConnectingLine;



	/**
	 * Runs the full check without moving the line, so callers can ask whether a move would switch
	 * edges while the geometry stays as it is.
	 */
	public boolean isLinkTransitioned(final BoxLink boxLink, final PositionableLine line,
											final Point2D refPt){
		// This flag is never set back to true, so after this call this instance no longer moves
		// lines.
		this.doLineUpdate = false;
		return setLineAfterChecking(boxLink, line, refPt);
	}
	
	/** determines if the specified line has an incursion or edge limit problems */
	public boolean setLineAfterChecking(final BoxLink boxLink, final PositionableLine line, 
			                                                                final Point2D referencePt) {
		
		this.line = line;
		this.referencePt = referencePt;
		this.boxLink = boxLink;

		wasAnIncursion = false;
		// The first rect returned for the link is taken as the box the line belongs to.
		lineBox = line.getRects(boxLink)[0];
		setNotLineBox();
				
		return moveLineDisp();
	}


	/* drives the  move of a line. Optionally swap edges */
	private boolean moveLineDisp() {
		
		// A single connecting line is checked against the limits of both boxes, but it is never
		// tested for incursion.
		isSingleConnectingLine = line.getLineRole().equals(LineRole.SINGLE_LINE);
				
		if (line.isVerticalLine()){
			double coordinate = referencePt.getX();
			checkXLimits(coordinate);
			// The line is moved only while the coordinate stays inside the boundary; a result that
			// asks for an edge switch still lets it move.
			if (!EdgeLimitResult.EXCEEDS_BOUNDRY.equals(edgeLimitResult)){
				if (doLineUpdate){
					line.setAbsX(boxLink, coordinate);
				}
			}
		}

		// This is not an else, so a line that is both vertical and horizontal is checked on both
		// axes, and the Y result replaces the X result.
		if (line.isHorizontalLine()){
			double coordinate = referencePt.getY();
			checkYLimits(coordinate);
			if (!EdgeLimitResult.EXCEEDS_BOUNDRY.equals(edgeLimitResult)){
				if (doLineUpdate){
					line.setAbsY(boxLink, coordinate);
				}
			}
		}
		
		if (!LineRole.SINGLE_LINE.equals(line.getLineRole())){
			wasAnIncursion = calcBoxIncursion();
		}		
		
		// inform the switch edge dispatcher that there have been edge limit or
		// incursion problems.
		if (getEdgeSwitchDueToEdgeLimitRequired() || wasAnIncursion){
			switchEdgeDispatcher.switchEdge(boxLink, transitionedBox, otherBox, 
						              edgeLimitResult, wasAnIncursion);
			return true;
		} 
		
		return false;
	}
	

	
	
	// check to see if the x coord exceeds the edge limits of the boxes
	private void checkXLimits(final double x) {
		
		// A line without edge limits always counts as within limits, which leaves any box already
		// set untouched.
		if (!line.isBoxEdgeLimited()){
			edgeLimitResult = EdgeLimitResult.WITHIN_EDGE_LIMITS;
			return;
		}
		
		edgeLimitResult = edgeLimitCalc.testXLimit(lineBox, x, notLineBox);
		checkSetTransitionedBoxIfEdgeLimitExceeded(lineBox, notLineBox);		
		
		// The second box is tested only when the first passed, so the first violation found is the
		// one reported.
		if (isWithinLimits() && isSingleConnectingLine){
			edgeLimitResult = edgeLimitCalc.testXLimit(notLineBox, x, lineBox);
			checkSetTransitionedBoxIfEdgeLimitExceeded(notLineBox, lineBox);	
		}
	}
	
	// check to see if the y coord exceeds the edge limits
	private void checkYLimits(final double y) {
		
		// Unlike the X check, a zero-length line skips the Y limit test.
		if (!line.isBoxEdgeLimited() || line.isZeroLength()){
			edgeLimitResult = EdgeLimitResult.WITHIN_EDGE_LIMITS;
			return;
		}
		
		edgeLimitResult = edgeLimitCalc.testYLimit(lineBox, y, notLineBox);
		checkSetTransitionedBoxIfEdgeLimitExceeded(lineBox,notLineBox);	
		
		if (isWithinLimits() && isSingleConnectingLine){
			edgeLimitResult = edgeLimitCalc.testYLimit(notLineBox,y, lineBox);
			checkSetTransitionedBoxIfEdgeLimitExceeded(notLineBox, lineBox);	
		}
	}

	// Is the edgeLimitResult within the edge limits? 
	private boolean isWithinLimits() {
		return edgeLimitResult.equals(EdgeLimitResult.WITHIN_EDGE_LIMITS);
	}

	
	/**
	 * Records which box must switch edges; nothing is changed when no switch is needed.
	 */
	private void checkSetTransitionedBoxIfEdgeLimitExceeded(final LinkRect testRect, final LinkRect notTestRect) {
		if (getEdgeSwitchDueToEdgeLimitRequired()){
			this.transitionedBox = testRect;
			this.otherBox = notTestRect;
		} 
	}
	
	//Does the edgeLimitResult indicate a violation? 

	private boolean getEdgeSwitchDueToEdgeLimitRequired(){
		return EdgeLimitResult.NEEDS_EDGE_SWITCH_LOWER.equals(edgeLimitResult) 
				|| 
			        EdgeLimitResult.NEEDS_EDGE_SWITCH_HIGHER.equals(edgeLimitResult);
	}

	
	private void setNotLineBox() {
		LinkRect parentRect = boxLink.getBox(boxLink.getParentBoxName());
		LinkRect childRect = boxLink.getBox(boxLink.getChildBoxName());
		// Whichever of parent and child is not the line's box; for a self join both are the same
		// box.
		notLineBox = (parentRect.equals(lineBox)) ? childRect : parentRect;
	}
	


}
