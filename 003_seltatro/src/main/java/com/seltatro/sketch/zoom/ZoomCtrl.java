package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.MathUtil;

import java.awt.geom.Rectangle2D;

/**
 * Works out the visible rectangle for each zoom step and keeps the zoom centre stable from one
 * step to the next.
 */
public class ZoomCtrl {
    private Diagram diagram_;
    private double lastZm_;

    // Zooming centre = idealRect_ centre
    // Temporary centre (when out of bounds) = newRect_ centre
    private Rectangle2D idealRect_;
    private Rectangle2D newRect_;

    private boolean zoomingInProgress_= false;
    private Rectangle2D lastZmRect;

    /**
     * Constructor.
     */
    public ZoomCtrl(Diagram diagram) {
        setDiagram(diagram);
    }

    private void setDiagram(Diagram diagram) {
        diagram_ = diagram;
        // Default starting zoom
        lastZm_ = diagram_.getZoom().getLevel();
    }

    public Rectangle2D getZoomedRect(
            double newZm, Rectangle2D currentRect) {
        // lastZm_ is updated only after doCalcs, which still needs the previous level to work out
        // the ratio.
        doCalcs(newZm, currentRect);
        lastZm_ = newZm;
        return newRect_;
    }

    public void reset() {
        // Ignored while a zoom is in progress, so the centre stays fixed across consecutive steps.
        if (!zoomingInProgress_) {
            idealRect_ = null;
            diagram_.getZoomOriginStorage().clear();
        }
    }

    // While zooming is in progress, reset() keeps the ideal rect and stored origins
    public void setZoomingInProgress(boolean zoomingInProgress) {
        zoomingInProgress_= zoomingInProgress;
    }

    private void doCalcs(
            double newZm, Rectangle2D currentRect) {

        ZoomOriginStorage zoomOriginStorage = diagram_.getZoomOriginStorage();
        Rectangle2D storedRect = zoomOriginStorage.getZoomRect(new Zoom(newZm));
        if (storedRect == null) {
            // Zoom centre = idealRect_ centre
            // Calculate temp rect
            double zoomRatio = newZm / lastZm_;

            // Uses the ideal centre when there is one, so clamping in an earlier step does not
            // shift the zoom centre.
            Rectangle2D lastRect = (idealRect_ != null) ? idealRect_ : currentRect;

            Rectangle2D zmRect = Zoomer.zoomCentered(lastRect, zoomRatio, zoomOriginStorage, new Zoom(newZm));

            // Calculate ideal rect
            idealRect_ = Zoomer.zoom(zmRect, zoomRatio);

            // Consider ideal rect vs accessible diag area
            Rectangle2D bounds = MathUtil.dupRect(diagram_.getBounds2D());
            // Adds 200 units to the width and height so the view can scroll past the diagram's
            // right and bottom edges.
            Rectangle2D withMargins = new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth() + 200, bounds.getHeight() + 200);

            Rectangle2D zmBounds = Zoomer.zoom(withMargins, newZm);
            boolean inBounds = zmBounds.contains(
                    idealRect_.getX(), idealRect_.getY(),
                    idealRect_.getWidth(), idealRect_.getHeight());
            if (inBounds) {
                // Ideal rect is in limits
                newRect_ = MathUtil.dupRect(idealRect_);
                // Stored origins are dropped once the view is back in bounds.
                zoomOriginStorage.clear();
            }
            else {
                // Ideal rect is outside limits
                newRect_ = getInBoundsRect(idealRect_, zmBounds);
                // Records the origin at both levels so that zooming back goes to the same clamped
                // place; putZoomRect keeps the first entry for a level.
                zoomOriginStorage.putZoomRect(new Zoom(lastZm_), lastZmRect);
                zoomOriginStorage.putZoomRect(new Zoom(newZm), newRect_);
            }
        }
        else {
            // This zoom has been done before,
            //  need to zoom to the same origin
            newRect_ = storedRect;
            idealRect_ = null;
        }
        lastZmRect = MathUtil.dupRect(newRect_);
    }

    private Rectangle2D getInBoundsRect(
            Rectangle2D rect, Rectangle2D bounds) {
        // Move rect into bounds

        double rectX = rect.getX();
        double rectY = rect.getY();
        double rectW = rect.getWidth();
        double rectH = rect.getHeight();
        double rectMaxX = rect.getMaxX();
        double rectMaxY = rect.getMaxY();

        double boundsMaxX = bounds.getMaxX();
        double boundsMaxY = bounds.getMaxY();
        double boundsH = bounds.getHeight();
        double boundsW = bounds.getWidth();

        // If rect bigger than bounds, return max rect
        boolean oversized = ((rectW >= boundsW) || (rectH >= boundsH));
        // With an oversized rectangle no shift can fit it, so the whole bounds area is used.
        if (oversized) return getMaxRect(bounds);

        double x = rectX;
        double y = rectY;

        // 1) Check right
        if (rectMaxX > boundsMaxX) {
            x = rectX - (rectMaxX - boundsMaxX);
        }

        // 2) Check down
        if (rectMaxY > boundsMaxY) {
            y = rectY - (rectMaxY - boundsMaxY);
        }

        // 3) Check left
        if (rectX < 0) {
            x = 0;
        }

        // 4) Check up
        if (rectY < 0) {
            y = 0;
        }

        Rectangle2D inBounds = new Rectangle2D.Double(
                x, y, rect.getWidth(), rect.getHeight());
        return inBounds;
    }

    private Rectangle2D getMaxRect(Rectangle2D bounds) {
        Rectangle2D maxRect = new Rectangle2D.Double(
                0, 0,
                bounds.getWidth() -2, bounds.getHeight() -2);
        return maxRect;
    }
}
