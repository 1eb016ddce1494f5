/*
 * Decides whether click actions may show: the render config must switch them on, its zoom level
 * must be at least 0.5, and the caller's active flag must be true.
 */
package com.seltatro.sketch.command.clickAction.ctrl;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.sketch.core.RenderConfig;

public class DiagramClickActionEnabler {

    private RenderConfig rc;
    public static final double MIN_ZOOM_LEVEL = 0.5;

    public boolean getAreClickActionsEnabled(RenderConfig rc_, boolean isActive){
        rc = rc_;
        boolean zoomOk = this.isZoomOk();
        boolean clickActionsOn = rc.getClickActionsOn();
        return clickActionsOn && zoomOk && isActive;
    }

    private boolean isZoomOk(){
        Zoom zoom = rc.getZoom();
        double zoomLevel = zoom.getLevel();
        return zoomLevel >= MIN_ZOOM_LEVEL;
    }

}
