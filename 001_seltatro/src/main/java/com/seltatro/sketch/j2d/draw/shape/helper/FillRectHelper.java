/*
 * Builds or updates filled rounded rectangles that enlarge a base rectangle by a given amount on
 * every side while keeping its corner radius.
 */
package com.seltatro.sketch.j2d.draw.shape.helper;

import com.seltatro.sketch.j2d.EnhancedShape;

import java.awt.Color;
import java.awt.geom.RoundRectangle2D;

public final class FillRectHelper {

  public static void updateFillRectShape(
      EnhancedShape eShape,
      RoundRectangle2D baseRect,
      int grow,
      Color color
  ) {
    double cornerRadius = baseRect.getArcWidth();
    // The EnhancedShape must wrap a RoundRectangle2D, which is changed in place. For example, grow
    // 3 on a 10 by 20 rect at (0,0) gives (-3,-3) sized 16 by 26.
    RoundRectangle2D rect = (RoundRectangle2D) (eShape.getShape());
    rect.setRoundRect(
        baseRect.getX() - grow,
        baseRect.getY() - grow,
        baseRect.getWidth() + 2 * grow,
        baseRect.getHeight() + 2 * grow,
        cornerRadius,
        cornerRadius
    );
    eShape.setIsFilled(true);
    eShape.setFillColor(color);
  }

  public static EnhancedShape createFillRectShape(
      RoundRectangle2D baseRect,
      int grow,
      Color color
  ) {
    double cornerRadius = baseRect.getArcWidth();
    RoundRectangle2D rect = new RoundRectangle2D.Double(baseRect.getX() - grow, baseRect.getY() - grow,
        baseRect.getWidth() + 2 * grow, baseRect.getHeight() + 2 * grow,
        cornerRadius, cornerRadius
    );
    EnhancedShape eShape = new EnhancedShape(rect, color);
    eShape.setIsFilled(true);
    eShape.setFillColor(color);
    // New shapes are fill-only; the update path leaves the stroke flag as it was.
    eShape.setIsStroked(false);
    return eShape;
  }


}
