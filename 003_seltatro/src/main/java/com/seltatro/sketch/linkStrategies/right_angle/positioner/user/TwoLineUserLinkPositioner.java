/*
 * Positions a two-line staircase link, in which a parent line and a child line meet at one corner
 * that carries an arc. TwoLineRelativeIntersectCalc gives the corner from the boxes and relative
 * offsets, and TwoLinePositioner builds both lines and the joint end points from it. The move
 * checker then tests the start of each line. Only if neither check reports a transition are the
 * arc, joints, shapes and name position updated.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.arc.LineBasedArcBuilder;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.JointPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.TwoLinePositioner;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.BoxedLineMoveChecker;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Sets the parent and child staircase lines of a two line link
 * from the intersect calculated out of the Box values.
 *
 *
 */

public final class TwoLineUserLinkPositioner implements ILinkPositioner {

	private final TwoLineRelativeIntersectCalc intersectCalc = new TwoLineRelativeIntersectCalc();
	private final TwoLinePositioner twoLinePositioner = new TwoLinePositioner();
	private final JointPositioner jointPositioner = new JointPositioner();
	private final NamePositionCoordSetter namePositionCoordSetter = new NamePositionCoordSetter();

	private BoxLink boxLink;
	private PositionableLine childLine;
	private PositionableLine parentLine;
	private Arc2D arc;
	private boolean isLinkTransitioned;
	private final BoxedLineMoveChecker lineMoveChecker = new BoxedLineMoveChecker();
	/**
	 * The corner is computed in positionLines and passed to TwoLinePositioner.
	 */
	private Point2D intersect;

	public TwoLineUserLinkPositioner() {

	}

	@Override
	public void updateShapePositions(BoxLink boxLink) {
		this.boxLink = boxLink;

		// positionLines runs first, because the arc, joints and shapes all read the lines it
		// stores.
		positionLines();
		/* don't update Arc, joints and shapes if a transition occurs! */
		if(!isLinkTransitioned) {
			positionArc();
			positionJoints();
			updateShapes();
		}
	}

	/* -----------------Private methods below--------------------- */

	private void updateShapes() {
		List<Shape> shapes = new ArrayList<Shape>();

		shapes.add(parentLine);
		shapes.add(childLine);

		// A null arc is left out, so the shapes may hold only the two lines.
		if (arc != null) {
			shapes.add(arc);
		}

		boxLink.setShapes(shapes);

		// The name is placed from the parent line.
		namePositionCoordSetter.setNmPos(boxLink, parentLine);
	}

	private void positionLines() {
		intersect = intersectCalc.calcIntersect(boxLink);
		twoLinePositioner.positionLines(boxLink, intersect);

		parentLine = twoLinePositioner.getParentLine();
		childLine = twoLinePositioner.getChildLine();

		/* don't set any lines if a link is transitioning */
		isLinkTransitioned = lineMoveChecker.isLinkTransitioned(boxLink,parentLine,parentLine.getP1());

		// The child line is checked only when the parent line gave no transition; one true result
		// skips the arc, joints and shapes.
		if(!isLinkTransitioned)
			isLinkTransitioned = lineMoveChecker.isLinkTransitioned(boxLink, childLine, childLine.getP1());

	}

	private void positionArc() {
		// The arc is built from the child line first and the parent line second, at their shared
		// corner.
		arc = new LineBasedArcBuilder().getArc(childLine,parentLine);
	}

	private void positionJoints() {
		Point2D jointPoint = twoLinePositioner.getChildJointEndPoint();
		// The child joint is placed before the parent joint, each on its own tracked edge.
		jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getChildEdge(), "ChildJoint");

		jointPoint = twoLinePositioner.getParentJointEndPoint();
		jointPositioner.positionJoint(boxLink, jointPoint, ((IEdgeTrackable)boxLink).getParentEdge(), "ParentJoint");
	}
}
