/*
 * Creates a fresh CutGlyphs command for every event and passes the event straight to it.
 */
package com.seltatro.nb8.action.diagram;

import com.seltatro.sketch.support.clipboard.CutGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CutGlyphsAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        CutGlyphs cmd = new CutGlyphs();
        cmd.actionPerformed(e);
    }
}
