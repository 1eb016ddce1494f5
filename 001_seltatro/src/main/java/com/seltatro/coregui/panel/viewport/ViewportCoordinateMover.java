package com.seltatro.coregui.panel.viewport;

import java.awt.Adjustable;
import java.awt.Point;

import javax.swing.JViewport;

public class ViewportCoordinateMover {

  private JViewport viewport_;
  private int orientation_ = Adjustable.HORIZONTAL;
  private int newValue_ = 0;
  // true if the move is going 0 -> positive
  private boolean movePositive_ = true;

  private double speedFactor_ = 3.0;
  private double zoomLevel_ = 1.0;
  private int fontSz_ = 9;

  private int stepSize_;


  public ViewportCoordinateMover(final JViewport viewport,
      final int orientation) {
    viewport_ = viewport;
    orientation_ = orientation;

    // Starts with the target equal to the current position, so isDone is true until setNewValue is
    // called.
    newValue_ = getCurrentCoordValue();
    calcStepSize();
  }

  /**
   * Set the next value that should be seen after all moves are done.
   * Note that this is in old viewport coordinate system and not factorised by
   * the zoom level!
   * @param newValue
   */
  public void setNewValue(final int newValue) {
    newValue_ = newValue;

    int currentValue = getCurrentCoordValue();
    // Direction is fixed here from the position at this moment; getNextValue and isDone both rely
    // on it, so call this before stepping.
    movePositive_ = (newValue >= currentValue);
  }
  
  public void setZoomLevel(final double zoomLevel) {
        zoomLevel_ = zoomLevel;
        calcStepSize();
    }
    
    public void setFontSize(final int fontSz) {
        fontSz_ = fontSz;
        calcStepSize();
    }
  

  /**
   * @return int stepSize
   */
  public int getStepSize() {
    return stepSize_;
  }


  /**
   * Step grows with zoom and font; e.g. speed 3.0 gives ratio 1.2, so zoom 1.0 and font 9 give
   * (int) 10.8 = 10 pixels.
   */
  private void calcStepSize() {
    double speedRatio = speedFactor_ / 2.5;

    stepSize_ = (int) (speedRatio * zoomLevel_ * fontSz_);
  }

  private int getCurrentCoordValue() {
    Point currentPt = viewport_.getViewPosition();
    return (orientation_ == Adjustable.HORIZONTAL) ? currentPt.x : currentPt.y;
  }

  public int getNextValue() {
    int currentValue = getCurrentCoordValue();

    // If we are within the step size of newValue, then use the new value as the
    // next value. Otherwise, move another step size.
    int remainingDistance = Math.abs(newValue_ - currentValue);
    // The last step shrinks to the remaining distance so the move lands exactly on newValue_
    // instead of overshooting.
    boolean isFullStep = (remainingDistance > stepSize_ );
    int nextStepSize = isFullStep ? stepSize_ : remainingDistance;
    return movePositive_  ?
      (currentValue + nextStepSize) : (currentValue - nextStepSize);
  }

  public boolean isDone() {
    boolean isDone;
    int currentValue = getCurrentCoordValue();

    // Done once the coordinate reaches or passes the target in the move direction, so an overshoot
    // still ends the loop.
    isDone = movePositive_  ? (currentValue >= newValue_) :
      (currentValue <= newValue_);

    return isDone;
  }





} // end of class
