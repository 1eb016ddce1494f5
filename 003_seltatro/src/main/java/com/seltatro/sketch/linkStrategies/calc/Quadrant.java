package com.seltatro.sketch.linkStrategies.calc;

/**
 * Quadrants of the x-y plane.
 */
public enum Quadrant {
		/**
		 * Order defines ordinal values, so reordering changes any ordinal use.
		 */
		SOUTHWEST, SOUTHEAST, NORTHEAST, NORTHWEST;
	}
