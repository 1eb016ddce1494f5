package com.seltatro.coregui.panel.viewport;

import java.awt.Point;
import java.awt.Rectangle;

public class ViewportAutoScrollCtrl {
  public ViewportAutoScrollCtrl() {
  }

  /**
   * Returns the new view origin needed to bring mousePt into view, or null when the point is
   * already inside viewportRect on both axes.
   */
  public Point autoScrollToShowPoint(Rectangle viewportRect, Point mousePt,
      Rectangle maxBounds) {

    int mouseX = mousePt.x;
    int mouseY = mousePt.y;

    int currentX = viewportRect.x;
    int currentY = viewportRect.y;

    int newX = currentX;
    int newY = currentY;

    // Left of the view, the origin jumps to the mouse x but never below 0.
    if (mouseX < viewportRect.x) {
      int posX = Math.max(0, mouseX);
      newX = posX;
    }
    // Past the right edge the target is clamped to maxBounds, then shifted left by the width so
    // the point sits at the right edge; e.g. width 400, mouse 950 gives origin 550.
    if (mouseX > (int) viewportRect.getMaxX()) {
      int posX = Math.min((int) maxBounds.getMaxX(), mouseX);
      newX = posX - viewportRect.width;
    }

    if (mouseY < viewportRect.y) {
      int posY = Math.max(0, mouseY);
      newY = posY;
    }
    // Below the view the origin is shifted up by the height so the point lands on the bottom edge.
    if (mouseY > (int) viewportRect.getMaxY()) {
      int posY = Math.min((int) maxBounds.getMaxY(), mouseY);
      newY = posY - viewportRect.height;
    }

    // If either point needs to change from the current viewport point, we have
    // to make a move.
    boolean xMoves = (newX != currentX);
    boolean yMoves = (newY != currentY);

    if (xMoves || yMoves) {
      // At least one point moves, so return the new point
      return new Point(newX, newY);
    }

    // If we got this far, no autoScrollToShow point is required.
    return null;

  }


} // end of class
