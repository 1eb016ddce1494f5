/*
 * Relays each action event, unchanged, to a freshly built CutGlyphs command, which does the actual
 * work.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.CutGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated
public final class CutGlyphsNb implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent e) {
		// A new instance per call, since this listener itself keeps no fields.
		final CutGlyphs cmd = new CutGlyphs();
		cmd.actionPerformed(e);
	}
}
