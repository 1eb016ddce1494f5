/*
 * Keeps one ZoomCtrl per diagram, keyed by diagram name, and routes zoom-rectangle requests and
 * zooming flags to the control for a given diagram. setDiagramSrv builds a fresh map from the
 * service's diagrams. refreshCtrls rebuilds the map but keeps existing controls for names still
 * present, and with them their remembered rectangle and last zoom. When a diagram's name has no
 * control, lookups log an error and the request does nothing.
 */
package com.seltatro.sketch.zoom;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.IDiagramSrv;
import com.seltatro.util.LogUtil;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ZoomCtrlMgr {
    private IDiagramSrv diagramSrv_;
    private Map zoomCtrls_; // one per diagram, diagram name->zoomCtrl

    public ZoomCtrlMgr(IDiagramSrv diagramSrv) {
        setDiagramSrv(diagramSrv);
    }

    public void setDiagramSrv(IDiagramSrv diagramSrv) {
        diagramSrv_ = diagramSrv;
        // Any existing controls and their remembered state are dropped, and with a null service
        // the map stays empty. Two diagrams with the same name share one entry, and the later one
        // wins.
        zoomCtrls_ = new HashMap(); // clear over old ctrls
        if (diagramSrv_ != null) {
            Iterator it = diagramSrv_.getDiagrams().iterator();
            while (it.hasNext()) {
                Diagram diagram = (Diagram) it.next();
                ZoomCtrl ctrl = new ZoomCtrl(diagram);
                zoomCtrls_.put(diagram.getName(), ctrl);
            }
        }
    }

    // get a (remembered) zoomed rect - if no ctrl, return the passed in current rect
    public Rectangle2D getZoomedRect(Diagram diagram, double newZm, Rectangle2D currentRect) {
        ZoomCtrl ctrl = getZoomCtrl(diagram);
        Rectangle2D newRect;
        if (ctrl != null) {
            newRect = ctrl.getZoomedRect(newZm, currentRect);
        } else {
            LogUtil.logErr("ZoomCtrlMgr: ctrl is NULL, diagram: " + diagram.getName());
            // Without a control the caller's rectangle is returned unchanged, so the view keeps
            // its current area.
            newRect = currentRect;
        }
        return newRect;
    }

    // get a current set of zoom ctrls - call it when we need new set of ctrls, i.e. when diagram added or removed
    public void refreshCtrls() {
        // Names that no longer come from the service are not copied over, so their controls are
        // dropped. Each new name gets a fresh control built from the diagram looked up by that
        // name.
        Map newCtrls = new HashMap();
        if (diagramSrv_ != null) {
            List diagramNms = StrHelper.getNamedNms(diagramSrv_.getDiagrams());
            Iterator it = diagramNms.iterator();
            while (it.hasNext()) {
                String diagramNm = (String) it.next();
                ZoomCtrl ctrl;
                if (zoomCtrls_.keySet().contains(diagramNm)) {
                    ctrl = (ZoomCtrl) zoomCtrls_.get(diagramNm); // reuse old ctrl
                } else {
                    ctrl = new ZoomCtrl(diagramSrv_.getDiagram(diagramNm)); // new ctrl
                }
                newCtrls.put(diagramNm, ctrl);
            }
        }
        zoomCtrls_ = newCtrls;
    }

    public void clearIdealRect(Diagram diagram) {
        ZoomCtrl ctrl = getZoomCtrl(diagram);
        if (ctrl != null) {
            ctrl.clearIdealRect();
        }
    }

    public void setZoomingInProgress(Diagram diagram, boolean inProgress) {
        ZoomCtrl ctrl = getZoomCtrl(diagram);
        if (ctrl != null) {
            ctrl.setZoomingInProgress(inProgress);
        }
    }

    public int getCtrlCount() {
        return zoomCtrls_.size();
    }

    private ZoomCtrl getZoomCtrl(Diagram diagram) {
        String nm = diagram.getName();
        ZoomCtrl ctrl = (ZoomCtrl) zoomCtrls_.get(nm);
        if (ctrl == null) {
            LogUtil.logErr("ZoomCtrlMgr.Ctrl not found: " + nm);
        }
        return ctrl;
    }

}
