/*
 * Builds the shapes for a right-angle link path with rounded corners. Each public method resets
 * the shape and arc lists, then checks each horizontal line against its neighbouring vertical
 * line. When both lines are longer than minLength_, the horizontal line is shortened at the corner
 * and an arc is queued; otherwise the line is kept whole. Vertical lines are then trimmed at
 * whichever ends received arcs, and all arcs are appended after the lines. isHorzLineLead_ must be
 * set before each getCornerArced call, since it chooses which end is trimmed and how the arc is
 * built.
 */
package com.seltatro.dbwrench.diagram.autoLayout;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.sketch.linkStrategies.arc.ArcBldr;
import com.seltatro.sketch.linkStrategies.line.LineDirectionCalc;
import com.seltatro.util.MathUtil;

import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Rounds the corners between horizontal and vertical lines with arcs,
 * trimming the lines so they meet the arcs.
 */
public class ArcCornerCtrl {
	private List<Shape> shapes_;
	private List<Arc2D> arcs_;
	private boolean isHorzLineLead_;
	private int minLength_ = 3; // don't draw arcs to corner with line
					// 3 units long or shorter.

	public ArcCornerCtrl() {
		reset();
	}

	private void reset() {
		shapes_ = new ArrayList<>();
		arcs_ = new ArrayList<>();
	}

	public List<Shape> addArcsToLinesBasic(Line2D horzLineA,
																	Line2D vertLine,
																	Line2D horzLineB) {
		reset();

		boolean trimVertStart = false;
		boolean trimVertEnd = false;

		// The first horizontal line leads into the corner, so its end is trimmed; the second
		// leaves the corner, so its start is trimmed.
		isHorzLineLead_ = true;
		trimVertStart = getCornerArced(horzLineA, vertLine);

		isHorzLineLead_ = false;
		trimVertEnd = getCornerArced(horzLineB, vertLine);

		trimVertLineDisp(vertLine, trimVertStart, trimVertEnd);
		
		shapes_.addAll(arcs_); // arcs added last

		return shapes_;
	}

	
	/**
	 * note this assumes horzLine's don't have differing endPt-startPt except to y2
	 * ie they are totally horizontal.
	 */
	public List<Shape> addArcsToLinesBent(	Line2D horzLineA,
																	Line2D vertLineA,
																	Line2D horzLineB,
																	Line2D vertLineB,
																	Line2D horzLineC) {
		reset();

		boolean trimVertAStart = false;
		boolean trimVertAEnd = false; 
		boolean trimVertBStart = false;
		boolean trimVertBEnd = false;

		isHorzLineLead_ = true;
		trimVertAStart = getCornerArced(horzLineA, vertLineA);
		
		isHorzLineLead_ = false;
		trimVertAEnd = getCornerArced(horzLineB, vertLineA);

		// The middle line was just added with only its start trimmed; it is taken back off the
		// list so it can also be checked against the second vertical line.
		Line2D newHorzBStartTrimmed = (Line2D)shapes_.get(shapes_.size() -1);
		shapes_.remove(shapes_.size() -1);

		isHorzLineLead_ = true;
		trimVertBStart = getCornerArced(horzLineB, vertLineB);
		Line2D newHorzBEndTrimmed = (Line2D)shapes_.get(shapes_.size() -1);
		shapes_.remove(shapes_.size() -1);

		// Each pass used the untrimmed horzLineB, so the two results are merged: eastbound
		// (10,50)-(100,50) becomes (13,50) from the first pass and (97,50) from the second, giving
		// (13,50)-(97,50).
		Line2D bothEndsTrimmed = 
			new Line2D.Double(newHorzBStartTrimmed.getP1(), newHorzBEndTrimmed.getP2());
		shapes_.add(bothEndsTrimmed);

		isHorzLineLead_ = false;
		trimVertBEnd = getCornerArced(horzLineC, vertLineB);
		
		trimVertLineDisp(vertLineA, trimVertAStart, trimVertAEnd);
		trimVertLineDisp(vertLineB, trimVertBStart, trimVertBEnd);
		
		shapes_.addAll(arcs_); // arcs added last

		return shapes_;
	}

	private boolean getCornerArced(Line2D horzLine, Line2D vertLine) {
		boolean arced = false;
		boolean isHorzLine = true;

		// trim end of the line if it is closest to the lead line.
		boolean trimEnd = isHorzLineLead_;
		// Exactly one end of the horizontal line is trimmed per call.
		boolean trimStart = !trimEnd;

		if (getCanArcCorner(horzLine, vertLine)) {
			Line2D newHorz = trimLine(horzLine, isHorzLine, trimStart, trimEnd);
			arced = true;
			shapes_.add(newHorz);

			ArcBldr arcB = new ArcBldr();
			// The arc is built from the untrimmed horizontal line, so it spans the gap the trim
			// left.
			Arc2D arc = arcB.getArc(horzLine, vertLine, isHorzLineLead_);
			arcs_.add(arc);
		} else {
			shapes_.add(horzLine);
		}
		return arced;
	}

	private void trimVertLineDisp(Line2D vertLine, boolean trimStart, boolean trimEnd) {

		boolean trimVert = (trimStart || trimEnd);
		boolean isHorz = false;
		if (trimVert) {
			Line2D newVert = trimLine(vertLine, isHorz, trimStart, trimEnd);
			// A trimmed vertical line is inserted at index 1, just after the first horizontal
			// line; an untrimmed one is appended to the end instead.
			shapes_.add(1, newVert);
		} else {
			shapes_.add(vertLine);
		}
	}

	private boolean getCanArcCorner(Line2D horzLine, Line2D vertLine) {
		int horzLineLn = MathUtil.getHorzLineLength(horzLine);		
		int vertLineLn = MathUtil.getVertLineLength(vertLine);		
		// The test is strictly greater, so a line of exactly 3 gets no arc.
		boolean horzIsLongEnough = (horzLineLn > minLength_);
		boolean vertIsLongEnough = (vertLineLn > minLength_);
		return (horzIsLongEnough && vertIsLongEnough);
	}

	/**
	 * NOTE: both ends may be trimmed if both trim flags are set.
	 */
	private Line2D trimLine(Line2D origLine, boolean isHorz, boolean trimStart, boolean trimEnd) {
		// Coordinates are truncated to int, so 10.7 becomes 10 before trimming.
		int x1 = (int)origLine.getX1();
		int x2 = (int)origLine.getX2();
		int y1 = (int)origLine.getY1();
		int y2 = (int)origLine.getY2();
		
		// Each trimmed end moves 3 units inward along the line's direction: an eastbound start at
		// x 10 becomes 13, and a westbound start at x 100 becomes 97.
		int r = 3;

		if (isHorz) {
			boolean isEastBound = LineDirectionCalc.isEastBound(origLine);

			if (isEastBound) {
				if (trimStart) x1 = x1 + r;
				if (trimEnd) x2 = x2 - r;
			} else { // is west
				if (trimStart) x1 = x1 - r;
				if (trimEnd) x2 = x2 + r;
			}
		} else { // isVert
			boolean isSouthBound = LineDirectionCalc.isSouthBound(origLine);
			
			if (isSouthBound) {
				if (trimStart) y1 = y1 + r;
				if (trimEnd) y2 = y2 - r;
			} else { // is north
				if (trimStart) y1 = y1 - r;
				if (trimEnd) y2 = y2 + r;
			}
		}
		return new Line2D.Double(x1, y1, x2, y2);
	}

	private String lineToStr(Line2D line) {
		return StrHelper.getLineToStr(line);
	}
}
