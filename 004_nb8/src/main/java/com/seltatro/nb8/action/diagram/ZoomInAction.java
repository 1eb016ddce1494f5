/*
 * Builds a new ZoomCmdDisp for each event and asks it to zoom with direction code 1, the
 * counterpart of ZoomOutAction's 0.
 */
package com.seltatro.nb8.action.diagram;

import com.seltatro.dbwrenchnb.action.diagram.support.ZoomCmdDisp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ZoomInAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        ZoomCmdDisp disp = new ZoomCmdDisp();
        // 1 = zoom in
        disp.doZoom(e, 1);
    }
}
