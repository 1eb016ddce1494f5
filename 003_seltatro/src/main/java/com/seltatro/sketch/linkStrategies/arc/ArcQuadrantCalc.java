package com.seltatro.sketch.linkStrategies.arc;

import com.seltatro.sketch.linkStrategies.line.LineDirectionCalc;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class ArcQuadrantCalc {
	
	/**
	 * Gets the correct ArcQuadrant from going from ptA to ptB.
	 */
	public static ArcQuadrant getArcQuadrant(Point2D ptA, Point2D ptB) {
		double aX = ptA.getX();
		double aY = ptA.getY();
		double bX = ptB.getX();
		double bY = ptB.getY();
		
		// Ties on y or x fall into QUAD_3 or the "aX <= bX" branches, so equal points yield
		// QUAD_3.
		if (aY <= bY) {
			if (aX <= bX) {
				return ArcQuadrant.QUAD_3;
			} else {
				return ArcQuadrant.QUAD_4;
			}
		} else {
			// aY > bY
			if (aX <= bX) {
				return ArcQuadrant.QUAD_2;
			} else {
				return ArcQuadrant.QUAD_1;
			}
		}
	}

	public static ArcQuadrant getArcQuadrant(Line2D horzLine, Line2D vertLine, boolean isHorzLineLead) {
		ArcQuadrant quadrant;
		
		boolean isEastBound = LineDirectionCalc.isEastBound(horzLine);
		boolean isSouthBound = LineDirectionCalc.isSouthBound(vertLine);
		
		// Lead horizontal: east/south selects the quadrant directly. Lead vertical swaps the
		// mapping, e.g. east and south gives QUAD_1 here but QUAD_3 below.
		if (isHorzLineLead) {
			//easy case. direction of horz line is equal to direction of arc
			if (isEastBound) {
				if (isSouthBound) {
					quadrant = ArcQuadrant.QUAD_1;
				} else {
					quadrant = ArcQuadrant.QUAD_4;					
				}
			}
			else {
				if (isSouthBound) {
					quadrant = ArcQuadrant.QUAD_2;					
				} else {
					quadrant = ArcQuadrant.QUAD_3;					
				}
			}
		} else {
			//vert line is lead. we need to correct the direction of the arc,
			//because lead direction is not the absolute direction
			if (isSouthBound) {
				if (isEastBound) {
					quadrant = ArcQuadrant.QUAD_3;
				} else {
					quadrant = ArcQuadrant.QUAD_4;
				}
			}
			else {
				//is north bound
				if (isEastBound) {
					quadrant = ArcQuadrant.QUAD_2;
				} else {
					quadrant = ArcQuadrant.QUAD_1;
				}
			}
		}
		return quadrant;
	}

}
