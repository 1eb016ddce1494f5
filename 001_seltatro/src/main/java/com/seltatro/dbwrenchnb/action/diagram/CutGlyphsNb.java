/*
 * Creates a fresh CutGlyphs for every event and hands it the ActionEvent, so each invocation uses
 * its own instance.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.sketch.support.clipboard.CutGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CutGlyphsNb implements ActionListener  {
 
    @Override
    public void actionPerformed(ActionEvent e) {
        CutGlyphs cmd = new CutGlyphs();
        cmd.actionPerformed(e);
    }
}
