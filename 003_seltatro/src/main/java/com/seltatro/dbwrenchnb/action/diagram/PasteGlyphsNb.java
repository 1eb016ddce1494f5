/*
 * Relays each action event, unchanged, to a freshly built PasteGlyphs command, which does the
 * actual work.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.PasteGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@Deprecated
public final class PasteGlyphsNb implements ActionListener {
	@Override
	public void actionPerformed(final ActionEvent e) {
		// Created anew on every event, so repeated pastes never share one command object.
		final PasteGlyphs cmd = new PasteGlyphs();
		cmd.actionPerformed(e);
	}
}
