/*
 * Lays out a link whose two ends are on the same box, the parent box. The parent joint goes on the
 * west edge FROM_EDGE below the top-left corner, facing 180 degrees. The child joint goes on the
 * north edge FROM_EDGE right of that corner, facing 90 degrees. Two lines then join the joints'
 * end points through a corner, and the link name is placed along the first of them. updateLink
 * must run before the getters hold values for that link.
 */
package com.seltatro.sketch.linkStrategies;

import com.seltatro.coreclasses.geometry.positioningCoord.IPositioningCoord;
import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.IJoint;
import com.seltatro.sketch.linkStrategies.linkNm.OffsetDirectNmPositionCalc;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public class SelfJoinCalc {

	public void updateLink(BoxLink boxLink) {
		boxLink_ = boxLink;
		refresh();
	}

	public BoxLink getBoxLink() {
		return boxLink_;
	}

	public int getEdgeA() {
		return edgeA_;
	}

	public int getEdgeB() {
		return edgeB_;
	}

	public double getAngleA() {
		return angleA_;
	}

	public double getAngleB() {
		return angleB_;
	}

	private BoxLink boxLink_;
	private int edgeA_;
	private int edgeB_;
	private double angleA_;
	private double angleB_;
	private Rectangle2D boxA_;

	/**
	 * Distance, in diagram units, from the box's top-left corner to each joint.
	 */
	public final int FROM_EDGE = 15;

	public final int NORTH_EDGE = 0;
	public final int EAST_EDGE = 1;
	public final int SOUTH_EDGE = 2;
	public final int WEST_EDGE = 3;

	private void refresh() {
		// Only the parent box is read, since both ends of a self join sit on it.
		boxA_ = boxLink_.getBox("Parent");
		calcEdgesToUse();
		updateJoints();

		List lines = new ArrayList();
		lines.addAll(getConnectionLines());
		boxLink_.setShapes(lines);

	}

	private void calcEdgesToUse() {
		// parent joint on the west edge, child joint on the north edge
		edgeA_ = WEST_EDGE;
		edgeB_ = NORTH_EDGE;
	}

	private void updateJoints() {
		// Coordinates are truncated to whole numbers. A box at (100.7, 50.2) puts the child joint
		// at (115, 50) and the parent joint at (100, 65).
		Point2D jointStartB = new Point2D.Double((int) boxA_.getX() + FROM_EDGE, (int) boxA_.getY());
		boxLink_.moveJoint(boxLink_.getChildJointName(), jointStartB);
		boxLink_.rotateJoint(boxLink_.getChildJointName(), 90.0);

		Point2D jointStartA = new Point2D.Double((int) boxA_.getX(), (int) boxA_.getY() + FROM_EDGE);
		boxLink_.moveJoint(boxLink_.getParentJointName(), jointStartA);
		boxLink_.rotateJoint(boxLink_.getParentJointName(), 180.0);
	}

	private List getConnectionLines() {
		IJoint jointA = boxLink_.getJoint(boxLink_.getParentJointName());
		IJoint jointB = boxLink_.getJoint(boxLink_.getChildJointName());
		Point2D jointAEnd = jointA.getEndPoint();
		Point2D jointBEnd = jointB.getEndPoint();
		double AX = jointAEnd.getX();
		double BY = jointBEnd.getY();
		// The corner takes x from the parent joint end and y from the child joint end. The first
		// line is therefore vertical and the second horizontal.
		Point2D cornerPt = new Point2D.Double(AX, BY);
		List lines = new ArrayList();
		Line2D vertLine = new Line2D.Double(jointAEnd, cornerPt);
		Line2D horzLine = new Line2D.Double(cornerPt, jointBEnd);
		lines.add(vertLine);
		lines.add(horzLine);

		setNmPos(vertLine);
		return lines;
	}

	private void setNmPos(Line2D connectingLine) {
		OffsetDirectNmPositionCalc nmPosCalc = new OffsetDirectNmPositionCalc();
		// The name is positioned from the vertical line using the ShiftLeft placement.
		IPositioningCoord nmPosCoord = nmPosCalc.getNmCoord(connectingLine, "ShiftLeft", true);
		boxLink_.setNmPosCoord(nmPosCoord);
	}

}
