package com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.relation.edge.Edge;
import com.seltatro.sketch.relation.rect.LinkRect;

import java.awt.Rectangle;
import java.awt.geom.Point2D;

/*
 * Input is Link Info, which contains the geometry data,
 * from which intersects are to be created.
 */

public final class TwoLineLinkInfoIntersectCalc implements ILinkInfoIntersectCalc {

	/* XY values */
	private double x;
	private double y;

	private JointSocket parentSocket;
	private JointSocket childSocket;
	private LinkRect parentBox;
	private LinkRect childBox;

	@Override
	public Point2D calcIntersect(LinkAutoLayoutInfo linkInfo) {

		// Sockets and boxes are kept in fields, so one instance must not be shared by concurrent
		// calls.
		this.parentSocket = linkInfo.getParentJointSocket();
		this.childSocket = linkInfo.getChildJointSocket();

		parentBox = linkInfo.getBoxLink().getBox("Parent");
		childBox = linkInfo.getBoxLink().getBox("Child");

		// try in either one of the sockets, and add the intersect values
		trySetXandY(parentSocket, parentBox);
		// Order matters only for the axis both sockets share: a north or south socket writes X,
		// any other edge writes Y. If both sockets sit on the same axis, the child overwrites the
		// parent and the other coordinate keeps its value from the previous call, or 0.0 on a
		// fresh instance.
		trySetXandY(childSocket, childBox);

		return new Point2D.Double(x, y);
	}

	private void trySetXandY(JointSocket jointSocket, LinkRect linkRect){
		Edge edge = jointSocket.getEdge();
		Rectangle rect = linkRect.getBounds();
		if (Edge.NORTH.equals(edge)|| Edge.SOUTH.equals(edge)) {
			// The offset is relative to the box, e.g. box x 100 plus offset 15 gives x 115.
			x = rect.getX() + jointSocket.getLinearOffset();
		} else {
			y = rect.getY() + jointSocket.getLinearOffset();
		}
	}

}
