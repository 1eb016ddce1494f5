/*
 * Relays each action event, unchanged, to a freshly built CopyGlyphs command, which does the
 * actual work.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.CopyGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated
public final class CopyGlyphsNb implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Built anew for every event, so no command state carries over between invocations.
		final CopyGlyphs cmd = new CopyGlyphs();
		cmd.actionPerformed(e);
	}
}
