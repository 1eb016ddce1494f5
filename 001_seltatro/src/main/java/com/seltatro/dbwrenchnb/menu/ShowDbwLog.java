/*
 * Opens the log output tab, brings it to the front and points OutputMgr's writer at it.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.util.OutputMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.IOProvider;
import org.openide.windows.InputOutput;

public final class ShowDbwLog implements ActionListener {
	public ShowDbwLog() {
	}
	
	public void actionPerformed(ActionEvent e) {
		// Passing false reuses an existing tab with this name instead of opening another.
		InputOutput io = IOProvider.getDefault().getIO("DbWrench Log", false);
		io.select();
		OutputMgr.getInstance().setWriter(io.getOut());
	}
	
	private void testLogging() {
	}
}
