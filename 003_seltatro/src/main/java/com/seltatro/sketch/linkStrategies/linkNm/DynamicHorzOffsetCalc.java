package com.seltatro.sketch.linkStrategies.linkNm;

/**
 * Horizontal offset of a link name from a vertical line, as added to the line's x for a name on its
 * left (and subtracted for a name on its right), so it is negative. A name that sits close to an
 * end of the line, where the line turns into its horizontal parts, is kept further away.
 */
public class DynamicHorzOffsetCalc {

	/**
	 * Space between the line and the name away from the line's ends.
	 */
	public static final int MIN_SPACE = 6;

	/**
	 * Distance from a line end within which the space grows, by one pixel for every two pixels
	 * closer to the end.
	 */
	public static final int END_ZONE = 12;

	public int getDynamicHorzOffset(int verticalOffset) {
		// The sign of the offset is ignored. Offset 0 gives closeness 12, space 12 and a result of
		// -12; offset 3 gives 9 / 2 = 4 and -10; offset 12 or more gives -6.
		int closeness = Math.max(0, END_ZONE - Math.abs(verticalOffset));
		int space = MIN_SPACE + closeness / 2;

		return -space;
	}
}
