/*
 * Lets callers ask a diagram holder to zoom by an integer amount.
 */
package com.seltatro.sketch.interfaces;

public interface IDiagramContainer {
    public void doZoom(int zoomAmt);
}
