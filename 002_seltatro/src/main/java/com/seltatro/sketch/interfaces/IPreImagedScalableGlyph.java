package com.seltatro.sketch.interfaces;

import com.seltatro.coreclasses.zoom.Zoom;

import java.awt.image.BufferedImage;

//if a glyph is scalable, and the image needs to change when the pxm is being drawn
public interface IPreImagedScalableGlyph
{
	/**
	 * Returns the image for the given zoom, so the drawer places it at the zoomed position without
	 * scaling it again.
	 */
	public BufferedImage getImageZoomed(Zoom pZoom);
}
