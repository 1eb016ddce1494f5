/*
 * Produces concentric filled rounded rectangles that highlight a given rectangle, in blue, green
 * or a lighter blue set. The rectangle is stored one pixel larger, and one shape list is kept and
 * changed in place across calls. If the list is non-empty and the rectangle matches, the previous
 * list is returned unchanged. Otherwise each ring is updated or created, and surplus entries are
 * trimmed.
 */
package com.seltatro.sketch.j2d.highLight;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.GeometryHelper;
import com.seltatro.sketch.j2d.EnhancedShape;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.shape.helper.FillRectHelper;

import java.awt.Color;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

public class RoundRectHighLighter {

  private void setRect(RoundRectangle2D newRect) {
    // Width and height are stored one larger than given; isRectSame compares this enlarged copy
    // with the new rectangle.
    this.rect = new RoundRectangle2D.Double(
        newRect.getX(),
        newRect.getY(),
        newRect.getWidth() + 1,
        newRect.getHeight() + 1,
        newRect.getArcWidth(),
        newRect.getArcHeight()
    );
  }

  public boolean isRectSame(RoundRectangle2D newRect) {
    return GeometryHelper.isRectSame(this.rect, newRect);
  }

  private boolean canReuseShapes(
      RoundRectangle2D newRect
  ) {
    // An empty list means no rings have been built yet, so nothing can be reused.
    if (this.selectionShapes.isEmpty()) {
      return false;
    }
    boolean isSameRect = this.isRectSame(newRect);
    if (!isSameRect) {
      return false;
    }
    return true;
  }

  public List<IDrawable> getHilightShapes(RoundRectangle2D roundRect, Zoom zoom) {
    if (this.canReuseShapes(roundRect)) {
      return selectionShapes;
      // don't update anything
    }

    this.setRect(roundRect);
    // Ring i grows by count - i, so the first colour becomes the outermost ring, with offsets 4,
    // 3, 2 and 1.
    int count = 4;
    int i = 0;
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightD());
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightC());
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightB());
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightA());
    return this.selectionShapes;
  }

  public List<IDrawable> getHilightShapesGreen(RoundRectangle2D roundRect, Zoom zoom) {
    if (this.canReuseShapes(roundRect)) {
      return selectionShapes;
      // don't update anything
    }

    this.setRect(roundRect);
    int count = 5;
    int i = 0;
    this.updateHighlightRect(i++, count, Colors.getGreenUltraLight());
    this.updateHighlightRect(i++, count, Colors.getGreenVeryLight());
    this.updateHighlightRect(i++, count, Colors.getGreenLighter());
    this.updateHighlightRect(i++, count, Colors.getGreenLight());
    this.updateHighlightRect(i++, count, Colors.getGreenLight());
    return this.selectionShapes;
  }

  /**
   * Three rings from offset 3 down to 1.
   */
  public List<IDrawable> getHilightShapesLite(RoundRectangle2D roundRect, Zoom zoom) {
    if (this.canReuseShapes(roundRect)) {
      return selectionShapes;
      // don't update anything
    }

    this.setRect(roundRect);
    int count = 3;
    int i = 0;
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightD());
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightC());
    this.updateHighlightRect(i++, count, Colors.getBlueHiLightB());
    return this.selectionShapes;
  }

  private void updateHighlightRect(int i, int count, Color color) {
    EnhancedShape eShape = null;
    int offset = count - i;
    // assume it increments later but never decrements
    if (i < selectionShapes.size()) {
      EnhancedShape currentE_Shape = (EnhancedShape) selectionShapes.get(i);
      FillRectHelper.updateFillRectShape(currentE_Shape, this.rect, offset, color);
      eShape = currentE_Shape;
    } else {
      eShape = FillRectHelper.createFillRectShape(this.rect, offset, color);
      selectionShapes.add(eShape);
    }
    // After the last ring, entries beyond count are removed. For example, after a green call
    // leaves 5 shapes, a lite call keeps only the first 3.
    if (i == count - 1 && selectionShapes.size() > count) {
      selectionShapes.subList(count, selectionShapes.size()).clear();
    }
  }

  // state
  private RoundRectangle2D rect;
  /**
   * One list is shared by all three styles and returned directly to callers, who see later
   * in-place updates.
   */
  private ArrayList<IDrawable> selectionShapes = new ArrayList<IDrawable>();
}
