/*
 * Computes the two bend points of a three-line staircase link, one from the parent joint socket
 * and one from the child joint socket. Each point comes from the socket's edge, its linear offset
 * and the middle line offset of its link box pair. The returned array holds the parent point first
 * and the child point second.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.common.intersect;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.LinkAutoLayoutInfo;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Point2D;

/*
 * Input is Link Info, which contains the geometry data,
 * from which intersects are to be created.
 */

public final class ThreeLineLinkInfoIntersectCalc implements IIntersectCalc {

	/**
	 * Each socket is handled on its own by the same private calculation, so the two points need
	 * not share a coordinate.
	 */
	public Point2D[] calcParentAndChildIntersects(LinkAutoLayoutInfo linkInfo) {
		JointSocket parentSocket = linkInfo.getParentJointSocket();
		JointSocket childSocket = linkInfo.getChildJointSocket();

		Point2D parentIntersect = calcIntersect(parentSocket);
		Point2D childIntersect = calcIntersect(childSocket);

		return new Point2D[]{parentIntersect, childIntersect};
	}

	private Point2D calcIntersect(JointSocket jointSocket){
		Edge edge = jointSocket.getEdge();
		double middleLineOffset = jointSocket.getLinkBoxPair().getMiddleLineOffset();

		double x, y;
		// A north or south edge puts the linear offset on X and the middle line offset on Y; east
		// or west swaps them. For example, NORTH with offsets 30 and 120 gives (30, 120).
		if (Edge.NORTH.equals(edge)|| Edge.SOUTH.equals(edge)) {
			x= jointSocket.getLinearOffset();
			y = middleLineOffset;
		}else{
			x = middleLineOffset;
			y = jointSocket.getLinearOffset();
		}

		return new Point2D.Double(x,y);
	}

}
