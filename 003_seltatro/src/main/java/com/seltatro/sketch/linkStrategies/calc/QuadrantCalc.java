package com.seltatro.sketch.linkStrategies.calc;

import com.seltatro.util.LogUtil;

public final class QuadrantCalc {
	
	/**
	 * Will calculate the quadrant for a given standard-angle. 
	 * Takes in the standard angle used for cartesian plane
	 * measurements.
	 * 
	 * @param deg - for which to calculate quadrant
	 */
	public static Quadrant getQuadrant(double deg) {
		// Angles must already be in [0,360); 360, negatives and NaN are logged and reported as
		// NORTHEAST.
		if (deg >= 0 && deg < 90) {
			return Quadrant.NORTHEAST;
		} else if (deg >= 90 && deg < 180) {
			return Quadrant.NORTHWEST;
		} else if (deg >= 180 && deg < 270) {
			return Quadrant.SOUTHWEST;
		} else if (deg >= 270 && deg < 360) {
			return Quadrant.SOUTHEAST;
		} else {
			LogUtil.logErr("QuadrantCalc: quadrant not found. Deg: " + deg);
			return Quadrant.NORTHEAST;
		}
	}
	
}
