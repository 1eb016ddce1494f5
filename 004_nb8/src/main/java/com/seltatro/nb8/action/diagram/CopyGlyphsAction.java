/*
 * Creates a fresh CopyGlyphs command for every event and passes the event straight to it.
 */
package com.seltatro.nb8.action.diagram;

import com.seltatro.sketch.support.clipboard.CopyGlyphs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class CopyGlyphsAction implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        CopyGlyphs cmd = new CopyGlyphs();
        cmd.actionPerformed(e);
    }
}
