/*
 * Process-wide holder for one IZoomToolbar: the single instance keeps whichever toolbar was last
 * set, and is null until setZoomToolbar runs.
 */
package com.seltatro.sketch.zoom;

public final class ZoomToolbarServer
{
	private static final ZoomToolbarServer instance = new ZoomToolbarServer();
	private IZoomToolbar zoomToolbar;

	public static ZoomToolbarServer getInstance()
	{
		return instance;
	}

	public IZoomToolbar getZoomToolbar()
	{
		return zoomToolbar;
	}

	public void setZoomToolbar(IZoomToolbar zoomToolbar)
	{
		this.zoomToolbar = zoomToolbar;
	}
}
