package com.seltatro.sketch.linkStrategies.calc;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class EdgeCalc {
	
	/**
	 * @param line For a line, returns the conventional edge
	 * that corresponds to horizontal or vertical line direction.
	 * 
	 * A horizontal line going east represents the EAST cardinal direction,
	 * a vertical line going north represents the NORTH cardinal direction
	 * etc.
	 */
	public static Edge getEdgeFromLineDirection(Line2D line) {
		Point2D p1 = line.getP1();
		Point2D p2 = line.getP2();
		
		boolean isHorizontal = GeometryHelper.isLineHorizontal(line);
		if (isHorizontal){
			if (p1.getX() <= p2.getX()){
				return Edge.EAST;
			} else {
				//p1.getX() > p2.getX()
				return Edge.WEST;
			}
		}
		
		boolean isVertical = GeometryHelper.isLineVertical(line);
		if (isVertical){
			if (p1.getY() <= p2.getY()){
				return Edge.SOUTH;
			} else {
				//p1.getY() > p2.getY()
				return Edge.NORTH;
			}
		}
		
		LogUtil.logErr("EdgeCalc.could not get edge from line direction. " +
				"Line was probably not vertical or horizontal.");
		return null;
	}
	
	/**
	 * @return the opposite edge
	 */
	public static Edge getOppositeEdge(Edge edge){
		// Throws NullPointerException on a null edge, since switching on a null enum dereferences
		// it.
		switch (edge){
		case NORTH: return Edge.SOUTH;
		case SOUTH: return Edge.NORTH;
		case WEST: return Edge.EAST;
		case EAST: return Edge.WEST;
		}
		return null;
	}

	/**
	 * Convenience method to convert the angle to an Edge for a specific rect.
	 */
	public static int getAngleEdge(double angle, Rectangle2D box) {
		int edge;
		// Angle from the centre to the top-right corner; a square box gives 45.
		double boundary = Math.toDegrees(Math.atan2(.5 * box.getHeight(), .5 * box.getWidth()));

		// Expects angle in [0,360]; boundary values go to the earlier branch, so exactly 45 on a
		// square maps to 1.
		if (angle <= boundary || angle >= 360-boundary){
			edge = 1;
		} else if (angle > boundary && angle < 180-boundary){
			edge = 0;
		} else if (angle >= 180-boundary && angle <= 180+boundary) {
			edge = 3;
		} else if (angle > 180+boundary && angle <= 360-boundary) {
			edge = 2; 
		} else {
			edge = 0;
		}
		return edge;
	}		

}
