/*
 * Routes a zoom request to whatever is showing: a selected diagram window is preferred, otherwise
 * the zoomable of a selected editor window. A ZoomCommand built with the given direction runs
 * against it, and when neither is found a warning dialog appears instead.
 */
package com.seltatro.dbwrenchnb.action.diagram.support;

import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.zoom.ZoomCommand;

import java.awt.event.ActionEvent;

public class ZoomCmdDisp {    
    public void doZoom(ActionEvent e, int direction) {
        // The diagram window is checked first, so it wins when both a diagram and an editor are
        // showing.
        IZoomable zoomable = getShowingZoomable();
        
        if(zoomable != null) {
            ZoomCommand cmd = new ZoomCommand(zoomable, direction);
            cmd.actionPerformed(e);
        } else {
            GuiMessageHelper.showWarningMsg(null, "No Diagram Showing", "No Diagram Showing to Zoom");
        }
    }
    
    private IZoomable getShowingZoomable() {
        DiagramTC tc = findShowingDiagramTC();
        
        if(tc != null) {
            // The diagram window itself is returned as the zoomable, so DiagramTC must implement
            // IZoomable.
            return tc;
        }
        
        return findEditorZoomable();
    }
    
    private DiagramTC findShowingDiagramTC() {
        return (DiagramTC)NbUtil.findShowingSelectedTC(DiagramTC.class.getName());
    }
    
    /**
     * Finds the showing selected Editor TC and returns its zoomable
     * @return the editor's zoomable, or null if no editor is showing
     */
    private IZoomable findEditorZoomable() {
        EditorTC editTc = (EditorTC)NbUtil.findShowingSelectedTC(EditorTC.class.getName());
        if(editTc != null) {
            return editTc.getZoomable();
        }
        
        return null;
    }
    
}
