package com.seltatro.sketch.zoom.disp;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.panel.viewport.ViewportMoveCtrl;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.zoom.ZoomCtrlMgr;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;

/**
 * Class to assist in displaying a zoomed diagram to the user, including
 * setting the view to a valid location.
 * 
 */

public final class SetZoomDisp {

    private DiagramPanel diagramPanel;
    private JScrollPane scrollPane;
    private ZoomCtrlMgr zmCtrlMgr = new ZoomCtrlMgr(LookupUtil.getLookupDb());
    
    public SetZoomDisp(DiagramPanel diagramPanel, JScrollPane scrollPane) {
        this.diagramPanel = diagramPanel;
        this.scrollPane = scrollPane;
    }
    
    public void setZoom(Zoom zoom) {
        
        if(getDiagram() != null) {
            Diagram diagram = getDiagram();
            
            // determine the appropriate location prior to rendering the diagram, so
            // that within the same method, the view can be moved, after the diagram is rendered.
            
            double newZmLevel = zoom.getLevel();
            
            // determine the rectangle for the new zoom level, based on the
            // rectangle currently being viewed.
            
            Rectangle vpRect = scrollPane.getViewport().getViewRect();
            // The view rectangle is captured before the zoom changes, so the new origin is
            // computed from what the user was looking at under the old level.
            Rectangle2D rect2D = 
                new Rectangle2D.Double(vpRect.getX(), vpRect.getY(), vpRect.getWidth(), vpRect.getHeight());
            Rectangle2D newRect = zmCtrlMgr.getZoomedRect(getDiagram(), newZmLevel, rect2D);
            
            // Truncates the zoomed origin to whole pixels; the viewport moves in integer
            // coordinates.
            Point rawOrigin = new Point((int)newRect.getX(), (int)newRect.getY());
            
            // Blanks the panel first so the old rendering is not shown at the new scale while the
            // view moves.
            diagramPanel.drawBlank();
            diagramPanel.refresh();
            
            // set the diagram zoom, then move the view to the appropriate location, 
            // all without updating the diagram in the interim.
            
            zmCtrlMgr.setZoomingInProgress(getDiagram(), true);
            // Paint stays suppressed from the zoom change until the viewport has moved, so no
            // frame is drawn at the new zoom with the old origin.
            diagram.setSuppressPaint(true);
            diagram.setZoom(zoom);
            
            ViewportMoveCtrl vpMoveCtrl = 
                new ViewportMoveCtrl(scrollPane.getViewport());
            
            // painting is suppressed while the viewport-position is updated.
            
            vpMoveCtrl.moveViewDirectly(rawOrigin);
            // Suppression and the in-progress flag are reset in reverse order of setting; an
            // exception in between leaves both set, as there is no finally.
            diagram.setSuppressPaint(false);
            zmCtrlMgr.setZoomingInProgress(getDiagram(), false);
            
        }
    }
    
    private Diagram getDiagram() { return diagramPanel.getDiagram(); }
}
