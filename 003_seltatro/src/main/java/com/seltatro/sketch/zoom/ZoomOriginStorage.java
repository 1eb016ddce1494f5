/*
 * Remembers view rectangles per zoom percentage, so returning to a stored percentage reuses the
 * same rectangle and origin.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.zoom.Zoom;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

public final class ZoomOriginStorage {
    private Map<Integer, Rectangle2D> extraLimitZoomOrigins
            = new HashMap<Integer, Rectangle2D>();

    public void clear() {
        // The map is replaced rather than emptied, so maps handed out earlier are not affected.
        this.extraLimitZoomOrigins = new HashMap<Integer, Rectangle2D>();
    }

    public Rectangle2D getZoomRect(Zoom zoom) {
        // Zoom levels with the same getPercent value share one entry.
        Integer zoomInt = zoom.getPercent();
        return this.extraLimitZoomOrigins.get(zoomInt);
    }

    public void putZoomRect(Zoom zoom, Rectangle2D zoomRect) {
        int percent = zoom.getPercent();
        // The first rect stored for a percentage wins; later puts are ignored until clear.
        if (!this.extraLimitZoomOrigins.containsKey(percent)) {
            this.extraLimitZoomOrigins.put(percent, zoomRect);
        }
    }
}
