/*
 * Builds open 90-degree arcs inside a 6-by-6 square to round link corners, and holds no state. The
 * point overload lets the quadrant from ArcQuadrantCalc place the square relative to the first
 * point. The line overload shifts one end of the horizontal line by a per-quadrant offset in
 * buildDisp.
 */
package com.seltatro.sketch.linkStrategies.arc;

import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class ArcBldr {

	public static final int ARC_RADIUS = 3;
	public static final int ARC_SPACE = ARC_RADIUS + 1;
	public static final double DIAMETER = ARC_RADIUS * 2;
	public static final int DIAMETER_INT = (int) DIAMETER;
	public static final int ANGLE_EXTENT = 90;

	public ArcBldr(){
	}
	

	public Arc2D getArc(Point2D ptA, Point2D ptB) {
		ArcQuadrant quad = ArcQuadrantCalc.getArcQuadrant(ptA, ptB);

		int startAngle = quad.getStartAngle();
		// Example: ptA (10,10) and ptB (20,20) give QUAD_3, start angle 180 and origin (10,8).
		Point2D arcOrigin = quad.getOriginPt(ptA, ARC_RADIUS);

		double x = arcOrigin.getX();
		double y = arcOrigin.getY();

		Arc2D arc = new Arc2D.Double(x, y, DIAMETER,
				DIAMETER, startAngle, ANGLE_EXTENT, Arc2D.OPEN);
		return arc;
	}

	public Arc2D getArc(Line2D horzLine, Line2D vertLine, boolean isHorzLineLead) {
		//only need the direction of the lines
		ArcQuadrant quad = ArcQuadrantCalc.getArcQuadrant(horzLine, vertLine,
				isHorzLineLead);
		
		int startAngle = quad.getStartAngle(); 
		
		// The horizontal line's end point when it leads, else its start point, is the corner the
		// square is offset from.
		Point2D arcBackCorner = isHorzLineLead ? horzLine.getP2() : horzLine.getP1();
		
		//build displacement from rect corner to arc origin
		return buildDisp(quad, arcBackCorner, startAngle);
	}


	private Arc2D buildDisp(ArcQuadrant quad, Point2D arcBackCorner,
			int startAngle) {
			
		double xMove;
		double yMove;
		
		// The offsets move the corner to the square's top-left; with QUAD_4, a corner at (50,40)
		// becomes (44,34).
		if (quad.equals(ArcQuadrant.QUAD_1)) {
			xMove = -DIAMETER;
			yMove = 0;
		} else if (quad.equals(ArcQuadrant.QUAD_2)) {
			xMove = 0;
			yMove = 0;
		} else if (quad.equals(ArcQuadrant.QUAD_3)) {
			xMove = 0;
			yMove = -DIAMETER;
		} else {
			//the complicated one
			xMove = -DIAMETER;
			yMove = -DIAMETER;
		}
		
		//final arc points
		double x = arcBackCorner.getX() + xMove;
		double y = arcBackCorner.getY() + yMove;

		Arc2D arc = new Arc2D.Double(x, y, DIAMETER,
				DIAMETER, startAngle, ANGLE_EXTENT, Arc2D.OPEN);
		return arc;
	}
}
