/*
 * Sends the action event to a zoom dispatcher with direction code 0.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.action.diagram.support.ZoomCmdDisp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated 
public final class ZoomOutAction implements ActionListener
{

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // A new dispatcher is created for every event rather than kept in a field.
        final ZoomCmdDisp disp = new ZoomCmdDisp();
        // 0 = zoom out
        disp.doZoom(e, 0);
    }

    
    
}// ZoomOutAction
