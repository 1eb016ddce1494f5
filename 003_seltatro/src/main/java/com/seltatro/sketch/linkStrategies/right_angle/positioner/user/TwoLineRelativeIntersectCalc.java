/*
 * Computes the corner point of a two-line staircase link from the box positions plus the relative
 * offsets stored on its lines. The parent edge decides which box supplies each axis. For a north
 * or south edge, X comes from the parent box and line and Y from the child box and line; for east
 * or west the roles swap. Boxes and lines are kept in fields only between the steps of one
 * calcIntersect call.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect.IIntersectCalc;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.edge.IEdgeTrackable;
import com.seltatro.sketch.relation.line.PositionableLine;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Calculates the X and Y of the intersect of the two staircase lines by using the Box values.
 *
 *
 */

public final class TwoLineRelativeIntersectCalc implements IIntersectCalc {

	private BoxLink boxLink;
	private Rectangle2D parentBox;
	private Rectangle2D childBox;

	private PositionableLine parentLine;
	private PositionableLine childLine;

	public TwoLineRelativeIntersectCalc() {

	}

	public Point2D calcIntersect(BoxLink boxLink) {
		this.boxLink = boxLink;
		initBoxes();
		extractLines();

		// The link must implement IEdgeTrackable, or the cast throws ClassCastException.
		Edge parentEdge = ((IEdgeTrackable)boxLink).getParentEdge();

		double x = 0;
		double y = 0;

		// For example, parent edge NORTH, parent box x 100, parent relX 10, child box y 200 and
		// child relY 5 give (110, 205).
		if(Edge.NORTH.equals(parentEdge)||Edge.SOUTH.equals(parentEdge)){
			x = getIntersectX(parentBox, parentLine);
			y = getIntersectY(childBox, childLine);
		}

		// If the parent edge is none of the four values, both coordinates stay 0.
		if(Edge.EAST.equals(parentEdge)||Edge.WEST.equals(parentEdge)){
			x = getIntersectX(childBox, childLine);
			y = getIntersectY(parentBox, parentLine);
		}
		return new Point2D.Double(x,y);
	}

	private double getIntersectY(Rectangle2D box, PositionableLine line) {
		return box.getY() + line.getRelY();
	}

	private double getIntersectX(Rectangle2D box, PositionableLine line) {
		return box.getX()+line.getRelX();
	}

	private void initBoxes() {
		parentBox = boxLink.getBox(boxLink.getParentBoxName());
		childBox = boxLink.getBox(boxLink.getChildBoxName());
	}

	private void extractLines() {
		LinkLineExtractor extractor = new LinkLineExtractor();
		List<PositionableLine> lines = extractor.getPositionableLines(boxLink);
		// The first positionable line is taken as the parent line and the second as the child
		// line; with fewer than two lines, get throws IndexOutOfBoundsException.
		parentLine = lines.get(0);
		childLine = lines.get(1);
	}



}
