/*
 * Caches rendered images of one glyph, keyed by zoom percent, with the 100% entry serving as the
 * base for every other size. getImage returns the cached entry for a zoom's percent when there is
 * one; otherwise it scales the base image bicubically, stores the result and returns it. Each
 * percent is therefore rendered once until clearImages empties the map. The base image must be put
 * under 100 percent before any other zoom is requested, and getBaseImageExists checks for it.
 */
package com.seltatro.sketch.j2d.draw;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

public class GlyphStore
{
	/**
	 * Keys are Zoom.getPercent values, so two Zoom objects with the same percent share one entry.
	 */
	private final Map<Integer, BufferedImage> imageMap = new HashMap<Integer, BufferedImage>();

	public static final int ONE_HUNDRED_PERCENT = 100;

	public void put(Zoom pZoom, BufferedImage pImage)
	{
		imageMap.put(pZoom.getPercent(), pImage);
	}

	public BufferedImage getImage(Zoom pZoom)
	{
		BufferedImage existingImage = imageMap.get(pZoom.getPercent());

		if(existingImage != null)
			return existingImage;

		BufferedImage scaledImage = getScaledImage(pZoom);

		//now put for next call
		put(pZoom, scaledImage);

		return scaledImage;
	}

	public void clearImages()
	{
		imageMap.clear();
	}

	public boolean getBaseImageExists()
	{
		return imageMap.containsKey(GlyphStore.ONE_HUNDRED_PERCENT);
	}

	//scales the 100% base image to the given zoom
	private BufferedImage getScaledImage(Zoom pZoom)
	{
		BufferedImage baseImage = imageMap.get(GlyphStore.ONE_HUNDRED_PERCENT);

		double zoomLevel = pZoom.getLevel();

		// Sizes are truncated toward zero: a 25x10 base at level 1.5 becomes 37x15.
		int imageWidth = (int)(baseImage.getWidth() * zoomLevel);
		int imageHeight = (int)(baseImage.getHeight() * zoomLevel);

		BufferedImage scaledImage = GuiHelper.getBufferedImage(imageWidth, imageHeight, true);

		Graphics2D g2d = (Graphics2D)scaledImage.getGraphics();

		AffineTransform tx = new AffineTransform();

		tx.scale(zoomLevel, zoomLevel);

		// The transform scales about the origin, so drawing at 0,0 fills the new image from its
		// top-left corner.
		AffineTransformOp txOp = new AffineTransformOp(tx, AffineTransformOp.TYPE_BICUBIC);

		g2d.drawImage(baseImage, txOp, 0, 0);

		return scaledImage;
	}
}
