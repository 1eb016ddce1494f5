/*
 * Menu action that opens and activates the window registered as DbDocTopComponent through NbUtil.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowDocDb implements ActionListener {

	public ShowDocDb() {
	}

	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("DbDocTopComponent");
	}
}
