package com.seltatro.dbwrenchgui.print.page;

/**
 * The four margins of a printed page, in points, as worked out by MarginCalculator.
 */
public class PageMargins {

	private final int topMargin_;
	private final int rightMargin_;
	private final int bottomMargin_;
	private final int leftMargin_;

	/**
	 * Arguments go in top, right, bottom, left order.
	 */
	public PageMargins(int top, int right, int bottom, int left) {
		topMargin_ = top;
		rightMargin_ = right;
		bottomMargin_ = bottom;
		leftMargin_ = left;
	}

	/**
	 * The margins scaled by the given ratio (the preview's reduction), truncated to whole pixels
	 * as the tile size is.
	 */
	public int getTopMarginScaled(double ratio) {
		// Truncated, not rounded: a 36 point margin gives 18 at ratio 0.5 and 10 at ratio 0.3,
		// since 10.8 drops to 10.
		return (int)(topMargin_ * ratio);
	}

	public int getRightMarginScaled(double ratio) {
		return (int)(rightMargin_ * ratio);
	}

	public int getBottomMarginScaled(double ratio) {
		return (int)(bottomMargin_ * ratio);
	}

	public int getLeftMarginScaled(double ratio) {
		return (int)(leftMargin_ * ratio);
	}
}
