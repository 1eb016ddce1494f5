package com.seltatro.sketch.linkStrategies.calc;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class CentroidAngleCalc {
	
	/**
	 * Returns two centroid angles for dragging a line between two boxes.
	 * 
	 * @return double[] with size 2. Centroid angle for A if boxB were being dragged to it,
	 * second is for A being dragged to B.
	 */
	public static double[] calcCentroidAngles(Rectangle2D boxA, Rectangle2D boxB) {

		Point2D ptA = new Point2D.Double(boxA.getCenterX(), boxA.getCenterY());
		Point2D ptB = new Point2D.Double(boxB.getCenterX(), boxB.getCenterY());

		//negate y values, since awt's y axis points down
		double radiansA = Math.atan2(-ptB.getY() - -ptA.getY(), ptB.getX() - ptA.getX());
		double centroidAngleA_ = Math.toDegrees(radiansA);

		// Opposite direction; range becomes (0,360], so it is not normalised.
		double centroidAngleB_ = centroidAngleA_ + 180;
		
		return new double[] {centroidAngleA_, centroidAngleB_};
	}
}
