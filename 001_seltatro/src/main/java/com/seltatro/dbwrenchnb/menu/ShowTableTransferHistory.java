/*
 * Menu action that opens and activates the table transfer history window through NbUtil's
 * openActivateTc helper.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowTableTransferHistory implements ActionListener {

	public ShowTableTransferHistory() {
	}

	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("TableTransferTopComponent");
	}
}
