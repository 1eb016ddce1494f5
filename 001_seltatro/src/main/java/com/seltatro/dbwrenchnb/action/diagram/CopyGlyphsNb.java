/*
 * Creates a fresh CopyGlyphs for every event and hands it the ActionEvent, so each invocation uses
 * its own instance.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.CopyGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CopyGlyphsNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        CopyGlyphs cmd = new CopyGlyphs();
        cmd.actionPerformed(e);
    }
}
