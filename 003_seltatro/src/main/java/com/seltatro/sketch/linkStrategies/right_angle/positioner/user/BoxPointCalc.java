package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Calculates the end point of a line or a joint, given the Box and the Edge.
 * It projects a point on the Edge, which is within the box.
 *
 *
 */

public final class BoxPointCalc {

	public BoxPointCalc() {

	}

	/**
	 * Returns point on a box edge matching the given rectangle and edge.
	 *
	 */

	public Point2D getLineEndPoint(Rectangle2D box, Edge edge, Point2D commonPt) {
		// Line and joint end points share the same projection; both are kept so callers can state
		// which they need.
		return getEndPoint(box, edge, commonPt);
	}
	public Point2D getJointEndPoint(Rectangle2D box, Edge edge, Point2D commonPt) {
		return getEndPoint(box, edge, commonPt);
	}

	/**
	 * Returns point on a box edge matching the given rectangle and edge.
	 *
	 */

	private Point2D getEndPoint(Rectangle2D box, Edge edge, Point2D commonPt) {
		// Only the coordinate along the edge is taken from commonPt; the other comes from the box
		// side. For a NORTH edge, box y 40 and commonPt (70, 200) give (70, 40).
		double x = commonPt.getX();
		double y = commonPt.getY();

		switch (edge) {
			case NORTH:
				return createPoint(x, box.getMinY());
			case SOUTH:
				return createPoint(x, box.getMaxY());
			case WEST:
				return createPoint(box.getMinX(), y);
			case EAST:
				return createPoint(box.getMaxX(), y);
		}
		// Reached only for an edge value not listed above; callers then get null.
		return null;
	}

	private Point2D createPoint(double x, double y) {
		return new Point2D.Double(x, y);
	}

}
