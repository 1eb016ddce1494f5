/*
 * On each ActionEvent, passes the fixed id "PrintDiagramTC" to NbUtil.openActivateTc and does not
 * use the event itself.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Show the utility diagram Print TC
 */
public class ShowPrintDiagram implements ActionListener {
    
    @Override
    public void actionPerformed(ActionEvent e) {
        NbUtil.openActivateTc("PrintDiagramTC");
    }
    
}
