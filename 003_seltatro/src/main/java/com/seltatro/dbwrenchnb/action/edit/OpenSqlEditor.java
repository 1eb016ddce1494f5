/*
 * Accepts action events and ignores them, so triggering it does nothing.
 */
package com.seltatro.dbwrenchnb.action.edit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated
public final class OpenSqlEditor implements ActionListener {
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		// No action
	}
}
