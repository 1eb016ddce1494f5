package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.action.diagram.support.ZoomCmdDisp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Just dispatch a zoom in through ZoomCmdDisp
 */
public final class ZoomInAction implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        ZoomCmdDisp disp = new ZoomCmdDisp();
        // Passes 1 to request zoom in; ZoomOutAction passes 0.
        disp.doZoom(e, 1);  //  1: zoom in
    }
}
