package com.seltatro.sketch.core;

import com.seltatro.coreclasses.zoom.Zoomer;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A lasso for selecting multiple glyphs at once.
 */
public final class Lasso {

	private Point start_;
	private Point cursor_;
	private double zoomLevel_;

	/**
	 * Constructor.
	 *
	 * @param start Point
	 * @param zoomLevel double
	 */
	public Lasso(Point start, double zoomLevel) {
		zoomLevel_ = zoomLevel;
		start_ = new Point(start);
		// The cursor starts at the start point, so a lasso that is never dragged has zero size.
		cursor_ = new Point(start_);
	}

	/**
	 * Obtain the start point of the lasso.
	 *
	 * @return Point
	 */
	public Point getStart() {
		return new Point(start_);
	}

	/**
	 * Sets the cursor position.
	 *
	 * @param cursor Point
	 */
	public void setCursor(Point cursor) {
		// Stored without copying, so later changes to the caller's point move the cursor.
		cursor_ = cursor;
	}

	/**
	 * Obtain the cursor position.
	 *
	 * @return Point.
	 */
	public Point getCursor() {
		return new Point(cursor_);
	}

	/**
	 * Obtain the bounding rectangle of the lasso.
	 *
	 * @return Rectangle
	 */
	public Rectangle getBounds() {
		// Adding the cursor point normalises the rectangle, so dragging up or left still gives a
		// positive width and height.
		Rectangle rect = new Rectangle(start_);
		rect.add(cursor_);

		return rect;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Lasso start: " + start_ + ", cursor: " + cursor_;
	}

	/**
	 * Sets the selected flag of glyphs in the rectangle.
	 *
	 * @param allGlyphs List
	 * @param previouslySelectedGlyphs List
	 */
	public void setSelectedGlyphs(List allGlyphs, List previouslySelectedGlyphs) {

        setSelectedGlyphsDisp(allGlyphs, previouslySelectedGlyphs);

	}

	
	private void setSelectedGlyphsDisp(List allGlyphs, List previouslySelectedGlyphs) {
		// get previously selected list
		List prevSelNms = new ArrayList();
		if (previouslySelectedGlyphs != null){
	        for (Iterator itPrev = previouslySelectedGlyphs.iterator(); itPrev.hasNext();) {
	            Glyph prevGlyph = (Glyph) itPrev.next();
	            // Earlier selections are matched by name, so glyphs sharing a name with a selected
	            // glyph are also kept from being changed.
	            prevSelNms.add(prevGlyph.getName());
	        }
	    }


		// select those within
		Rectangle lassoBounds = getBounds();
		// The lasso is drawn in zoomed view space; dividing by the zoom level brings it back to
		// diagram space, where glyph bounds are held. A zoom level of 0 would divide by zero.
		Rectangle unzoomLassoRect = Zoomer.zoom(lassoBounds, 1 / zoomLevel_);
	    boolean mustEnclose = getMustEnclose();

		for (Iterator it = allGlyphs.iterator(); it.hasNext();) {
			Glyph glyph = (Glyph) it.next();

			// don't deselect those that were previously selected
			if (! prevSelNms.contains(glyph.getName())){
				// Everything not selected before is cleared first, so glyphs that leave the lasso
				// while dragging become unselected.
				glyph.setSelected(false);

				boolean selected = getGlyphSelected(unzoomLassoRect, glyph.getBounds2D(), mustEnclose);
	            if (selected){
	                glyph.setSelected(true);
	            }
			}
		}
	}


	private boolean getGlyphSelected(Rectangle unzoomedLassoBounds, Rectangle2D glyphBounds, boolean mustEnclose) {

	    if (mustEnclose){
            return unzoomedLassoBounds.contains(glyphBounds);
        }

        return unzoomedLassoBounds.intersects(glyphBounds);

    }

    private boolean getMustEnclose() {

        // if selection left-to-right, glyphs must be enclosed
        if (cursor_.getX() > start_.getX()){
            // Dragging to the right requires the whole glyph to be enclosed; dragging left, or not
            // moving sideways, needs only an overlap.
            return true;
        }

        return false;

    }
}
