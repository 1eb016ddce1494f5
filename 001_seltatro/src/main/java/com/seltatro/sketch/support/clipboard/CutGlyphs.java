/*
 * Undoable cut. execute stores the visible diagram's selection in the shared clipboard and removes
 * those glyphs from that diagram. It keeps the diagram and its own list of the glyphs so that undo
 * can add them back and empty the clipboard. The command is attached to the chain from
 * CommandChainMgr.
 */
package com.seltatro.sketch.support.clipboard;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class CutGlyphs extends Command {

    // //////////////////////////////////////////////////
    //
    // CONSTRUCTORS
    //
    // //////////////////////////////////////////////////

    public CutGlyphs() {
        setProps();
        setCmdChain();
    }

    /**
     * Used by duplicate to carry the diagram and the same list object into the copy; setProps is
     * not called here.
     */
    private CutGlyphs(Diagram srcDiagram, List<Glyph> selectedGlyphs) {
        srcDiagram_ = srcDiagram;
        selectedGlyphs_ = selectedGlyphs;
        setCmdChain();
    }

    // //////////////////////////////////////////////////
    //
    // Command ABSTRACT METHODS
    //
    // //////////////////////////////////////////////////
    @Override
    protected void execute() {
        clipboard_.storeSelectedGlyphs();
        srcDiagram_ = clipboard_.getDiagram();
        // No diagram was showing, so nothing is removed, and undo will later find srcDiagram_ null
        // and do nothing.
        if (srcDiagram_ == null) {
            return;
        }
        // A separate list is needed because the clipboard hands out its live list, which clear
        // empties in place. Without it, undo would re-add nothing once the clipboard was cleared.
        selectedGlyphs_ = new ArrayList<Glyph>(clipboard_.getGlyphs());
        // The removed list holds the same glyphs the clipboard holds, so undo re-adds exactly those
        // glyphs.
        srcDiagram_.removeGlyphs2(selectedGlyphs_);
    }

    @Override
    protected void undo() {
        if (srcDiagram_ == null) {
            return;
        }
        srcDiagram_.addGlyphs(selectedGlyphs_);
        // The clipboard is emptied once the glyphs are back in the diagram, so a later paste has
        // nothing to copy.
        clipboard_.clear();
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;

        this.putValue(Action.NAME, display);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
        this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_U));
        this.putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }

    @Override
    public Command duplicate() {
        Command cmdNew = new CutGlyphs(srcDiagram_, selectedGlyphs_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    private Object getAcceleratorStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_X, java.awt.Event.CTRL_MASK | java.awt.Event.ALT_MASK);
    }

    // //////////////////////////////////////////////////
    //
    // ATTRIBUTEs
    //
    // //////////////////////////////////////////////////
    private GlyphClipboard clipboard_ = GlyphClipboard.getInstance();
    private Diagram srcDiagram_ = null;
    private List<Glyph> selectedGlyphs_ = new ArrayList<Glyph>();
    private String name_ = "Cut Glyphs";

    private void setCmdChain() {
        setCommandChain(CommandChainMgr.getCmdChain());
    }

}
