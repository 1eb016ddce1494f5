/*
 * Creates a new clipboard PasteGlyphs command for each event and runs it; the class name is fully
 * qualified because it matches this class's simple name.
 */
package com.seltatro.nb8.action.diagram;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class PasteGlyphs implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
        com.seltatro.sketch.support.clipboard.PasteGlyphs cmd = new com.seltatro.sketch.support.clipboard.PasteGlyphs();
        cmd.actionPerformed(e);
    }
}
