package com.seltatro.sketch.linkStrategies.right_angle.calc;

import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Point2D;

/**
 * compensates for the circle curve for an arc (the connection between the shape and the
 * arrow head itself).
 *
 */
public final class ArcCompensator {

	public ArcCompensator() {
		
	}

	/**
	 * moves the given intersect point inwards from the given edge by the arc space.
	 */
	public Point2D getArcCompensatedPoint(final Edge edge, final Point2D intersect) {

		// with an arc space of 4, a NORTH intersect at (10, 20) becomes (10, 24), moving the point
		// 4 units into the box.
		double arcSpace = getArcSpace();
		
		double x = intersect.getX();
		double y = intersect.getY();

		switch (edge) {
		case NORTH:
			return createPoint(x, y + arcSpace);
		case SOUTH:
			return createPoint(x, y - arcSpace);
		case WEST:
			return createPoint(x + arcSpace, y);
		case EAST:
			return createPoint(x - arcSpace, y);
		}

		// null only if the edge matches none of the four cases above; callers must handle it.
		return null;
	}
	
	private double getArcSpace() {
		return 4d;
	}
	
	/**
	 * quick convenience method to create a point instance.
	 */
	private Point2D createPoint(final double x, final double y) {

		return new Point2D.Double(x, y);
	}
}
