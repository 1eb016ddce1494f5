/*
 * Lays out a direct link between a parent box and a child box: it places and rotates both joints,
 * builds one straight line between their end points and positions the link name on that line. When
 * RectOverlapCalc finds an overlap, its joint points and angles are used. Otherwise the edges
 * facing each other are chosen from the centroid angles and the joints are placed on them, with
 * the parent possibly lined up with the child. Self-joins are handed to SelfJoinCalc instead.
 */
package com.seltatro.sketch.linkStrategies.offset;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.linkStrategies.RectOverlapCalc;
import com.seltatro.sketch.linkStrategies.SelfJoinCalc;
import com.seltatro.sketch.linkStrategies.calc.CentroidAngleCalc;
import com.seltatro.sketch.linkStrategies.calc.EdgeCalc;
import com.seltatro.sketch.linkStrategies.linkNm.OffsetDirectNmPositionCalc;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class OffsetCalc
{
	private Link link_;
	private SelfJoinCalc selfJoinCalc_;
	private RectOverlapCalc overlapCalc_;
	private double centroidAngleA_, centroidAngleB_;
	private Rectangle2D boxA_, boxB_;
	/**
	 * edgeA_, edgeB_, angleA_, angleB_ and useFollowerPos_ are set only on the diagonal path, so
	 * after an overlapping refresh they keep their earlier values.
	 */
	private int edgeA_, edgeB_;
	private double angleA_, angleB_;

	private boolean useFollowerPos_;

	public static final int CLOSE_ANGLE = 45;

	/**
	 * Edge codes matched against EdgeCalc's result in the switches below; a value outside 0 to 3
	 * matches no case.
	 */
	public final int NORTH_EDGE = 0;
	public final int EAST_EDGE = 1;
	public final int SOUTH_EDGE = 2;
	public final int WEST_EDGE = 3;

	public OffsetCalc()
	{
		selfJoinCalc_ = new SelfJoinCalc();
		overlapCalc_ = new RectOverlapCalc();
	}

	public void updateLink(Link link)
	{
		link_ = link;
		// A self-join skips refresh, so its joints, shapes and name are left to SelfJoinCalc.
		if (link_.getIsSelfJoin())
		{
			selfJoinCalc_.updateLink(link);
		}
		else
		{
			refresh();
		}
	}

	public Link getLink()
	{
		return link_;
	}

	public int getEdgeA()
	{
		return edgeA_;
	}

	public int getEdgeB()
	{
		return edgeB_;
	}

	public boolean getUseFollowerPos()
	{
		return useFollowerPos_;
	}

	public double getAngleA()
	{
		return angleA_;
	}

	public double getAngleB()
	{
		return angleB_;
	}

	private void refresh()
	{
		boxA_ = link_.getBox("Parent");
		boxB_ = link_.getBox("Child");
		overlapCalc_.doCalcs(boxA_, boxB_, 8);
		if (overlapCalc_.getHasOverlap())
		{
			useStraightLine();
		}
		else
		{
			useDiagonalLine();
		}
		// The line is built only after the joints have moved, because it reads their end points;
		// the link ends up with this single line as its shape.
		List lines = new ArrayList();
		Line2D connectingLine = getConnectionLine();
		lines.add(connectingLine);
		setNmPos(connectingLine);
		link_.setShapes(lines);
	}

	private void useStraightLine()
	{
		updateJointsStraight();
	}

	private void useDiagonalLine()
	{
		calcCentroidAngles();
		calcEdgesToUse();
		updateJointsDiagonal();
	}

	private void calcCentroidAngles()
	{
		double[] angles = CentroidAngleCalc.calcCentroidAngles(boxA_, boxB_);
		centroidAngleA_ = angles[0];
		centroidAngleB_ = angles[1];
	}

	private void calcEdgesToUse()
	{
		angleA_ = normalizeAngle(centroidAngleA_);
		angleB_ = normalizeAngle(centroidAngleB_);

		edgeA_ = EdgeCalc.getAngleEdge(angleA_, boxA_);
		edgeB_ = EdgeCalc.getAngleEdge(angleB_, boxB_);
	}

	private double normalizeAngle(double centroidAngle)
	{
		return GeometryHelper.normalizeAngle(GeometryHelper.reduceAngle(centroidAngle));
	}

	private void updateJointsStraight()
	{
		link_.moveJoint(link_.getParentJointName(), overlapCalc_.getJointPtA());
		link_.rotateJoint(link_.getParentJointName(), overlapCalc_.getJointAngleA());
		link_.moveJoint(link_.getChildJointName(), overlapCalc_.getJointPtB());
		link_.rotateJoint(link_.getChildJointName(), overlapCalc_.getJointAngleB());
	}

	private void updateJointsDiagonal()
	{
		// The child joint is placed first because the parent joint may be lined up with it.
		Point2D jointStartB = getJointLocation(boxB_, edgeB_, centroidAngleB_);
		link_.moveJoint(link_.getChildJointName(), jointStartB);
		double jointAngle = getJointAngle(edgeB_);
		link_.rotateJoint(link_.getChildJointName(), jointAngle);

		useFollowerPos_ = useFollowerPosition(centroidAngleA_, jointStartB);
		Point2D jointStartA = (useFollowerPos_) ? getFollowerJointLocation(boxA_, edgeA_, jointStartB):
			getJointLocation(boxA_, edgeA_, centroidAngleA_);
		link_.moveJoint(link_.getParentJointName(), jointStartA);
		jointAngle = getJointAngle(edgeA_);
		link_.rotateJoint(link_.getParentJointName(), jointAngle);
	}

	private Point2D getJointLocation(Rectangle2D rect, int edge, double angle)
	{
		double x = rect.getCenterX();
		double y = rect.getCenterY();
		double w = rect.getWidth();
		double h = rect.getHeight();
		// The point moves from the box centre along the angle until it meets the chosen edge, and
		// y is subtracted so that positive angles lower y. For a box centred at (100,100), 40 wide
		// and 20 high, at 45 degrees, NORTH gives (110,90) and EAST gives (120,80).
		double radians = Math.toRadians(angle);
		double tanFactor = Math.tan(radians);
		switch (edge)
		{
			case NORTH_EDGE:
				x += (0.5*h / tanFactor);
				y -= (0.5*h);
				break;
			case EAST_EDGE:
				x += (0.5*w);
				y -= (0.5*w*tanFactor);
				break;
			case SOUTH_EDGE:
				x += (0.5*-h / tanFactor);
				y -= (0.5*-h);
				break;
			case WEST_EDGE:
				x += (0.5*-w);
				y -= (0.5*-w*tanFactor);
				break;
		}
		return new Point2D.Double(x, y);
	}

	//Try to line up with the lead (child) joint
	private Point2D getFollowerJointLocation(Rectangle2D rect, int edge, Point2D leadJointStart)
	{
		// The edge fixes one coordinate on the box side, and the other is copied from the child
		// joint: for NORTH, with the child joint at (130,300) and box A spanning y 80 to 120, the
		// joint goes to (130,80).
		double x = rect.getCenterX();
		double y = rect.getCenterY();
		double w = rect.getWidth();
		double h = rect.getHeight();
		switch (edge)
		{
			case NORTH_EDGE:
				x = leadJointStart.getX();
				y -= 0.5*h;
				break;
			case EAST_EDGE:
				x += (0.5*w);
				y = leadJointStart.getY();
				break;
			case SOUTH_EDGE:
				x = leadJointStart.getX();
				y -= (0.5*-h);
				break;
			case WEST_EDGE:
				x += (0.5*-w);
				y = leadJointStart.getY();
				break;
		}
		return new Point2D.Double(x, y);
	}

	/**
	 * Same degree mapping as JointAngleCalc, keyed by edge code.
	 */
	private double getJointAngle(int edge)
	{
		double angle = 0;
		switch (edge)
		{
			case NORTH_EDGE:
				angle = 90;
				break;
			case EAST_EDGE:
				angle = 0;
				break;
			case SOUTH_EDGE:
				angle = 270;
				break;
			case WEST_EDGE:
				angle = 180;
				break;
		}
		return angle;
	}

	private boolean useFollowerPosition(double degrees, Point2D jointStartB)
	{
		boolean inBounds = true;
		// The bounds test runs only when the angle test passes.
		boolean angleOk = getFollowerAngleOk(degrees);
		if (angleOk)
		{
			//is the aligned position actually on the rectangle?
			inBounds = getFollowerInBounds(jointStartB);
		}
		return angleOk && inBounds;
	}

	private boolean getFollowerAngleOk(double degrees)
	{
		double radians = Math.toRadians(degrees);
		double sinMax = Math.abs(Math.sin(Math.toRadians(CLOSE_ANGLE)));
		double sinValue = Math.abs(Math.sin(radians));
		double cosValue = Math.abs(Math.cos(radians));
		// True when the absolute sine or the absolute cosine is at most sin 45 degrees (about
		// 0.707); at 30 degrees the sine is 0.5, so the test passes.
		return (sinValue <= sinMax || cosValue <= sinMax);
	}

	private boolean getFollowerInBounds(Point2D jointStartB)
	{
		// For an east or west edge the child joint's y must fall within box A's height, and for
		// north or south its x must fall within the box's width; both ends are inclusive.
		boolean isHorz = (edgeA_ == WEST_EDGE || edgeA_ == EAST_EDGE);
		boolean inBounds;
		if (isHorz)
		{
			double jointY = jointStartB.getY();
			inBounds = (jointY >= boxA_.getMinY() && jointY <= boxA_.getMaxY());
		}
		else
		{
			double jointX = jointStartB.getX();
			inBounds = (jointX >= boxA_.getMinX() && jointX <= boxA_.getMaxX());
		}
		return inBounds;
	}

	private Line2D getConnectionLine()
	{
		IJoint jointA = link_.getJoint(link_.getParentJointName());
		IJoint jointB = link_.getJoint(link_.getChildJointName());
		return new Line2D.Double(jointA.getEndPoint(), jointB.getEndPoint());
	}

	private void setNmPos(Line2D connectingLine)
	{
		OffsetDirectNmPositionCalc nmPosCalc = new OffsetDirectNmPositionCalc();
		// OffsetDirectNmPositionCalc ignores the flag, and false keeps it off the self-join
		// branch, so the name goes above a horizontal line or at the line's centre.
		IPositioningCoord nmPosCoord = nmPosCalc.getNmCoord(connectingLine, "NoFlag", false);
		link_.setNmPosCoord(nmPosCoord);
	}
}
