package com.seltatro.sketch.linkStrategies.right_angle.calc;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.relation.edge.Edge;

import java.awt.geom.Point2D;

/**
 * 
 * can position the joint at a desired point, with the arrow head in a certain direction.
 *
 */
public final class JointPositioner {

	public JointPositioner() {
		
	}

	/**
	 * moves the joint to the given point, then rotates it to point away from the given edge.
	 */
	public void positionJoint(final BoxLink boxLink, final Point2D startPoint, final Edge edge, final String jointName) {
		
		boxLink.moveJoint(jointName, startPoint);
		
		// EAST is 0, NORTH 90, WEST 180 and SOUTH 270 degrees, increasing counterclockwise in
		// steps of 90.
		double jointAngleB = getJointAngle(edge);
		
		boxLink.rotateJoint(jointName, jointAngleB);
	}
	
	
	/**
	 * gets the angle we want the joint to be in order to point in the right direction.
	 * 
	 */
	private double getJointAngle(final Edge edge) {
		
		// an edge outside the four cases leaves the angle at 0, the same as EAST.
		double angle = 0d;
		
		switch(edge) {
		case EAST :
			angle = 0d;
			break;
		case NORTH :
			angle = 90d;
			break;
		case WEST :
			angle = 180d;
			break;
		case SOUTH :
			angle = 270d;
			break;
		}
		
		return angle;
	}
}
