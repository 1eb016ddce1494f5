/*
 * Treats the stored point as the centre of a string. It derives the top-left drawing point by
 * moving back half the measured width and half the font height.
 */
package com.seltatro.coreclasses.geometry.positioningCoord;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Font;
import java.awt.Point;

/**
 * Creates a center coordinate object.
 */
public class CenterCoord extends BasicPositioningCoord {
  public CenterCoord(Point coordPt) {
    super(coordPt);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public Point getBottomLeft(Font font, String str) {
    throw new UnsupportedOperationException("Not supported yet.");
  }

  @Override
  public Point getTopLeft(Font font, String str) {
    int height = GuiHelper.getSwingStringHeight(font);
    int width = GuiHelper.getG2dStringWidth(super.g2, font, str);
    int x = super.coordPt.x - ((int) (0.5 * width));
    // With anchor (100, 50), width 30 and height 15, the cast truncates 7.5 to 7, giving (85, 43).
    int y = super.coordPt.y - ((int) (0.5 * height));
    return new Point(x, y);
  }
}
