package com.seltatro.sketch.linkStrategies;

import com.seltatro.sketch.linkStrategies.joint.JointAngleCalc;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.util.LogUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Determines if two boxes overlap and if so where joints should be positioned and at which angle. If the boxes do
 * not overlap then getHasOverlap is false.
 */
public class RectOverlapCalc {

	public RectOverlapCalc() {
		reset();
	}

	/**
	 * Uses a minimum overlap of 8 units; overlap must be strictly greater than this.
	 */
	public boolean doCalcs(Rectangle2D boxA, Rectangle2D boxB) {
		// default min overlap
		int defaultMin = 8;
		return doCalcs(boxA, boxB, defaultMin);
	}

	public boolean doCalcs(Rectangle2D boxA, Rectangle2D boxB, int minOverlapRequired) {
		// Clears the previous result first, so a call that finds no overlap leaves edges and joint
		// points null.
		reset();
		boxA_ = boxA;
		boxB_ = boxB;
		minOverlapRequired_ = minOverlapRequired;
		// The angles and the mid coordinate are not reset, so they keep old values when no overlap
		// is found.
		calcOverlapDisp();
		return getHasOverlap();
	}

	public Edge getEdgeA() {
		return edgeA_;
	}

	public Edge getEdgeB() {
		return edgeB_;
	}

	public Point2D getJointPtA() {
		return jointPtA_;
	}

	public Point2D getJointPtB() {
		return jointPtB_;
	}

	public int getJointAngleA() {
		return angleA_;
	}

	public int getJointAngleB() {
		return angleB_;
	}

	public boolean getHasOverlap() {
		return hasOverlap_;
	}

	private boolean hasOverlap_ = false;
	private int minOverlapRequired_;

	private Rectangle2D boxA_;
	private Rectangle2D boxB_;

	private Edge edgeA_;
	private Edge edgeB_;

	private Point2D jointPtA_;
	private Point2D jointPtB_;

	private int overlapMidCoord_;

	private int angleA_;

	private int angleB_;

	private void reset() {
		minOverlapRequired_ = -1;
		hasOverlap_ = false;
		edgeA_ = null;
		edgeB_ = null;
		jointPtA_ = null;
		jointPtB_ = null;
	}

	private void calcOverlapDisp() {
		// horizontal overlap first, joints then go on the north/south edges
		if (boxA_.getWidth() > boxB_.getWidth()) {
			calcOverlap(boxB_.getMinX(), boxB_.getMaxX(), boxA_.getMinX(), boxA_.getMaxX());
		} else {
			calcOverlap(boxA_.getMinX(), boxA_.getMaxX(), boxB_.getMinX(), boxB_.getMaxX());
		}
		if (hasOverlap_) {
			// When the Y values are equal, A goes on the north edge and B on the south edge.
			if (boxA_.getY() < boxB_.getY()) {
				edgeA_ = Edge.SOUTH;
				edgeB_ = Edge.NORTH;
			} else {
				edgeA_ = Edge.NORTH;
				edgeB_ = Edge.SOUTH;
			}
		} else {
			// otherwise vertical overlap, joints go on the east/west edges
			if (boxA_.getHeight() > boxB_.getHeight()) {
				calcOverlap(boxB_.getMinY(), boxB_.getMaxY(), boxA_.getMinY(), boxA_.getMaxY());
			} else {
				calcOverlap(boxA_.getMinY(), boxA_.getMaxY(), boxB_.getMinY(), boxB_.getMaxY());
			}
			if (hasOverlap_) {
				if (boxA_.getX() < boxB_.getX()) {
					edgeA_ = Edge.EAST;
					edgeB_ = Edge.WEST;
				} else {
					edgeA_ = Edge.WEST;
					edgeB_ = Edge.EAST;
				}
			}
		}

		if (hasOverlap_) {
			jointPtA_ = getJointPos(boxA_, edgeA_);
			jointPtB_ = getJointPos(boxB_, edgeB_);
			angleA_ = JointAngleCalc.getJointAngle(edgeA_);
			angleB_ = JointAngleCalc.getJointAngle(edgeB_);
		}
	}

	/**
	 * The small range is expected to be no wider than the large range.
	 */
	private void calcOverlap(double smallMin, double smallMax, double largeMin, double largeMax) {
		double overlap = 0;
		double overlapMidCoordDouble = 0;
		// no overlap, small range lies before large range
		if (smallMax <= largeMin) {
			overlap = 0;
		} // no overlap, small range lies after large range
		else if (smallMin >= largeMax) {
			overlap = 0;
		} // small range extends past the end of large range
		else if (smallMax >= largeMax) {
			// Example: small 40..120 and large 0..100 give overlap 60 and a midpoint of 70.
			overlap = largeMax - smallMin;
			overlapMidCoordDouble = (largeMax + smallMin) / 2;
		} // small range lies within large range
		else if (smallMin >= largeMin) {
			overlap = smallMax - smallMin;
			overlapMidCoordDouble = (smallMax + smallMin) / 2;
		} // small range starts before large range
		else if (largeMin >= smallMin) {
			overlap = smallMax - largeMin;
			overlapMidCoordDouble = (smallMax + largeMin) / 2;
		} else {
			LogUtil.logMsg("Unknown condition in calc: " + smallMin + ", " + smallMax +
				", " + largeMin + ", " + largeMax);
		}

		// The midpoint is cut to an int, so both joints share the same whole-number coordinate
		// along the shared span.
		overlapMidCoord_ = (int)overlapMidCoordDouble;
		// An overlap exactly equal to the minimum does not count.
		if (overlap > minOverlapRequired_) {
			hasOverlap_ = true;
		}
	}

	private Point2D getJointPos(Rectangle2D box, Edge edge) {
		Point2D jointPt = null;

		switch (edge) {
		case NORTH:
			jointPt = new Point2D.Double(getCalculatedX(), box.getMinY());
			break;
		case SOUTH:
			jointPt = new Point2D.Double(getCalculatedX(), box.getMaxY());
			break;
		case WEST:
			jointPt = new Point2D.Double(box.getMinX(), getCalculatedY());
			break;
		case EAST:
			jointPt = new Point2D.Double(box.getMaxX(), getCalculatedY());
			break;
		default:
			break;
		}

		return jointPt;

	}

	private double getCalculatedX() {
		return overlapMidCoord_;
	}

	private double getCalculatedY() {
		return overlapMidCoord_;
	}

}
