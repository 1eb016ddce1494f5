/*
 * Helpers for drawing glyph content onto a Graphics2D at a given zoom. drawPreImaged takes the
 * glyph's position from getBounds, which uses Glyph bounds when present and ISized preferred
 * bounds otherwise. A scalable glyph supplies an image already sized for the zoom, which is drawn
 * at the zoomed position. Any other glyph goes to drawSimplePreImaged, which draws its single
 * image as-is at zoom one and otherwise scales it bicubically while drawing. drawMixedItems walks
 * a list of IDrawables and Shapes in order, delegating to each and logging anything else.
 */
package com.seltatro.sketch.support;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.interfaces.IPreImagedScalableGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.util.LogUtil;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.util.Iterator;
import java.util.List;

//can be used to help in the draw method of IDrawable
public class DrawableUtil
{
	public static void drawPreImaged(IPreImagedGlyph pPreGlyph, Graphics2D pG2, Zoom pZoom)
	{
		Rectangle2D preferredBounds = getBounds(pPreGlyph);

		// The position is truncated before it is multiplied by the zoom: an x of 10.7 at level 2
		// is drawn at 20, not 21.
		int x = (int)preferredBounds.getX();
		int y = (int)preferredBounds.getY();

		double zoomLevel = pZoom.getLevel();

		if(pPreGlyph instanceof IPreImagedScalableGlyph)
		{
			IPreImagedScalableGlyph scalableGlyph = (IPreImagedScalableGlyph)pPreGlyph;

			// The image already has the zoomed size, so only its position is scaled here.
			pG2.drawImage( scalableGlyph.getImageZoomed(pZoom) , (int)(x * zoomLevel), (int)(y * zoomLevel), null);
		}
		else

		{
			drawSimplePreImaged(pPreGlyph, pG2, pZoom);
		}
	}

	public static void drawSimplePreImaged(IPreImagedGlyph pPreGlyph, Graphics2D pG2, Zoom pZoom)
	{
		Rectangle2D preferredBounds = getBounds(pPreGlyph);

		int x = (int)preferredBounds.getX();
		int y = (int)preferredBounds.getY();

		// At zoom one the image is drawn at its bounds position and no transform is built.
		if(pZoom.isOne())
		{
			pG2.drawImage( pPreGlyph.getImage() , x, y, null);
		}
		else
		{
			double zoomLevel = pZoom.getLevel();

			AffineTransform tx = new AffineTransform();

			tx.scale(zoomLevel, zoomLevel);

			AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);

			// The op scales only the pixels, so the position is multiplied by the zoom level
			// separately to place the glyph where its bounds fall at this zoom.
			pG2.drawImage( pPreGlyph.getImage() , txOp, (int)(x * zoomLevel), (int)(y * zoomLevel));
		}
	}

	//either an IDrawable or a Shape
	public static void drawMixedItems(List pMixedItems, Graphics2D pG2, Zoom pZoom)
	{
		Iterator i = pMixedItems.iterator();

		while(i.hasNext())
		{
			Object next = i.next();

			// This check comes before the Shape check, so an item that is both is drawn through
			// its own draw method.
			if(next instanceof IDrawable)
				((IDrawable)next).draw(pG2, pZoom);

			else if(next instanceof Shape)
				pG2.draw((Shape)next);

			else
				LogUtil.logErr("DrawableUtil.err: Unrecognized Item. Could not draw: " + next.getClass().getSimpleName());
		}
	}

	private static Rectangle2D getBounds(IPreImagedGlyph pPreGlyph)
	{
		// A glyph that is not a Glyph is cast to ISized, so it must implement ISized or a
		// ClassCastException is thrown.
		return (pPreGlyph instanceof Glyph) ? ((Glyph)pPreGlyph).getBounds2D() : ((ISized)pPreGlyph).getPreferredBounds();
	}
}
