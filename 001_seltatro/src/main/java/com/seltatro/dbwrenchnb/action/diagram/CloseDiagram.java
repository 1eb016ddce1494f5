/*
 * Closes the editor window of one diagram: close() looks up an open DiagramTC TopComponent through
 * NbUtil, keyed by the diagram's name, and closes it.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;

import org.openide.windows.TopComponent;

/**
 * Close the diagram TopComponent, if open.
 */
public class CloseDiagram {
    private Diagram diagram_;
    
    /**
     * Init with params
     */
    public CloseDiagram(Diagram diagram) {
        diagram_ = diagram;
    }
    
    /**
     * Close the diagram.
     */
    public void close() {
        TopComponent tc = NbUtil.findTopComponent(DiagramTC.class.getName(), diagram_.getName());
        // A null lookup result means no editor is open for this diagram, so close() does nothing.
        if(tc != null) {
            tc.close();
        }
    }
}
