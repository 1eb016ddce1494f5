/*
 * Undoable paste. execute copies each copyable glyph held by the shared clipboard and places each
 * copy at the paste origin plus that glyph's stored offset. It then adds the copies to the diagram
 * now showing and selects them; undo removes those copies. The paste origin is an explicit point,
 * or else a static point set before construction by setTempPastePt, or else a point just inside
 * the destination viewport's top-left corner. Every execute clears the static point, whether or
 * not it pastes.
 */
package com.seltatro.sketch.support.clipboard;

import com.seltatro.coreclasses.element.ICopyable;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.KeyStroke;

public class PasteGlyphs extends Command {

    // //////////////////////////////////////////////////
    //
    // CONSTRUCTORS
    //
    // //////////////////////////////////////////////////

    public PasteGlyphs() {
        // The static point is read only here, at construction, so setTempPastePt must be called
        // before the command is built.
        if (tempPastePt__ != null)
            pastePt_ = tempPastePt__;

        init();
    }

    public PasteGlyphs(Point pastePt) {
        pastePt_ = pastePt;
        init();
    }

    public static void setTempPastePt(Point pt) {
        tempPastePt__ = pt;
    }

    /**
     * Used by duplicate: keeps the destination, the copies and the point, and does not call
     * setProps.
     */
    private PasteGlyphs(Diagram destination, List<Glyph> glyphCopies, Point pastePt) {
        destinationDiagram_ = destination;
        glyphCopies_ = glyphCopies;
        pastePt_ = pastePt;
        setCmdChain();
    }

    // //////////////////////////////////////////////////
    //
    // Command ABSTRACT METHODS
    //
    // //////////////////////////////////////////////////
    @Override
    protected void execute() {
        // This is the clipboard's own list, so anything that empties the clipboard, such as
        // undoing a cut, leaves nothing to paste.
        cbGlyphs_ = clipboard_.getGlyphs();
        // Reloading points the clipboard's diagram at the paste destination, replacing the source
        // diagram it held.
        clipboard_.loadCurrentDiagram();
        destinationDiagram_ = clipboard_.getDiagram();
        if (destinationDiagram_ == null) {
            clearTempPastePt();
            return;
        }
        createGlyphCopies();
        destinationDiagram_.addGlyphs(glyphCopies_);
        destinationDiagram_.setSelectedGlyphs2(glyphCopies_);
        clearTempPastePt();
    }

    @Override
    protected void undo() {
        if (destinationDiagram_ == null)
            return;
        // Removes the same copy objects that execute added; when there was no destination, nothing
        // had been added.
        destinationDiagram_.removeGlyphs2(glyphCopies_);
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix() + name_;

        this.putValue(Action.NAME, display);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
        this.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_Y));
        this.putValue(Action.ACCELERATOR_KEY, getAcceleratorStroke());
    }

    private void clearTempPastePt() {
        tempPastePt__ = null;
    }

    private Object getAcceleratorStroke() {
        return KeyStroke.getKeyStroke(KeyEvent.VK_V, java.awt.Event.CTRL_MASK | java.awt.Event.ALT_MASK);
    }

    @Override
    public Command duplicate() {
        Command cmdNew = new PasteGlyphs(destinationDiagram_, glyphCopies_, pastePt_);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    // GATHER GLYPHS FROM CLIPBOARD AND CREATE COPIES _AFTER: Store Diagram
    // Visible Rect
    private void createGlyphCopies() {
        // This must run first, because getPasteOrigin reads vpRect_ when no paste point is set.
        storePasteDiagramVpRect();
        // GLYPH COPIES LIST
        glyphCopies_ = new ArrayList<Glyph>();
        // COPY SOURCE GLYPHS
        for (Glyph oldGlyph : cbGlyphs_) {
            // Glyphs that are not ICopyable are skipped, so the copy list can be shorter than the
            // clipboard.
            if (oldGlyph instanceof ICopyable) {
                // 1. COPY GLYPH
                ICopyable copyable = (ICopyable) oldGlyph;
                Glyph newGlyph = (Glyph) copyable.copy();
                // 2. TRANSLATE TO EQUIVALENT RELATIVE POSITION
                // RELATIVE TO DIAGRAM WHERE BEING PASTED.
                translate(oldGlyph, newGlyph);
                // 3. ADD TO COPY LIST
                glyphCopies_.add(newGlyph);
            }
        }
    }

    private Point getPasteOrigin() {
        if (pastePt_ != null)
            return pastePt_;
        // Example: a viewport at (200,100) gives an origin of (215,115).
        return new Point(vpRect_.x + VP_MARGIN, vpRect_.y + VP_MARGIN);
    }

    private void init() {
        setCmdChain();
        setProps();
    }

    private void translate(Glyph oldGlyph, Glyph newGlyph) {
        Point pasteOrigin = getPasteOrigin();
        int originX = pasteOrigin.x;
        int originY = pasteOrigin.y;
        Point relPt = clipboard_.getRelativePosition(oldGlyph);
        // Example: an origin of (215,115) plus a stored offset of (15,0) puts the copy at
        // (230,115), keeping the layout of the copied group.
        Point newPt = new Point(originX + relPt.x, originY + relPt.y);
        newGlyph.move(newPt);
    }

    private void storePasteDiagramVpRect() {
        vpRect_ = destinationDiagram_.getViewportRect();
        // A null viewport becomes an empty rectangle at (0,0), so the fallback origin is (15,15).
        if (vpRect_ == null)
            vpRect_ = new Rectangle();
    }

    // //////////////////////////////////////////////////
    //
    // ATTRIBUTEs
    //
    // //////////////////////////////////////////////////

    // GENERAL ATTRIBUTES
    private GlyphClipboard clipboard_ = GlyphClipboard.getInstance();
    private Diagram destinationDiagram_ = null;
    private List<Glyph> cbGlyphs_ = new ArrayList<Glyph>(); // ALIAS FOR GLYPHS
    // CURRENTLY IN CLIPBOARD

    private List<Glyph> glyphCopies_ = null;
    private Rectangle vpRect_ = null;
    private String name_ = "Paste Glyphs";

    // PASTE-BY-COMMAND ATTRIBUTES
    // ATTRIBUTE: pastePt_
    // SUMMARY: Point where top-left corner of selected glyphs placed.
    private Point pastePt_ = null; // If paste is realised by command,
    // this point is passed in.
    private static Point tempPastePt__ = null; // If paste is realised by
    // drop/paste, this Pt is set
    // temporarily, and reset by
    // execute() method

    // CONSTANTS
    private static final int VP_MARGIN = 15; // DISTANCE OF PASTED GLYPHS FROM
    // VISIBLE DIAGRAM (IF NO pastePt_)

    private void setCmdChain() {
        setCommandChain(CommandChainMgr.getCmdChain());
    }

}
