/*
 * Keeps one ZoomCtrl per diagram, keyed by diagram name, and forwards zoom calculations, resets
 * and the in-progress flag to the matching controller. setDiagramSrv rebuilds the map from each
 * diagram's own controller. refreshCtrls keeps controllers for names still present, creates new
 * ones for new names and drops the rest. A missed lookup is logged; the forwarding call then does
 * nothing, or getZoomedRect returns the current rect unchanged.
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

/**
 * Manager of ZoomCtrl objects.
 */
public class ZoomCtrlMgr {

  private IDiagramSrv diagramSrv_;
  private Map zoomCtrls_;

  /**
   * Constructor.
   */
  public ZoomCtrlMgr(IDiagramSrv diagramSrv) {
    setDiagramSrv(diagramSrv);
  }

  public void setDiagramSrv(IDiagramSrv diagramSrv) {
    diagramSrv_ = diagramSrv;
    // The map is replaced even when the service is null, which leaves it empty.
    zoomCtrls_ = new HashMap();

    if (diagramSrv_ != null) {
      for (
          Iterator it = diagramSrv_.getDiagrams().iterator();
          it.hasNext(); ) {
        Diagram diagram = (Diagram)it.next();
        ZoomCtrl ctrl = diagram.getZoomCtrl();
        // If two diagrams share a name, the later one's controller overwrites the earlier.
        zoomCtrls_.put(diagram.getName(), ctrl);
      }
    }
  }

  public Rectangle2D getZoomedRect(
      Diagram diagram, double newZm,
      Rectangle2D currentRect) {
    ZoomCtrl ctrl = getZoomCtrl(diagram);

    Rectangle2D newRect;
    if (ctrl != null) {
      newRect = ctrl.getZoomedRect(newZm, currentRect);
    }
    else {
      LogUtil.logErr("ZoomCtrlMgr: ctrl is NULL, diagram: " + diagram.getName());
      newRect = currentRect;
    }
    return newRect;
  }

  public void refreshCtrls() {
    Map newCtrls = new HashMap();
    if (diagramSrv_ != null) {
      List diagramNms = StrHelper.getNamedNms(
          diagramSrv_.getDiagrams());
      for (
          Iterator it = diagramNms.iterator(); it.hasNext(); ) {
        String diagramNm = (String)it.next();
        ZoomCtrl ctrl;
        if (zoomCtrls_.keySet().contains(diagramNm)) {
          ctrl = (ZoomCtrl)zoomCtrls_.get(diagramNm);
        }
        else {
          // A name not seen before gets a fresh ZoomCtrl created here, instead of the diagram's
          // own getZoomCtrl().
          ctrl = new ZoomCtrl(diagramSrv_.getDiagram(diagramNm));
        }
        newCtrls.put(diagramNm, ctrl);
      }
    }
    // The map is swapped wholesale, so controllers for diagrams that no longer exist are dropped.
    zoomCtrls_ = newCtrls;
  }

  public void clearIdealRect(Diagram diagram) {
    ZoomCtrl ctrl = getZoomCtrl(diagram);
    if (ctrl != null) {
      ctrl.reset();
    }
  }

  public void setZoomingInProgress(
      Diagram diagram, boolean inProgress) {
    ZoomCtrl ctrl = getZoomCtrl(diagram);
    if (ctrl != null) {
      ctrl.setZoomingInProgress(inProgress);
    }
  }

  public int getCtrlCount() {
    return zoomCtrls_.size();
  }

  private ZoomCtrl getZoomCtrl(Diagram diagram) {
    // Lookup is by name, so a renamed diagram misses until refreshCtrls or setDiagramSrv rebuilds
    // the map.
    String nm = diagram.getName();
    ZoomCtrl ctrl = (ZoomCtrl)zoomCtrls_.get(nm);
    if (ctrl == null) {
      LogUtil.logErr("ZoomCtrlMgr.Ctrl not found: " + nm);
    }
    return ctrl;
  }
}
