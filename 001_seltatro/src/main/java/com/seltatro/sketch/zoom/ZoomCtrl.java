package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.MathUtil;

import java.awt.geom.Rectangle2D;

/**
 * Works out the visible rect for each zoom step of one diagram, kept inside the zoomed diagram
 * bounds.
 */
public class ZoomCtrl {
    private Diagram diagram_;
    private double lastZm_;
    private Rectangle2D idealRect_;
    private Rectangle2D newRect_;
    private boolean zoomingInProgress_ = false;

    public ZoomCtrl(Diagram diagram) {
        setDiagram(diagram);
    }

    private void setDiagram(Diagram diagram) {
        diagram_ = diagram;
        // Seeds the ratio base so the first getZoomedRect scales from the diagram's current level.
        lastZm_ = diagram_.getZoom().getLevel();
    }

    // get (and remember) a zoomed rect.
    // if zooming in progress then we will reuse the idealRect, which means
    // we can zoom rect using the same rect repeatedly, rather than just once and its natural decrement to the minimum rect.
    // If zooming not in progress we use the passed in currentRect
    public Rectangle2D getZoomedRect(double newZm, Rectangle2D currentRect) {
        doCalcs(newZm, currentRect);
        // Must come after doCalcs, which divides by the previous level; swapping the order would
        // give a ratio of 1.
        lastZm_ = newZm;
        return newRect_;
    }

    public void clearIdealRect() { // we only clear this if zooming not in progress
        if (! zoomingInProgress_) {
            idealRect_ = null;
        }
    }

    public void setZoomingInProgress(boolean zoomingInProgress) {
        zoomingInProgress_ = zoomingInProgress;
    }

    // do the whole calc in one method, set newRect_
    private void doCalcs(double newZm, Rectangle2D currentRect) {
        // Example: going from 1.0 to 2.0 gives a ratio of 2.0. A zero lastZm_ would make this
        // infinite.
        double zoomRatio = newZm / lastZm_;
        // While a zoom is in progress the unclamped ideal rect is reused, so clamping one step
        // does not compound into the next.
        Rectangle2D lastRect =(idealRect_ != null) ? idealRect_ : currentRect;
        Rectangle2D zmRect = Zoomer.zoomCentered(lastRect, zoomRatio);
        // The ideal rect is kept before clamping; only newRect_ is clamped.
        idealRect_ = Zoomer.zoom(zmRect, zoomRatio);
        // get rect for new zoom level, plus margin, so it's not too small
        Rectangle2D bounds = MathUtil.dupRect(diagram_.getBounds2D());
        Rectangle2D withMargins = new Rectangle2D.Double(bounds.getX(), bounds.getY(),
                bounds.getWidth() + 200.0, bounds.getHeight() + 200.0);
        Rectangle2D zmBounds = Zoomer.zoom(withMargins, newZm);
        boolean inBounds = zmBounds.contains(idealRect_.getX(), idealRect_.getY(), idealRect_.getWidth(), idealRect_.getHeight());
        if(inBounds) {
            newRect_ = MathUtil.dupRect(idealRect_);
        } else {
            newRect_ = getInBoundsRect(idealRect_, zmBounds); // idealRect_ is out of bounds
        }
    }

    // make sure rect is completely within bounds, no overlaps
    // note we don't test for smallest rect, see {@link ZoomCtrl.getZoomedRect(double, Rectangle2D)}
    private Rectangle2D getInBoundsRect(Rectangle2D rect, Rectangle2D bounds) {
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
        // If the rect is as wide or as tall as the bounds, it cannot be shifted to fit.
        boolean oversized = rectW >= boundsW || rectH >= boundsH;
        if (oversized) { // give max rect
            return getMaxRect(bounds);
        } else { // normal in bounds
            double x = rectX;
            double y = rectY;
            // fit x
            if (rectMaxX > boundsMaxX) {
                // Shifts left by the overhang, keeping the width: with max 1200 against bounds
                // 1000, x moves back by 200.
                x = rectX - (rectMaxX - boundsMaxX);
            }
            // fit y
            if ( rectMaxY > boundsMaxY ) {
                y = rectY - (rectMaxY - boundsMaxY);
            }
            // don't go into negative zone
            if (rectX < 0) {
                x = 0;
            }
            if (rectY < 0) {
                y = 0;
            }
            // build rect
            return new Rectangle2D.Double(x, y, rect.getWidth(), rect.getHeight());
        }
    }
    
    // note this sets the rect to be a little smaller than the given bounds, not exactly same size.
    private Rectangle2D getMaxRect(Rectangle2D bounds) {
        // Anchored at the origin, 2 units smaller than the bounds on each axis.
        Rectangle2D maxRect = new Rectangle2D.Double(0, 0,
                bounds.getWidth() - 2,
                bounds.getHeight() - 2);
        return maxRect;
    }
}
