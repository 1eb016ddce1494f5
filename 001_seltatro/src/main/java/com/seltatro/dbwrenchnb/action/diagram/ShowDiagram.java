package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.windows.TopComponent;

/**
 * Show the specified Diagram, and record the TC_Title.
 */
public final class ShowDiagram extends AbstractAction {
    
    private Diagram diagram_;
    /**
     * Stays null until the diagram has been shown at least once.
     */
    private String TC_Title_;  //  TopComponent display name
    
    /**
     * Init with params
     * @param diagram 
     */
    public ShowDiagram(Diagram diagram) {
        super();
        diagram_ = diagram;
        putValue(Action.NAME, "Show Diagram");
    }
    
    /**
     * The event is ignored, so callers may pass null.
     */
    public void actionPerformed(ActionEvent evt) {
        show();
    }
    
    /**
     * @return The diagram TopComponent display name, possibly null. 
     */
    public String getTC_Title() { return TC_Title_; }
    
    /**
     * Activate the diagram's TopComponent, opening a new one if none exists.
     */
    private void show() {
        String tcClassNm = DiagramTC.class.getName();
        // Reuses an open editor for the same diagram name instead of opening a second one.
        TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
        if(existingTc == null) {
            showNew();
        }
        else { 
            existingTc.requestActive();
            // The title is recorded on both paths so getTC_Title reflects the shown editor.
            TC_Title_=existingTc.getDisplayName();
        }
    }
    
    private void showNew() {
        DiagramTC editor = new DiagramTC(diagram_);
        // Opened before activation, since an unopened TopComponent cannot become active.
        editor.open();
        editor.requestActive();
        TC_Title_ = editor.getDisplayName();
    }
    
}
