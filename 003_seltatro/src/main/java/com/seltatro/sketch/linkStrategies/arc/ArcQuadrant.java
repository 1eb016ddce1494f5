package com.seltatro.sketch.linkStrategies.arc;

import java.awt.geom.Point2D;

/**
 * The arc is categorized by visual quadrant. with an angle measured
 * counterclockwise.
 *
 */

public enum ArcQuadrant {
	/**
	 * apex points WEST
	 */
	QUAD_1 {
		@Override
		int getStartAngle() {
			return 0;
		}

		@Override
		Point2D getOriginPt(Point2D ptA, double r) {
			// Top-left of the bounding box; with r 3 and ptA (10,10) this gives (4,6).
			return new Point2D.Double(ptA.getX() - 2* r, ptA.getY() - r
					- 1.0);
		}
		
	},
	
	/**
	 * apex points NORTH
	 */
	QUAD_2 {
		@Override
		int getStartAngle() {
			return 90;
		}

		@Override
		Point2D getOriginPt(Point2D ptA, double r) {
			return new Point2D.Double(ptA.getX(), ptA.getY() 
					- r - 1.0); 
		}
	},
	
	/**
	 * apex points EAST
	 */
	QUAD_3 {
		@Override
		int getStartAngle() {
			return 180;
		}

		@Override
		Point2D getOriginPt(Point2D ptA, double r) {
			return new Point2D.Double(ptA.getX(),
					ptA.getY() - r + 1.0);
		}
	},
	
	/**
	 * apex points SOUTH
	 */
	QUAD_4 {
		@Override
		int getStartAngle() {
			return 270;
		}

		@Override
		Point2D getOriginPt(Point2D ptA, double r) {
			return new Point2D.Double(ptA.getX() - 2 * r,
					ptA.getY() - r + 1.0);
		}
	};
	
	/**
	 * Arc2D start angle in degrees, counterclockwise from east; the four constants step by 90.
	 */
	abstract int getStartAngle();
	
	/**
	 * Returns the top-left corner of the solid, containing rectangle.
	 * 
	 * @param ptA - the center-ptA of the start-box
	 * @param r - the radius of the circle
	 * 
	 * @return the origin-ptA for drawing starting from
	 */
	abstract Point2D getOriginPt(Point2D ptA, double r);
}
