/*
 * Creates a fresh PasteGlyphs for every event and hands it the ActionEvent, so each invocation
 * uses its own instance.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.PasteGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class PasteGlyphsNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        PasteGlyphs cmd = new PasteGlyphs();
        cmd.actionPerformed(e);
    }
}
