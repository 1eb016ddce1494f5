/*
 * Positions a three-line staircase link, made of a parent line, a middle line and a child line,
 * with arcs at the two bends. The relative intersect calculator gives the bend points from the
 * link, ThreeLinePositioner builds the three lines from them, and the move checker tests the
 * parent line's start and then the child line's start against the middle line. Only when neither
 * check reports a transition are the arcs built, the joints placed at the positioner's end points,
 * the link's shapes replaced and the name position set from the middle line. The fields carry
 * results from one step to the next within a single call.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.JointPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.linkStrategies.right_angle.calc.intersect.ThreeLineRelativeIntersectCalc;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.ThreeLinePositioner;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.BoxedLineMoveChecker;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The ILinkPositioner implementation here is for three line staircase links.
 *
 * Uses the Intersect Calculation from Box values in the model to position the lines.
 *
 *
 */

public final class ThreeLineUserLinkPositioner implements ILinkPositioner {

	/**
	 * Its array result is passed unchanged to ThreeLinePositioner, which reads the two bend points
	 * from it.
	 */
	private final ThreeLineRelativeIntersectCalc intersectCalc = new ThreeLineRelativeIntersectCalc();
	private final ThreeLinePositioner threeLinePositioner = new ThreeLinePositioner();
	private final JointPositioner jointPositioner = new JointPositioner();
	private final NamePositionCoordSetter namePositionCoordSetter = new NamePositionCoordSetter();

	/* fields */

	private BoxLink boxLink;
	private PositionableLine childLine;
	private PositionableLine middleLine;
	private PositionableLine parentLine;
	/**
	 * These arcs are rebuilt on each call that has no transition; updateShapes adds an arc only
	 * when it is non-null.
	 */
	private Arc2D childArc;
	private Arc2D parentArc;

	private final BoxedLineMoveChecker lineMoveChecker = new BoxedLineMoveChecker();
	/**
	 * True stops the arcs, joints and shapes from being updated for this call.
	 */
	private boolean isLinkTransitioned;

	public ThreeLineUserLinkPositioner() {

	}

	@Override
	public void updateShapePositions(BoxLink boxLink) {
		this.boxLink = boxLink;
		// positionLines must run first, because the arcs, joints and shapes all read the lines it
		// stores.
		positionLines();
		/* don't update joints and shapes if a transition occurs! */
		if(!isLinkTransitioned) {
			positionArc();
			positionJoints();
			updateShapes();
		}
	}
	/* ---------------Private methods below------------------------ */



	private void updateShapes() {

		List<Shape> shapes = new ArrayList<Shape>();

		// The shapes are set in this order: parent line, child line, middle line, then any arcs.
		shapes.add(parentLine);
		shapes.add(childLine);
		shapes.add(middleLine);

		if (parentArc != null) shapes.add(parentArc);
		if (childArc != null) shapes.add(childArc);

		boxLink.setShapes(shapes);

		// The name is placed from the middle line.
		namePositionCoordSetter.setNmPos(boxLink, middleLine);
	}

	private void positionLines() {
		Point2D[] parentAndChildIntersects = intersectCalc.calcParentAndChildIntersects(boxLink);
		threeLinePositioner.positionLines(boxLink, parentAndChildIntersects);

		// The three lines are taken from the positioner after positionLines, so they reflect the
		// bend points just computed.
		parentLine = threeLinePositioner.getParentLine();
		childLine = threeLinePositioner.getChildLine();
		middleLine = threeLinePositioner.getMiddleLine();

		/* don't set any lines if a link is transitioning */
		isLinkTransitioned = lineMoveChecker.isLinkTransitioned(boxLink, middleLine, parentLine.getP1());

		// The child start is checked only when the parent start gave no transition, so a single
		// true result is enough to skip every later step.
		if(!isLinkTransitioned) {
			isLinkTransitioned = lineMoveChecker.isLinkTransitioned(boxLink, middleLine, childLine.getP1());
		}
	}

	private void positionArc() {
		/* the middle line is reversed for the child arc */
		Line2D reversedMiddleLine = new Line2D.Double(middleLine.getP2(),middleLine.getP1());
		// Reversing swaps the middle line's ends, so the child arc sees the middle line in the
		// opposite direction from the one used for the parent arc.
		childArc = new LineBasedArcBuilder().getArc(childLine, reversedMiddleLine);

		parentArc = new LineBasedArcBuilder().getArc(parentLine, middleLine);
	}

	private void positionJoints() {
		// The joint points come from the positioner's end points, not from the bend points, and
		// the child joint is placed before the parent joint.
		Point2D jointPoint = threeLinePositioner.getChildJointEndPoint();
		jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getChildEdge(), "ChildJoint");

		jointPoint = threeLinePositioner.getParentJointEndPoint();
		jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getParentEdge(), "ParentJoint");
	}

}
