/*
 * Undoable command that snapshots the visible diagram's selected glyphs into the shared clipboard,
 * with Ctrl+Alt+C as its accelerator.
 */
package com.seltatro.sketch.support.clipboard;

import com.seltatro.coregui.command.Command;

import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CopyGlyphs extends Command {

    public CopyGlyphs() {
        setProps();
    }

    @Override
    protected void execute() {
        clipboard_.storeSelectedGlyphs();
    }

    @Override
    protected void undo() {
        // Undo empties the whole clipboard rather than restoring what it held before.
        clipboard_.clear();
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;

        this.putValue(Action.NAME, display);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
        this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
        this.putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }

    private Object getAcceleratorStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_C, java.awt.Event.CTRL_MASK | java.awt.Event.ALT_MASK);
    }

	@Override
    public Command duplicate() {
        // The copy is built through the public constructor, so its labels are set again. It needs
        // no per-run data because execute reads only the clipboard.
        Command cmdNew = new CopyGlyphs();
        cloneCommon(cmdNew);
        return cmdNew;
    }

    // ATTRIBUTES
    private GlyphClipboard clipboard_ = GlyphClipboard.getInstance();
    private String name_ = "Copy Glyphs";

}
