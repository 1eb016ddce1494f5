/*
 * Shows the output tab named "DbWrench Log" and routes OutputMgr's writer to it. Passing false to
 * getIO reuses an existing tab of that name.
 */
package com.seltatro.nb8.action.window;

import com.seltatro.util.OutputMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public final class ShowDbwLog implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        InputOutput io = IOProvider.getDefault().getIO("DbWrench Log", false);
        io.select();  // Will ensure Output Window visible and activate the tab.
        OutputMgr.getInstance().setWriter(io.getOut());
    }
}
