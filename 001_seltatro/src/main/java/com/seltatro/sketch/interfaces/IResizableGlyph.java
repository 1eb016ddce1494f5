/*
 * Glyph resizing: find the anchor under a point, derive a resize rectangle from it and a start
 * point, then apply it.
 */
package com.seltatro.sketch.interfaces;

import com.seltatro.sketch.glyph.AnchorGlyph;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

public interface IResizableGlyph {
    public AnchorGlyph getSelectedAnchor(Point2D pt);
    public Rectangle getResizeRect(AnchorGlyph anchor, Point startPt);
    public void resize(Rectangle resizeRect);
}
