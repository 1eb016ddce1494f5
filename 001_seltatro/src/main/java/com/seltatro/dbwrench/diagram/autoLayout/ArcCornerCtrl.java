package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.util.MathUtil;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** 
 * Basic:  3 lines - Elbow Right Down. This means the horiz lines go first then switch to vert.
 * Dog-Leg: 5 lines - Elbow Right Down Left
 * ALL: Each turn begins 3px inward
 * 
 * We also need to keep track of line length since arcs cannot be drawn if the elbows are too close together.
 * 
 *     Basic      ElbowRightDown
 *              |-----
 *              |     ^
 *              |     |
 *              v     |
 *                    |     ElbowRightDownleft
 *                    |---------------------
 *                    ^                     |
 *                    |                     v
 *                    |                     |
 *                    v                     |
 *             ---------------------|      
 */
public class ArcCornerCtrl {	
	/**
	 * Each public add method calls reset, so one instance can be reused, but a returned list
	 * belongs to the last call only.
	 */
	public ArcCornerCtrl() { reset(); }
	
	private void reset( ) { shapes_ = new ArrayList<>();  arcs_ = new ArrayList<>(); }
	
	/**
	 * Returns the trimmed horizontal A, the vertical line at index 1, then horizontal B, followed
	 * by the arcs.
	 */
	public List<Shape> addArcsToLinesBasic(Line2D horzLineA, Line2D vertLine, Line2D horzLineB) {
		reset();
		boolean trimVertStart = false;
		boolean trimVertEnd = false;
		// The lead flag tells getCornerArced and buildArc which end of the horizontal meets the
		// corner: the end when it leads, the start when it follows.
		isHorzLineLead_ = true;
		trimVertStart = getCornerArced(horzLineA, vertLine);
		isHorzLineLead_ = false;
		trimVertEnd = getCornerArced(horzLineB, vertLine);
		trimVertLineDisp(vertLine, trimVertStart, trimVertEnd);
		//	Rebuild shape collection placing arcs after the original linear components.
		shapes_.addAll(arcs_);
		return shapes_;
	}
	public List<Shape> addArcsToLinesBent(Line2D horzLineA, Line2D vertLineA, Line2D horzLineB, Line2D vertLineB, Line2D horzLineC) {
		reset();
		//	LINE A
		isHorzLineLead_ = true;
		boolean trimVertAStart = getCornerArced(horzLineA, vertLineA);
		isHorzLineLead_ = false;
		boolean trimVertAEnd = getCornerArced(horzLineB, vertLineA);
		//	LINE B
		Line2D newHorzBStartTrimmed = (Line2D) shapes_.get(shapes_.size() -1 );
		shapes_.remove(shapes_.size() - 1);			//	Remove it so it isnt scanned again below.
		isHorzLineLead_ = true;
		boolean trimVertBStart = getCornerArced(horzLineB, vertLineB);
		Line2D newHorzBEndTrimmed = (Line2D) shapes_.get(shapes_.size()-1);
		shapes_.remove(shapes_.size() - 1); 		//	 By remvoing it, we dont have to worry about updating the shapes_ collection below.
		// The start point comes from the end-trimmed copy and the end point from the start-trimmed
		// copy, giving one line trimmed at both ends.
		Line2D bothEndsTrimmed = new Line2D.Double(newHorzBStartTrimmed.getP1(), newHorzBEndTrimmed.getP2());
		shapes_.add(bothEndsTrimmed);
		//	LINE C
		isHorzLineLead_ = false;
		boolean trimVertBEnd = getCornerArced(horzLineC, vertLineB);
		// Each vertical is inserted at index 1, so vertical B goes in last and ends up ahead of
		// vertical A.
		trimVertLineDisp(vertLineA, trimVertAStart, trimVertAEnd);
		trimVertLineDisp(vertLineB, trimVertBStart, trimVertBEnd);
		//	Rebuild shape collection placing arcs after the original linear components.
		shapes_.addAll(arcs_);
		return shapes_;
	}
	
	/**
	 * Returns true only when an arc was added, so the caller knows to shorten the vertical at this
	 * corner too.
	 */
	private boolean getCornerArced(Line2D horzLine, Line2D vertLine) {
		boolean arced = false;
		boolean isHorzLine = true;
		// A leading horizontal loses its end, because the corner sits at its P2; a following one
		// loses its start.
		boolean trimEnd = isHorzLineLead_;
		boolean trimStart = !trimEnd;
		if (getCanArcCorner(horzLine, vertLine)) {
			//	If the line can be arced, modify for start or end based on isLead condition.
			Line2D newHorz = trimLine(horzLine, isHorzLine, trimStart, trimEnd);
			arced = true;
			//	Assemble shapes & arcs.
			shapes_.add(newHorz);
			arcs_.add(buildArc(horzLine, vertLine));
		} else
			//	Just add the original, let it be drawn linear.
			shapes_.add(horzLine);
		return arced;
	}
	private void trimVertLineDisp(Line2D vertLine, boolean trimStart, boolean trimEnd) {
		boolean trimVert = (trimStart || trimEnd);
		boolean isHorz = false;
		if (trimVert) {
			Line2D newVert = trimLine(vertLine, isHorz, trimStart, trimEnd);
			// Inserting at index 1 puts the vertical right after the first horizontal, keeping the
			// drawing order.
			shapes_.add(1, newVert);		//	 Since position is important - this arrangement orders the line elements.
		} else
			shapes_.add(vertLine);			//	 Add the original line.
	}
	/** 
	 * 2 * ARC_RADIUS gives the actual 2*radius used to draw, which is basically the containing rectangle
	 * used to then draw the correct arc. Simple container math.
	 */
	private Arc2D buildArc(Line2D horzLine, Line2D vertLine) {
		Arc2D arc = null;
		// The arc box is 2 * ARC_RADIUS on a side, so with radius 3 that is 6 by 6, drawn as a
		// quarter turn of 90 degrees.
		int angExtent = 90;
		double diameter = 2 * ARC_RADIUS;
		int diameterInt = (int) diameter;
		String quad = getArcQuadrant(horzLine, vertLine);
		int xMove = 0;									//	 Containtment horz offset based on quadrant.
		int yMove = 0;									//	 Containment vert offset based on quadrant.
		int angStart = 0;								//	 Drawing start angle based on quadrant.

		//	GET CONTAINTMENT RECTANGLE X,Y, START ANGLE OFFSETS
		if (quad.equals(ARC_QUAD_I)) {
			xMove = -diameterInt;
			yMove = 0;
			angStart = 0;
		} else if (quad.equals(ARC_QUAD_II)) {
			xMove = 0;
			yMove = 0;
			angStart = 90;
		} else if (quad.equals(ARC_QUAD_III)) {
			xMove = 0;
			yMove = -diameterInt;
			angStart = 180;
		} else {
			xMove = -diameterInt;
			yMove = -diameterInt;
			angStart = 270;
		}
		// The corner point is the trimmed end of the horizontal, and the box is shifted from it by
		// the quadrant offsets.
		Point2D arcBackCorner = (isHorzLineLead_ ? horzLine.getP2() : horzLine.getP1());
		double x = arcBackCorner.getX() + xMove;
		double y = arcBackCorner.getY() + yMove;
		arc = new Arc2D.Double(x, y, diameter, diameter, angStart, angExtent, Arc2D.OPEN);
		return arc;
	}
	private boolean isEastBound(Line2D horzLine) {
		return (horzLine.getX1() < horzLine.getX2());
	}
	private boolean isSouthBound(Line2D vertLine) {
		return (vertLine.getY1() < vertLine.getY2());
	}
	private String getArcQuadrant(Line2D horzLine, Line2D vertLine) {
		boolean isEastBound = isEastBound(horzLine);
		boolean isSouthBound = isSouthBound(vertLine);
		String quadrant;
		if (isHorzLineLead_) {
			//	Quad   I ( 0)  (E,S)
			//	Quad  II ( 90) (W,S)
			//	Quad III (180) (W,N)
			//	Quad  IV (270) (E,N)
			if (isEastBound) {		//	EAST BOUND
				if (isSouthBound)
					quadrant = ARC_QUAD_I;	//	(E,S);
				else
					quadrant = ARC_QUAD_IV;	//	(E,N)
			} else {				//	WEST BOUND
				if (isSouthBound)
					quadrant = ARC_QUAD_II;	//	(W,S)
				else
					quadrant = ARC_QUAD_III; 	//	(W,N)
			}
		} else {				//	VERT LINE LEADS
			//	Quad   I ( 0)  (E,S)
			//	Quad  II ( 90) (W,S)
			//	Quad III (180) (W,N)
			//	Quad  IV (270) (E,N)
			if (isSouthBound) {		//	SOUTH BOUND
				// When the vertical leads, the turn is mirrored, so the quadrant labels here
				// differ from the lead case above.
				if (isEastBound)
					quadrant = ARC_QUAD_III;	//	(E,S);
				else
					quadrant = ARC_QUAD_IV;	//	(W,S)
			} else {				//	NORTH BOUND
				if (isEastBound)
					quadrant = ARC_QUAD_II;	//	(E,N)
				else
					quadrant = ARC_QUAD_I; 	//	(W,N)
			}
		}
		return quadrant;
	}
	/**
	 * Both lines must be longer than minLength_. With the value 3, a line of length 3 stays
	 * straight and a line of length 4 is arced.
	 */
	private boolean getCanArcCorner(Line2D horzLine, Line2D vertLine) {
		int horzLineLn = MathUtil.getHorzLineLength (horzLine);
		int vertLineLn = MathUtil.getVertLineLength (vertLine);
		boolean horzIsLongEnough = horzLineLn > minLength_;
		boolean vertIsLongEnough = vertLineLn > minLength_;
		return (horzIsLongEnough && vertIsLongEnough);
	}						 
	/**
	 * Coordinates are cut to int before trimming, so any fractional part is dropped. Each trimmed
	 * end moves ARC_RADIUS toward the other end, according to the line's direction.
	 */
	private Line2D trimLine(Line2D origLine, boolean isHorz, boolean trimStart, boolean trimEnd) {
		int x1 = (int) origLine.getX1();
		int x2 = (int) origLine.getX2();
		int y1 = (int) origLine.getY1();
		int y2 = (int) origLine.getY2();
		int r = ARC_RADIUS;
		
		if (isHorz) {
			boolean isEastBound = isEastBound(origLine);
			if (isEastBound) {
				if (trimStart)
					x1 += r;
				if (trimEnd)
					x2 -= r;
			} else {
				if (trimStart)
					x1 -= r;
				if (trimEnd)
					x2 += r;
			}
		} else {
			boolean isSouthBound = isSouthBound(origLine);
			if (isSouthBound) {
				if (trimStart)
					y1 += r;
				if (trimEnd)
					y2 -= r;
			} else {
				if (trimStart)
					y1 -= r;
				if (trimEnd)
					y2 += r;
			}
		}
		return new Line2D.Double(x1, y1, x2, y2);
	}
	private String lineToStr(Line2D line) {return StrHelper.getLineToStr(line);}
	private List<Shape> shapes_;
	private List<Arc2D> arcs_;
	private boolean isHorzLineLead_;
	private int minLength_ = 3;				//	 Minimum length a line must be (both
											//	the horz line & vert line must be longer than this number to be arced.
	
	public static final int ARC_RADIUS = 3;
	public static final String ARC_QUAD_I = "QuadI";
	public static final String ARC_QUAD_II = "QuadII";
	public static final String ARC_QUAD_III = "QuadIII";
	public static final String ARC_QUAD_IV = "QuadIV";
}
