package com.seltatro.sketch.relation.line.move;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.calc.incursion.BoxIncursionCalc;
import com.seltatro.sketch.linkStrategies.rollover.switch_edge_ctrl.SwitchEdgeCtrlDispatcher;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.geom.Point2D;

/**
 *  Guts the tedious logic involved in moving a line (connecting two boxes). On finishing, if
 * there is an edge incursion then the relevant link is contacted to swap the connected edges.
 *
 **/
public abstract class BaseLineMoveChecker {
	
	protected boolean wasAnIncursion;
	protected LinkRect lineBox;
	protected LinkRect notLineBox;
	protected LinkRect transitionedBox;
	protected LinkRect otherBox;
	
	protected PositionableLine line;
	protected BoxLink boxLink;
	protected Point2D referencePt;
	protected boolean doLineUpdate = true;
	
	protected BoxIncursionCalc boxIncursionCalc = new BoxIncursionCalc();
	protected SwitchEdgeCtrlDispatcher switchEdgeDispatcher = new SwitchEdgeCtrlDispatcher();

	
	/** set the transitioned boxes based on whether there is a incursion. Return true if
	 * a transition (edge switch) is to occur
	 * */
	protected boolean calcBoxIncursion() {
		
		// A zero-length line has no direction to test against a box, so it never counts as an
		// incursion.
		if (line.isZeroLength()){
			return false;
		}
		
		boolean firstPossibleIncursion;
		firstPossibleIncursion = boxIncursionCalc.isBoxIncurred(
			   notLineBox, line.getP1(),line.isHorizontalLine(), line.isVerticalLine());
		// The box the line is not attached to is tested first; when it is incurred, that box
		// becomes the one to transition.
		if (firstPossibleIncursion){
			transitionedBox = notLineBox;
			otherBox = lineBox;
		}
		
		boolean secondPossibleIncursion = false;
		// The line's own box is tested only for middle lines, and only when the first test found
		// nothing, so the first match wins.
		if (!firstPossibleIncursion && line.isMiddleLine()){
			secondPossibleIncursion = boxIncursionCalc.isBoxIncurred(
				   lineBox, line.getP1(),line.isHorizontalLine(), line.isVerticalLine());
				if (secondPossibleIncursion){
					transitionedBox = lineBox;
					otherBox = notLineBox;
			}
		}
		
		// When this is false, transitionedBox and otherBox keep whatever values an earlier call or
		// edge limit check left in them.
		return (firstPossibleIncursion || secondPossibleIncursion);
	}




}
