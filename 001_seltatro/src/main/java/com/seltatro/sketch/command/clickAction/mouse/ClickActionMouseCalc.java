/*
 * Maps a click action's drawing rectangle into mouse coordinates: getMouseRect hands the rectangle
 * and the glyph origin to GeometryHelper.move, then scales the result by the zoom level.
 */
package com.seltatro.sketch.command.clickAction.mouse;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.core.GeometryHelper;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class ClickActionMouseCalc {
    private Zoom zoom;
    private Point2D glyphOrigin;

    public ClickActionMouseCalc(Point2D glyphOrigin, Zoom zoom) {
        setGlyphOrigin(glyphOrigin);
        setZoom(zoom);
    }

    private void setGlyphOrigin(Point2D glyphOrigin) {
        this.glyphOrigin = glyphOrigin;
    }

    /**
     * The zoom level is read from the Zoom object on every call, so a zoom change after
     * construction shows up in the next result.
     */
    public Rectangle2D getMouseRect(Rectangle2D drawRect) {
        Rectangle2D absRect = GeometryHelper.move(drawRect, glyphOrigin);
        Rectangle2D zmRect = Zoomer.zoom(absRect, getZoomLevel()); //Zoom the bounds according to the current zoom level
        return zmRect;
    }

    private void setZoom(Zoom zoom) {
        this.zoom = zoom;
    }

    private double getZoomLevel() {
        return zoom.getLevel();
    }
}
