/*
 * Contract for handing a zoom toolbar the Diagram it acts on.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.sketch.core.Diagram;

public interface IZoomToolbar {
    void setDiagram(Diagram diagram);
}
