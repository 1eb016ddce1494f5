/*
 * Places the single straight line of a one-line link between its parent box and child box.
 * updateShapePositions first stores the link, its boxes and its first positionable line in fields.
 * It then builds a common point on the parent box edge from the line's relative X or Y and
 * projects that point onto each box's edge to get the line ends. Only if the move checker reports
 * no transition are the joints placed, the link's shapes replaced by this one line and the name
 * position set. The private steps share these fields, so they must run in this order within one
 * call.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.positioner.ILinkPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.JointPositioner;
import com.seltatro.sketch.linkStrategies.right_angle.calc.NamePositionCoordSetter;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.BoxedLineMoveChecker;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A common point is created from the parent box and the relative X or Y of the line.
 * The line is then adjusted based on this point
 * and new joint points are generated and set.
 *
 *
 */

public final class OneLineUserLinkPositioner implements ILinkPositioner {

	private final BoxPointCalc boxPointCalc = new BoxPointCalc();
	private final LinkLineExtractor lineExtractor = new LinkLineExtractor();
	private Rectangle2D childBox;
	private Rectangle2D parentBox;

	private PositionableLine line;
	private final JointPositioner jointPositioner = new JointPositioner();
	private BoxLink boxLink;
	private final NamePositionCoordSetter namePositionCoordSetter = new NamePositionCoordSetter();
	private IEdgeTrackable edgeTrackable;


	/**
	 * Set in positionLines and read in updateShapePositions; when true, the line, joints and
	 * shapes all keep their previous values for this call.
	 */
	private boolean isLinkTransitioned;
	private final BoxedLineMoveChecker lineMoveChecker = new BoxedLineMoveChecker();
	/**
	 * Both positionLines and positionJoints project this same point, so each joint sits where the
	 * line meets its box edge.
	 */
	private Point2D commonPt;

	public OneLineUserLinkPositioner() {

	}

	@Override
	public void updateShapePositions(BoxLink boxLink) {
		// initFields must come first because every later step reads the boxes, edges and line it
		// stores.
		initFields(boxLink);
		positionLines();
		/* don't update joints and shapes if a transition occurs! */
		if(!isLinkTransitioned) {
			positionJoints();
			updateShapes();
		}
	}

	/* ----------------Private methods below------------------------ */

	private Edge getChildEdge() {
		return edgeTrackable.getChildEdge();
	}

	private Edge getParentEdge() {
		return edgeTrackable.getParentEdge();
	}

	private void initFields(BoxLink boxLink) {
		this.boxLink = boxLink;
		// The link must also implement IEdgeTrackable, or the cast throws ClassCastException.
		this.edgeTrackable = (IEdgeTrackable)boxLink;
		parentBox = boxLink.getBox(boxLink.getParentBoxName());
		childBox = boxLink.getBox(boxLink.getChildBoxName());

		List<PositionableLine> positionableLines = lineExtractor.getPositionableLines(boxLink);

		// Only the first positionable line is used; if the list is empty, the line field is left
		// as it was.
		if(!positionableLines.isEmpty())
			line = positionableLines.get(0);
	}

	private void positionLines() {
		commonPt = getCommonPoint();

		// A north or south edge keeps the common X and takes the box's top or bottom Y; a west or
		// east edge keeps the common Y and takes the box's left or right X.
		Point2D newP1 = boxPointCalc.getLineEndPoint(parentBox, getParentEdge(), commonPt);
		Point2D newP2 = boxPointCalc.getLineEndPoint(childBox, getChildEdge(), commonPt);

		/* don't set any lines if a link is transitioning */
		isLinkTransitioned = lineMoveChecker.isLinkTransitioned(boxLink, line, newP1);

		// The transition check is given the new parent end before the line changes, so a
		// transitioning link keeps its old geometry.
		if(!isLinkTransitioned) {
			line.setLine(newP1,newP2);
		}
	}

	private void positionJoints() {
		// The child joint is placed first, then the parent joint, each at the common point
		// projected onto its own box edge.
		Point2D jointPoint = boxPointCalc.getJointEndPoint(childBox, getChildEdge(), commonPt);
		jointPositioner.positionJoint(boxLink, jointPoint, getChildEdge(), "ChildJoint");

		jointPoint = boxPointCalc.getJointEndPoint(parentBox, getParentEdge(), commonPt);
		jointPositioner.positionJoint(boxLink, jointPoint, getParentEdge(), "ParentJoint");
	}

	private void updateShapes() {
		List<Shape> shapes = new ArrayList<Shape>();

		shapes.add(line);
		boxLink.setShapes(shapes);

		// The name position is derived from the single line, after the shapes are set.
		namePositionCoordSetter.setNmPos(boxLink, line);
	}

	private Point2D getCommonPoint() {
		// For a vertical line with parent edge NORTH, parent box min (100, 50) and relX 20, the
		// result is (120, 50); any other parent edge takes the box's bottom Y.
		if (line.isVerticalLine()){
			double y = (Edge.NORTH.equals(getParentEdge()))? parentBox.getMinY() :	parentBox.getMaxY();
			return new Point2D.Double(getCalculatedX(), y);
		}

		// For a horizontal line, a WEST parent edge uses the box's left X and any other edge uses
		// its right X; the Y is the box top plus relY, so minY 50 with relY 15 gives 65.
		double x = (Edge.WEST.equals(getParentEdge()))? parentBox.getMinX() : parentBox.getMaxX();
		return new Point2D.Double(x, getCalculatedY());
	}

	private double getCalculatedY() {
		return parentBox.getMinY() + line.getRelY();
	}

	private double getCalculatedX() {
		return parentBox.getMinX() + line.getRelX();
	}
}
