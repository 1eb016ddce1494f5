/*
 * Static helpers that paint onto a Graphics2D. One draws a glyph's prepared image at its bounds,
 * scaling it bicubically when the zoom is not one. The other walks a mixed list, painting
 * IDrawable items with the zoom and plain Shapes as outlines.
 */
package com.seltatro.sketch.support;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.util.LogUtil;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.util.Iterator;
import java.util.List;

public class DrawableUtil {

	public static void drawPreImaged(IPreImagedGlyph preGlyph, Graphics2D g2, Zoom zoom) {
		Rectangle2D bounds = getBounds(preGlyph);
		// Bounds are truncated to whole pixels before use, so an x of 10.7 becomes 10.
		int x = (int) bounds.getX();
		int y = (int) bounds.getY();

		if (zoom.isOne()) {
			g2.drawImage(preGlyph.getImage(), x, y, null);
		} else {

			// transform function that will do the scaling for us later
			double zoomLevel = zoom.getLevel();
			AffineTransform tx = new AffineTransform();
			tx.scale(zoomLevel, zoomLevel); // this is the
			// scaling
			// transformation
			AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);

			// draw the image
			g2.drawImage(preGlyph.getImage(), txOp, (int) (x * zoomLevel), (int) (y * zoomLevel));
		}
	}

	public static void drawMixedItems(List mixedItems, Graphics2D g2, Zoom zoom) {
		Iterator it = mixedItems.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// IDrawable is tested first, so an item that is also a Shape is drawn by its own draw
			// method, with the zoom.
			if (obj instanceof IDrawable) {
				IDrawable idrawObj = (IDrawable) obj;
				idrawObj.draw(g2, zoom);
			} else if (obj instanceof Shape) {
				Shape shp = (Shape) obj;
				g2.draw(shp);
			} else
				LogUtil.logErr("DrawableUtil.err: Unrecognized Item. Could not draw: " + obj.getClass().getSimpleName());
		}
	}

	private static Rectangle2D getBounds(IPreImagedGlyph preGlyph) {
		Rectangle2D bounds = null;
		if (preGlyph instanceof Glyph) {
			Glyph glyph = (Glyph) preGlyph;
			bounds = glyph.getBounds2D();
		} else {
			// Anything that is not a Glyph must implement ISized, or this cast throws
			// ClassCastException.
			ISized sz = (ISized) preGlyph;
			bounds = sz.getPreferredBounds();
		}
		return bounds;
	}

}
