/*
 * Compares two AWT rectangles by width and height only, rounding each dimension first, so their
 * locations never affect the result.
 */
package com.seltatro.sketch.core.helper;

import java.awt.Rectangle;

public final class RectangleHelper {

	/**
	 * Determine if the rectangles are same size.
	 */
	public static boolean isRectSameSize(Rectangle rectA, Rectangle rectB) {
	  if ( Math.round(rectA.getWidth()) !=
				  Math.round(rectB.getWidth()) ) {
		  return false;
	  }

	  if ( Math.round(rectA.getHeight()) !=
				  Math.round(rectB.getHeight()) ) {
		  return false;
	  }

	  return true;
   }
}
