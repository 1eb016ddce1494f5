package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.GeometryHelper;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

/**
 * Calculates intersect of two lines.
 * Lines, in this case, are of Action: northSouth and eastWest
 *
 *
 */


public final class TwoLineIntersectCalc {

	private double intersectX;
	private double intersectY;

	public TwoLineIntersectCalc() {

	}

	public Point2D getIntersect(Line2D lineA, Line2D lineB) {
		// Each line supplies X if vertical and Y if horizontal. If neither line is vertical or
		// neither is horizontal, that coordinate keeps its value from the previous call, or 0.0 on
		// a fresh instance.
		processLine(lineA);
		processLine(lineB);

		return new Point2D.Double(intersectX, intersectY);

	}



	/*
	 * Checks the orientation of the line and takes the correct parts
	 * of the line (either the X or the Y value)
	 */
	private void processLine(Line2D line) {
		boolean isVertical = GeometryHelper.isLineVertical(line);
		// For a vertical line any end point has the same X, so P1 is enough.
		if (isVertical) intersectX = line.getP1().getX();

		boolean isHorizontal = GeometryHelper.isLineHorizontal(line);
		if (isHorizontal)	intersectY = line.getP1().getY();
	}

}
