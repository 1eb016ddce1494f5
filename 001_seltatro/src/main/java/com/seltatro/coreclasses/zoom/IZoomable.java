/*
 * Lets an object hold a Zoom that callers replace and read back.
 */
package com.seltatro.coreclasses.zoom;

public interface IZoomable{
	public void setZoom(Zoom newZoom);
	public Zoom getZoom();
}
