package com.seltatro.sketch.linkStrategies.right_angle.positioner.user;

import com.seltatro.sketch.core.Link;

/**
 * Calculates the intersect point (if any) for a two/three line staircase type link
 * Sets the intersect calculated to the middle lines of the staircase.
 *
 *
 */

interface ILinkIntersectCalc {

	/**
	 * Sets the X and/or Y of the middle line of the staircase
	 * to the calculated intersect.
	 * @param boxLink
	 */

	public void calcIntersects(Link boxLink);
}
