package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.action.diagram.support.ZoomCmdDisp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Just dispatch a zoom out through ZoomCmdDisp
 */
public final class ZoomOutAction implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        ZoomCmdDisp disp = new ZoomCmdDisp();
        // Passes 0 to request zoom out; ZoomInAction passes 1.
        disp.doZoom(e, 0);  //  0: zoom out
    }
}
