/*
 * Builds eight resize handles around a rectangle and turns a drag of one handle into a new
 * rectangle. getAnchors stores the rectangle and rebuilds the handle list, and getResizeRect then
 * reads that stored rectangle, so getAnchors must be called first for the rectangle being resized.
 * The selected handle's position string decides which edges follow the drag point while the
 * opposite edges stay where they were.
 */
package com.seltatro.sketch.object;

import com.seltatro.sketch.glyph.AnchorGlyph;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class AnchorSelect
	{
	/**
	 * The rectangle from the latest getAnchors call; getResizeRect uses it as the base for every
	 * resize.
	 */
	private Rectangle objRect_ = new Rectangle();
	private List<AnchorGlyph> anchors_ = new ArrayList<AnchorGlyph>();

	/**
	 * Position tags carried by each handle; getResizeRect matches them with equals, so the strings
	 * must stay identical in both places.
	 */
	public final static String POS_NW = "NW";
	public final static String POS_N = "N";
	public final static String POS_NE = "NE";
	public final static String POS_E = "E";
	public final static String POS_SE = "SE";
	public final static String POS_S = "S";
	public final static String POS_SW = "SW";
	public final static String POS_W = "W";

	public List<AnchorGlyph> getAnchors(Rectangle objRect)
		{
		// Keeps the caller's Rectangle object itself rather than a copy.
		objRect_ = objRect;
		buildAnchors();
		return anchors_;
		}

	public Rectangle getResizeRect(AnchorGlyph selectedAnchor, Point dragPt, double zoomLevel)
		{
		// alias

		Rectangle zoomedRect = objRect_;

		// object limits

		int x1 = zoomedRect.x;
		int y1 = zoomedRect.y;
		// Edges are kept as opposite corners, e.g. a rectangle at (10,20) sized 100x50 gives x2 =
		// 110 and y2 = 70.
		int x2 = x1 + zoomedRect.width;
		int y2 = y1 + zoomedRect.height;

		// drag point

		int dragX = (int) dragPt.getX();
		int dragY = (int) dragPt.getY();

		// edge adjust

		String posStr = selectedAnchor.getPosStr();

		// NW

		if (posStr.equals(POS_NW))
			{
			// A corner handle moves two edges at once; the right and bottom edges stay fixed here.
			x1 = dragX;
			y1 = dragY;
			}

		// N

		if (posStr.equals(POS_N))
			{
			y1 = dragY;
			}
		// NE

		if (posStr.equals(POS_NE))
			{
			x2 = dragX;
			y1 = dragY;
			}
		// E

		if (posStr.equals(POS_E))
			{
			x2 = dragX;
			}
		// SE

		if (posStr.equals(POS_SE))
			{
			x2 = dragX;
			y2 = dragY;
			}
		// S

		if (posStr.equals(POS_S))
			{
			y2 = dragY;
			}
		// SW

		if (posStr.equals(POS_SW))
			{
			x1 = dragX;
			y2 = dragY;
			}
		// W

		if (posStr.equals(POS_W))
			{
			x1 = dragX;
			}
		// rectangle
		
		int width = (x2 - x1);
		int height = (y2 - y1);
		
		return new Rectangle(x1, y1, width, height);
		}


	private void buildAnchors()
		{
		// A fresh list on each call, so a list returned earlier is not changed by a later rebuild.
		anchors_ = new ArrayList<AnchorGlyph>();

		int x = objRect_.x;
		int y = objRect_.y;
		int maxY = (int) objRect_.getMaxY();
		int maxX = (int) objRect_.getMaxX();
		// The double centers are truncated, e.g. x = 10 with width 5 gives 12.5 and then 12.
		int midX = (int) objRect_.getCenterX();
		int midY = (int) objRect_.getCenterY();

		// Handles are added clockwise starting at the top-left corner.
		anchors_.add(getAnchor(x, y, POS_NW));
		anchors_.add(getAnchor(midX, y, POS_N));
		anchors_.add(getAnchor(maxX, y, POS_NE));
		anchors_.add(getAnchor(maxX, midY, POS_E));
		anchors_.add(getAnchor(maxX, maxY, POS_SE));
		anchors_.add(getAnchor(midX, maxY, POS_S));
		anchors_.add(getAnchor(x, maxY, POS_SW));
		anchors_.add(getAnchor(x, midY, POS_W));
		}

	private AnchorGlyph getAnchor(int centerX, int centerY, String posStr)
		{
		Point pt = new Point(centerX, centerY);
		return new AnchorGlyph(pt, posStr);
		}
	}
