/*
 * Rounds the corner between one horizontal and one vertical line with a quarter arc. getArc
 * classifies each line against the other line's start point, then picks counterclockwise start and
 * end points from the lines' end points. From those points it derives the quadrant and origin, and
 * builds the arc with ArcBldr's sizes. Each step passes its results through instance fields, so
 * the steps must run in that order and one instance should not serve concurrent calls. Two lines
 * with the same orientation yield null.
 */
package com.seltatro.sketch.linkStrategies.arc;

import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

public final class LineBasedArcBuilder {

	private Edge horizontalEdge;
	private Edge verticalEdge;
	
	private Line2D horizontalLine;
	private Line2D verticalLine;
		
	private Point2D ptStartCCW;
	private Point2D ptEndCCW;

	private ArcQuadrant quadrant;
	private Line2D lineB;
	private Line2D lineA;
	
	//radius of arc
	private int arcRadius = 3;
	
	/**
	 * Example: vertical (5,0)-(5,10) and horizontal (5,10)-(15,10) give SOUTH and EAST, start
	 * (15,10), end (5,10), QUAD_2 and origin (11,10).
	 */
	public Arc2D getArc(Line2D lineA, Line2D lineB) {
		this.lineA = lineA;
		this.lineB = lineB;
		horizontalEdge = null;
		verticalEdge = null;

		//determine type of edge
		processLine(lineA, lineB);
		// Each line is tested in both roles, so the order of lineA and lineB does not decide which
		// one is horizontal.
		processLine(lineB, lineA);
		
		if (horizontalEdge == null || verticalEdge == null) {
			return null;
		}
		//determine points/quadrant of arc
		calcPoints();
		quadrant = getCCWArcQuadrant();
		int startAngle = quadrant.getStartAngle();
		
		//draw origin and final point
		Point2D arcOrigin = getArcOrigin();
		
		double x = arcOrigin.getX();
		double y = arcOrigin.getY();
		
		// The size comes from ArcBldr.DIAMETER, fixed at 6, while getArcOrigin offsets by
		// arcRadius; the two agree while arcRadius is 3.
		Arc2D arc = new Arc2D.Double(x, y, ArcBldr.DIAMETER,
				ArcBldr.DIAMETER, startAngle, ArcBldr.ANGLE_EXTENT, Arc2D.OPEN);
		return arc;
	}
	
	public int getArcRadius(){
		return arcRadius;
	}
	
	private void processLine(Line2D line, Line2D otherLine) {

		boolean isVertical = GeometryHelper.isLineVertical(line);
		if (isVertical) {
			verticalLine = line;
			// Edges compare start points only; on screen y grows downward, so a vertical line
			// starting at or above the other line's start is SOUTH.
			if (line.getY1() <= otherLine.getY1()) {
				verticalEdge = Edge.SOUTH;
			} else
				verticalEdge = Edge.NORTH;
		}

		boolean isHorizontal = GeometryHelper.isLineHorizontal(line);
		if (isHorizontal) {
			horizontalLine = line;
			if (line.getX1() <= otherLine.getX1()) {
				horizontalEdge = Edge.EAST;
			} else
				horizontalEdge = Edge.WEST;
		}
	}

	/**
	 * Sets ptStartCCW and ptEndCCW
	 */
	private void calcPoints() {
		if (Edge.NORTH.equals(verticalEdge)) {
			if (Edge.WEST.equals(horizontalEdge)) {
				ptStartCCW = horizontalLine.getP2();
				ptEndCCW = verticalLine.getP2();
			}
			if (Edge.EAST.equals(horizontalEdge)) {
				ptStartCCW = verticalLine.getP2();
				ptEndCCW = horizontalLine.getP2();
			}
		}
		if (Edge.SOUTH.equals(verticalEdge)) {
			if (Edge.WEST.equals(horizontalEdge)) {
				ptStartCCW = verticalLine.getP2();
				ptEndCCW = horizontalLine.getP2();
			}
			if (Edge.EAST.equals(horizontalEdge)) {
				ptStartCCW = horizontalLine.getP2();
				ptEndCCW = verticalLine.getP2();
			}
		}

		if (ptEndCCW == null || ptEndCCW == null) {
			System.out.println("LineBasedArcBuilder.fallthrough");
		}
	}

	private ArcQuadrant getCCWArcQuadrant() {
		if (ptStartCCW == null)
			LogUtil.logErr(this, "Pt should not be null");
		if (ptEndCCW == null)
			LogUtil.logErr(this, "Pt should not be null");
		
		// This is the same comparison as ArcQuadrantCalc's point overload, but with QUAD_2 and
		// QUAD_4 swapped.
		double aX = ptStartCCW.getX();
		double aY = ptStartCCW.getY();
		double bX = ptEndCCW.getX();
		double bY = ptEndCCW.getY();

		if (aY <= bY) {
			if (aX <= bX) {
				return ArcQuadrant.QUAD_3;
			} else {
				return ArcQuadrant.QUAD_2;
			}
		} else {
			// aY > bY
			if (aX <= bX) {
				return ArcQuadrant.QUAD_4;
			} else {
				return ArcQuadrant.QUAD_1;
			}
		}
	}

	private Point2D getArcOrigin() {
		final double diameter = 2 * arcRadius;
		// The switch covers all four quadrants, so the default is not reached.
		switch (quadrant) {
		case QUAD_1: 
			return new Point2D.Double(ptStartCCW.getX() - 2
					* arcRadius, ptStartCCW.getY() - arcRadius - 1);
		case QUAD_2: 
			return new Point2D.Double(ptStartCCW.getX() - arcRadius - 1,
					ptStartCCW.getY());
		case QUAD_3: 
			return new Point2D.Double(ptStartCCW.getX(),
					ptStartCCW.getY() - arcRadius + 1);
		case QUAD_4: 
			return new Point2D.Double(ptStartCCW.getX() - arcRadius + 1,
					ptStartCCW.getY() - diameter);

		default: //should never get here
			return null;
		}
	}
	
	private boolean areLinesTooShort(){
		if (isLineTooShort(lineA) || isLineTooShort(lineA))
			return true;
		
		
		return false;
	}	

	/**
	 * A length of 2.5 is under ArcBldr.ARC_RADIUS of 3 and counts as too short.
	 */
	private boolean isLineTooShort(Line2D line){
		double lineLength = line.getP1().distance(line.getP2());
		if (lineLength < ArcBldr.ARC_RADIUS){
			return true;
		}
		return false;
	}





	/**
	 * Resetting to 3 first keeps a reduction from an earlier line pair from carrying over.
	 */
	private void computeArcRadius() {
		arcRadius = 3;
		checkReduceArcRadius(lineA);
		checkReduceArcRadius(lineB);
		LogUtil.logMsg(this, "arcRadius: " + arcRadius);
		
	}
	
	private void checkReduceArcRadius(Line2D line) {
		double lineLength = line.getP1().distance(line.getP2());
		if (lineLength < ArcBldr.ARC_RADIUS){
			// The cast truncates, so a length of 2.7 gives a radius of 2.
			arcRadius = (int) lineLength;
		}
	}
}
