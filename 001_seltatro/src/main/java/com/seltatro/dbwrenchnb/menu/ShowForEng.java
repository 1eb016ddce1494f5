package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowForEng implements ActionListener {

	public ShowForEng() {
	}

	/**
	 * Opens the forward engineer window and then the script explorer; the explorer, opened last, ends up
	 * active.
	 */
	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("ForwardEngineerTopComponent");
		NbUtil.openActivateTc("ScriptExplorerTopComponent");
	}
}
