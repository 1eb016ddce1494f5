package com.seltatro.dbwrenchgui.print.page;

import java.awt.print.PageFormat;

public class MarginCalculator {
	/**
	 * Calculates the margins for the given page format object.
	 * 
	 * @param pageFormat PageFormat object
	 * @return PageMargins object
	 */
	public static PageMargins calcPageMargins(PageFormat pageFormat) {
		int imageableX = (int)pageFormat.getImageableX();
		int imageableY = (int)pageFormat.getImageableY();
		int pageW = (int)pageFormat.getWidth();
		int pageH = (int) pageFormat.getHeight();
		int imageableW = (int)pageFormat.getImageableWidth();
		int imageableH = (int)pageFormat.getImageableHeight();
		
		// The right and bottom margins are whatever remains past the imageable area; each value is
		// truncated to int first, so rounding can shift a margin by a point.
		int right = pageW - imageableX - imageableW;
		int bottom = pageH - imageableY - imageableH;
		
		// Arguments go in top, right, bottom, left order, with the imageable origin used for top
		// and left.
		return new PageMargins(imageableY, right, bottom, imageableX);
	}
}
