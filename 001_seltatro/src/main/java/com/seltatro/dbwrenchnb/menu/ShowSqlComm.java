/*
 * Opens a new SqlEditor window and makes it active; each invocation creates another editor rather
 * than reusing one.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.editor.SqlEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowSqlComm implements ActionListener {

	public ShowSqlComm() {
	}

	public void actionPerformed(ActionEvent e) {
		SqlEditor editor = new SqlEditor();
		editor.open();
		editor.requestActive();
	}
}
