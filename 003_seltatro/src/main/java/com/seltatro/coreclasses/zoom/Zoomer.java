package com.seltatro.coreclasses.zoom;

import com.seltatro.sketch.zoom.ZoomOriginStorage;
import com.seltatro.sketch.zoom.presets.ZoomPresetsCtrl;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/**
 * Static helpers that step between preset zoom ratios and scale shapes, points and sizes by a
 * factor.
 */
public final class Zoomer {

  public static double[] getZoomIncrements() {
    return ZoomPresetsCtrl.getInstance().getRatios();
  }

  /**
   * Get next higher/lower zoom given current zoom and direction, one of preset levels.
   * @param currentZoom, e.g. 100%
   * @return nextZoom, e.g. 120%
   */
  public static Zoom getNextZoom(Zoom currentZoom, int direction) {
    Zoom newZoom;
    // Only ZOOM_IN selects zoom in. Every other int, including unknown codes, zooms out.
    if (direction == Zoom.ZOOM_IN)
      newZoom = getNextZoomIn(currentZoom);
    else
      newZoom = getNextZoomOut(currentZoom);
    return newZoom;
  }

  private static Zoom getNextZoomIn(Zoom currentZoom) {
    // The loop relies on the preset ratios being in ascending order.
    double[] zoomIncrements = getZoomIncrements();
    int length = zoomIncrements.length;
    double currentLevel = currentZoom.getLevel();
    // If no preset is above the current level, the result stays at the largest preset.
    double newLevel = getMaxZoomLevel();
    for (int i = 0; i < length; i++) {
      // Strictly greater, so a level equal to a preset moves to the next one. With presets 1.0 and
      // 1.2, level 1.0 gives 1.2.
      if (currentLevel < zoomIncrements[i]) {
        newLevel = zoomIncrements[i];
        break;
      }
    }
    return new Zoom(newLevel);
  }

  private static Zoom getNextZoomOut(Zoom currentZoom) {
    double[] zoomIncrements = getZoomIncrements();
    int length = zoomIncrements.length;
    double currentLevel = currentZoom.getLevel();
    // If no preset is below the current level, the result stays at the smallest preset.
    double newLevel = getMinZoomLevel();
    // Scans from the top, so it picks the largest preset below the current level.
    for (int i = length - 1; i >= 0; i--) {
      if (currentLevel > zoomIncrements[i]) {
        newLevel = zoomIncrements[i];
        break;
      }
    }
    return new Zoom(newLevel);
  }

  public static double getMaxZoomLevel() {
    double[] zoomIncrements = getZoomIncrements();
    // Takes the last element as the maximum, which needs ascending order. An empty preset array
    // throws ArrayIndexOutOfBoundsException here and in getMinZoomLevel.
    return zoomIncrements[zoomIncrements.length -1];
  }

  public static double getMinZoomLevel() {
    return getZoomIncrements()[0];
  }

  /**
   * Zoom the shape by the zoom level, dispatching on its type.
   * Unknown shapes are logged and returned unchanged.
   */
  public static Shape zoomDisp(Shape shape, Zoom zoom) {
    // A level that rounds to 100% returns the same shape object, not a copy.
    if (! zoom.isZoomed())
      return shape;

    double zoomLevel = zoom.getLevel();
    // The order matters because instanceof also matches subclasses. The first matching branch
    // wins.
    if (shape instanceof Line2D)
      return zoom( (Line2D) shape, zoomLevel);
    if (shape instanceof Arc2D)
      return zoom( (Arc2D) shape, zoomLevel);
    if (shape instanceof Ellipse2D)
      return zoom( (Ellipse2D) shape, zoomLevel);
    if (shape instanceof Rectangle2D)
      return zoom( (Rectangle2D) shape, zoomLevel);
    if (shape instanceof RoundRectangle2D)
      return zoom( (RoundRectangle2D) shape, zoomLevel);
    if (shape instanceof Rectangle)
      return zoom( (Rectangle) shape, zoomLevel);
    if (shape instanceof Polygon)
      return zoom( (Polygon) shape, zoomLevel);

    // Unmatched shapes are returned unscaled, so they draw at 100% while the others are zoomed.
    LogUtil.logErr("Zoomer.zoomdisp: shape not matched: " + shape);
    return shape;
  }


  public static Shape zoom(Line2D line, double factor) {
    // Scales about the origin (0,0), not about the shape's center.
    double newX1 = line.getX1() * factor;
    double newY1 = line.getY1() * factor;
    double newX2 = line.getX2() * factor;
    double newY2 = line.getY2() * factor;
    return new Line2D.Double(newX1, newY1, newX2, newY2);
  }

  public static Shape zoom(Arc2D arc, double factor) {
    double newX = arc.getX() * factor;
    double newY = arc.getY() * factor;
    double newWidth = arc.getWidth() * factor;
    double newHeight = arc.getHeight() * factor;
    // Angles and arc type are kept. Only the bounding box scales.
    return new Arc2D.Double(newX, newY, newWidth, newHeight, arc.getAngleStart(),
                       arc.getAngleExtent(), arc.getArcType());
  }


  public static Shape zoom(Ellipse2D ellipse, double factor) {
    double newX = ellipse.getX() * factor;
    double newY = ellipse.getY() * factor;
    double newWidth = ellipse.getWidth() * factor;
    double newHeight = ellipse.getHeight() * factor;
    return new Ellipse2D.Double(newX, newY, newWidth, newHeight);
  }

  public static Rectangle2D zoom(Rectangle2D rect, double factor) {
    double newX = rect.getX() * factor;
    double newY = rect.getY() * factor;
    double newW = rect.getWidth() * factor;
    double newH = rect.getHeight() * factor;
    return new Rectangle2D.Double(newX, newY, newW, newH);
  }

  public static RoundRectangle2D zoom(RoundRectangle2D rect, double factor) {
    double newX = rect.getX() * factor;
    double newY = rect.getY() * factor;
    double newW = rect.getWidth() * factor;
    double newH = rect.getHeight() * factor;
    double newRW = rect.getArcWidth() * factor;
    double newRH = rect.getArcHeight() * factor;
    return new RoundRectangle2D.Double(newX, newY, newW, newH, newRW, newRH);
 }

  public static Rectangle zoom(Rectangle rect, double factor) {
    // Each value is truncated to int separately, so x=3 with factor 1.5 gives 4 and width 3 gives
    // 4. Edges can drift by a pixel.
    int newX = (int) (rect.x * factor);
    int newY = (int) (rect.y * factor);
    int newW = (int) (rect.width * factor);
    int newH = (int) (rect.height * factor);
    return new Rectangle(newX, newY, newW, newH);
  }

  public static Shape zoom(Polygon polygon, double factor) {
    int count = polygon.npoints;
    int[] newXs = new int[count];
    int[] newYs = new int[count];
    for (int i = 0; i < count; i++) {
      // Truncation per vertex, as in the Rectangle overload.
      newXs[i] = (int) (polygon.xpoints[i] * factor);
      newYs[i] = (int) (polygon.ypoints[i] * factor);
    }
    return new Polygon(newXs, newYs, newXs.length);
  }

  /**
   * Zoom given rectangle and keep the center in the same coordinates.
   * @param rect
   * @param zoomRatio
   * @return
   */
  public static Rectangle2D zoomCentered(Rectangle2D rect, double zoomRatio) {
    return zoomCentered(rect, zoomRatio, null, null);
  }

  /**
   * Zoom given rectangle and keep the center in the same coordinates.
   * @param rect
   * @param zoomRatio
   * @return
   */
  public static Rectangle2D zoomCentered(Rectangle2D rect, double zoomRatio, ZoomOriginStorage zoomOriginStorage, Zoom newZoom) {
    // The size divides by the ratio. With ratio 2, a 100x100 rect at (0,0) becomes 50x50, and the
    // origin moves by half the size change, to (25,25), keeping the center at (50,50).
    double scale = 1.0 / zoomRatio;
    double width = rect.getWidth() * scale;
    double height = rect.getHeight() * scale;
    double deltaWidth = width - rect.getWidth();
    double deltaHeight = height - rect.getHeight();
    double x = rect.getX() - .5 * deltaWidth;
    double y = rect.getY() - .5 * deltaHeight;
    return new Rectangle2D.Double(x, y, width, height);
 }

  /**
   *
   * @param p      the initial point to be zoomed
   * @param factor the factor to zoom by.
   * @return the zoomed point.
   */
  public static Point2D zoom(Point2D p, double factor) {
    return new Point2D.Double(p.getX() * factor, p.getY() * factor);
  }

  /**
   *
   * @param p      the initial point to be zoomed
   * @param factor the factor to zoom by.
   * @return the zoomed point.
   */
  public static Point zoom(Point p, double factor) {
    // Truncates toward zero, so unZoom of a zoomed Point may not return the exact original.
    return new Point( (int) (p.getX() * factor), (int) (p.getY() * factor));
  }

  /**
   * Get zoomed d.
   *
   * @param d      the initial dimension to be zoomed
   * @param factor the factor to zoom by.
   * @return the zoomed dimension.
   */
  public static Dimension zoom(Dimension d, double factor) {
    return new Dimension( (int) (d.getWidth() * factor),
        (int) (d.getHeight() * factor));
  }

  public static Point unZoom(Point p, double factor) {
    // A factor of 0 divides to infinity, and the int cast then gives Integer.MAX_VALUE.
    return zoom(p, 1/factor);
  }

  public static Rectangle unZoom(Rectangle rect, Zoom zoom) {
    // A level of 0 gives infinity, as in unZoom(Point).
    double zmLevel = 1/ zoom.getLevel();
    return zoom(rect, zmLevel);
  }

  /**
   * Get % level for Maximum Zoom.
   */
  public static int getMaxPercentLevel() {
    // Truncates, so a max ratio of 2.999 reports 299%.
    return (int) (getMaxZoomLevel() * 100);
  }

  public static int getMinPercentLevel() {
    return (int) (getMinZoomLevel() * 100);
  }

  /**
   * Determine if a new zoom level is within range (inclusive) of supported zoom levels.
   */
  public static boolean isWithinRange(double newLevel) {
    // Inclusive at both ends, so the exact min and max presets count as in range.
    return getMinZoomLevel() <= newLevel && newLevel <= getMaxZoomLevel();
  }

  /**
   * Get localized message for out of range zoom percent levels.
   */
  public static String getOutOfRangeMsg(int levelPercent) {
    // Message reads "<level>% <phrase> <min>% <and> <max>%." with both phrases taken from
    // resources.
    return levelPercent + "% " + FileHelper.getRes("err.zoom.out.range.phrase")
        + " " + getMinPercentLevel() + "% "
        + FileHelper.getRes("and") + " " + getMaxPercentLevel() + "%.";
  }
}
