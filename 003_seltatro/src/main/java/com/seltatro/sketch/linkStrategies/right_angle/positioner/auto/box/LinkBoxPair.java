/*
 * Holds one link between a parent box and a child box, along with the per-end state that the
 * right-angle positioner fills in: each end's bearing and socket, the line count and a middle-line
 * offset. Given a socket, the complimentary getters use its socket end to return the box or socket
 * at the opposite end. Whether linkLineCount is set decides isPositioned, which the corner edge
 * calculation uses to skip pairs already done. Two pairs are equal when their links have the same
 * name.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.core.box.DiagramBox;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.bearing.Bearing;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.ESocketEnd;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;
import com.seltatro.util.LogUtil;

public final class LinkBoxPair {

	private final BoxLink boxLink;
	private DiagramBox childBox;
	private DiagramBox parentBox;
	private Bearing parentBearing;
	private Bearing childBearing;
	/**
	 * Defaults to 0.0 until setMiddleLineOffset is called.
	 */
	private double middleLineOffset;
	/**
	 * Boxed so that null can mean not yet positioned.
	 */
	private Integer linkLineCount;
	private JointSocket childSocket;
	private JointSocket parentSocket;

	public LinkBoxPair(BoxLink link) {
		this.boxLink = link;
	}

	/**
	 * Needs both boxes to be set; the distance measure itself comes from GeometryHelper applied to
	 * their rectangles.
	 */
	public int getBoxDistance() {
		return GeometryHelper.getDistance(childBox.getRect(), parentBox.getRect());
	}

	/*
	 * Returns the complimentary DiagramBox, or null if not found.
	 */
	public DiagramBox getComplimentaryDiagramBox(JointSocket socket) {
		// A PARENT socket yields the child box and a CHILD socket yields the parent box; any other
		// end is logged.
		ESocketEnd socketEnd = socket.getSocketEnd();

		if (socketEnd.equals(ESocketEnd.PARENT)) {
			return childBox;

		} else if (socketEnd.equals(ESocketEnd.CHILD)) {
			return parentBox;
		}

		LogUtil.logErr("Could not find complimentary socket for link: " + boxLink.getName() + " and socket end: " + socketEnd);
		return null;
	}

	/*
	 * Returns the complimentary JointSocket, or null if not found.
	 */
	public JointSocket getComplimentarySocket(JointSocket socket) {
		// Same mapping as for boxes: PARENT gives childSocket and CHILD gives parentSocket, either
		// of which stays null until its setter runs.
		ESocketEnd socketEnd = socket.getSocketEnd();

		if (socketEnd.equals(ESocketEnd.PARENT)) {
			return childSocket;

		} else if (socketEnd.equals(ESocketEnd.CHILD)) {
			return parentSocket;
		}

		LogUtil.logErr("Could not find complimentary socket for link: " + boxLink.getName() + " and socket end: " + socketEnd);
		return null;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		if (!(o instanceof LinkBoxPair)) {
			return false;
		}

		LinkBoxPair other = (LinkBoxPair) o;

		// Compares by link name only, so two pairs wrapping different links with the same name are
		// equal.
		return other.getName().equals(this.getName());
	}

	public String getName() {
		return boxLink.getName();
	}

	/**
	 * @return the childBearing
	 */
	public Bearing getChildBearing() {
		return childBearing;
	}

	public boolean isPositioned() {
		return linkLineCount != null;
	}

	/**
	 * @param childBearing
	 *            the childBearing to set
	 */
	public void setChildBearing(Bearing childBearing) {
		this.childBearing = childBearing;
	}


	public Bearing getParentBearing() {
		return parentBearing;
	}


	public void setParentBearing(Bearing parentBearing) {
		this.parentBearing = parentBearing;
	}

	/**
	 * @return the boxLink
	 */
	public BoxLink getBoxLink() {
		return boxLink;
	}

	/**
	 * @return the childBox
	 */
	public DiagramBox getChildBox() {
		return childBox;
	}

	/**
	 * @param childBox
	 *            the childBox to set
	 */
	public void setChildBox(DiagramBox childBox) {
		this.childBox = childBox;
	}

	/**
	 * @return the parentBox
	 */
	public DiagramBox getParentBox() {
		return parentBox;
	}

	/**
	 * @param parentBox
	 *            the parentBox to set
	 */
	public void setParentBox(DiagramBox parentBox) {
		this.parentBox = parentBox;
	}

	/**
	 * @return the linkLineCount
	 */
	public int getLinkLineCount() {
		// Unboxing a null linkLineCount throws NullPointerException, so check isPositioned before
		// calling.
		return linkLineCount;
	}

	/**
	 * @param linkLineCount
	 *            the linkLineCount to set
	 */
	public void setLinkLineCount(int linkLineCount) {
		this.linkLineCount = linkLineCount;
	}

	public double getMiddleLineOffset() {
		return middleLineOffset;
	}

	public void setMiddleLineOffset(double lineOffset) {
		this.middleLineOffset = lineOffset;
	}

	@Override
	public String toString() {
		return boxLink.getName();
	}

	public JointSocket getChildSocket() {
		return childSocket;
	}

	public void setChildSocket(JointSocket childSocket) {
		this.childSocket = childSocket;
	}

	public JointSocket getParentSocket() {
		return parentSocket;
	}

	public void setParentSocket(JointSocket parentSocket) {
		this.parentSocket = parentSocket;
	}
}
