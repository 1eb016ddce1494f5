package com.seltatro.coregui.panel.viewport;

import java.awt.Point;

import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * Controls the movement along one coordinate (x or y) of the viewport.
 */
public class ViewportCoordinateMover {

	// Fields
	private JViewport viewport_;
	/**
	 * Compared with SwingConstants.HORIZONTAL; any other value reads the y coordinate.
	 */
	private int orientation_ = 0;
	private int newValue_ = 0;
	private boolean movePositive_ = true;
	/**
	 * With speedFactor_ 3.0, speedRatio is 1.2; at zoom 1.0 and font 11 the step is (int)13.2 = 13
	 * pixels.
	 */
	private double speedFactor_ = 3.0;
	private double zoomLevel_ = 1.0;
	private int fontSz_ = 11;
	private int stepSize_;

	/**
	 * Constructor
	 * @param viewport
	 * @param orientation
	 */
	public ViewportCoordinateMover(JViewport viewport, int orientation) {
		viewport_ = viewport;
		orientation_ = orientation;
		// Target starts at the current position, so a fresh mover is already done.
		newValue_ = getCurrentCoordValue();
		calcStepSize();
	}


	// *************
	// Class methods
	// *************

	/**
	 * Set the target value
	 * @param newValue either the new x or y value
	 */
	public void setNewValue(int newValue) {
		newValue_ = newValue;
		// is this positive or negative direction from current point
		int currentValue = getCurrentCoordValue();
		// The direction is fixed when the target is set; isDone relies on it and will not notice a
		// viewport moved past the target the other way.
		movePositive_ = newValue >= currentValue;
	}

	/**
	 * Set the zoom level
	 */
	public void setZoomLevel(double zoomLevel) {
		zoomLevel_ = zoomLevel;
		calcStepSize();
	}

	/**
	 * Set the font size
	 * @param fontSz font size of the viewport
	 */
	public void setFontSize(int fontSz) {
		fontSz_ = fontSz;
		calcStepSize();
	}

	/**
	 * Get the pre-calculated step size
	 * @return step size
	 */
	public int getStepSize() {
		return stepSize_;
	}

	/**
	 * Calculate the step size
	 */
	private void calcStepSize() {
		double speedRatio = (speedFactor_ / 2.5);
		// Truncated to int; a zero or negative product gives a step of 0 or less, and getNextValue
		// then never gets closer to the target.
		stepSize_ = (int) (speedRatio * zoomLevel_ * fontSz_);
	}

	/**
	 * Get the current coordinate value
	 * @return either the current x or y coord
	 */
	private int getCurrentCoordValue() {
		Point currentPt = viewport_.getViewPosition();
		return (orientation_ == SwingConstants.HORIZONTAL) ? currentPt.x : currentPt.y;
	}

	/**
	 * Get the next value to move to
	 * @return if this value is the same as newValue_, then we're done
	 */
	public int getNextValue() {
		int currentValue = getCurrentCoordValue();
		int remainingDistance = Math.abs(newValue_ - currentValue);
		// The last step shrinks to the remaining distance so the mover lands on the target, never
		// past it.
		boolean isFullStep = remainingDistance > stepSize_;
		int nextStepSize = isFullStep ? stepSize_ : remainingDistance;
		return movePositive_ ? currentValue + nextStepSize : currentValue - nextStepSize;
	}

	/**
	 * Check if the movement along this coordinate is finished
	 * @return true if the target value has been reached
	 */
	public boolean isDone() {
		// check the coordinate movement is finished
		int currentValue = getCurrentCoordValue();
		// Reaching or passing the target in the set direction counts as done.
		return movePositive_ ? (currentValue >= newValue_) : (currentValue <= newValue_);
	}

}
