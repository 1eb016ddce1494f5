/*
 * Swing action that brings a diagram's editor forward and then selects a glyph in it.
 * actionPerformed finds the DiagramTC through NbUtil, opening it with ShowDiagram if absent,
 * activates it, and then queues DiagramTC.locateGlyph on the Swing event thread.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Command to locate/select a diagram Glyph.
 * - if the diagram is not opened, its open.
 */
public class LocateGlyphDisp extends AbstractAction {
    private String glyphDotNote_;
    private Diagram diagram_;
    
    /**
     * Init with params
     */
    public LocateGlyphDisp(Diagram diagram, String glyphDotNote) {
        diagram_ = diagram;
        glyphDotNote_ = glyphDotNote;
        putValue(Action.NAME, diagram_.getName());
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        DiagramTC tc = activateEditor();
        locateGlyph(tc);
    }
    
    /**
     * Activate the diagram editor, open if necessary
     */
    private DiagramTC activateEditor() {
        String tcClassNm = DiagramTC.class.getName();
        TopComponent tc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
        if(tc == null) {
            ShowDiagram showDiagram = new ShowDiagram(diagram_);
            // ShowDiagram creates, opens and activates a new DiagramTC but keeps it private, so
            // the lookup is repeated to obtain it.
            showDiagram.actionPerformed(null);
            tc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
        }
        tc.requestActive();
        return (DiagramTC)tc;
    }
    
    private void locateGlyph(final DiagramTC diagramTc) {
        // invokeLater makes locateGlyph run after the events already queued on the Swing thread,
        // not inside this action's call.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                diagramTc.locateGlyph(glyphDotNote_);
            }
        });        
    }
    
}
