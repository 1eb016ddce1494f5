package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowForEng implements ActionListener {

	public ShowForEng() {
	}

	/**
	 * Opens the script viewer and then the script hierarchy; the hierarchy, opened last, ends up
	 * active.
	 */
	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("ScriptViewerTopComponent");
		NbUtil.openActivateTc("ScriptHierarchyTopComponent");
	}
}
