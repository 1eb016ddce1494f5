/*
 * Lets a panel receive the zoom toolbar that should drive it.
 */
package com.seltatro.sketch.zoom;

public interface IZoomablePanel {
    public void setZoomToolbar(ZoomToolbar toolbar);
}
