/*
 * Decides which selection actions the caller should take for one mouse press and reports them as
 * three flags, read after mouseDown returns. The flags are reset at the start of every call, so
 * they describe only the latest press. When at most one glyph is selected, a clicked glyph that
 * tracks the mouse gets the press first. Otherwise the result depends on whether anything is
 * selected, whether a glyph was hit, whether it is already selected and whether Ctrl or Meta is
 * held.
 */
package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.MouseEvent;
import java.util.List;

public class DiagramMouseDownCtrl {

    private boolean addGlyphToSelectionFlag;
    private boolean unselectGlyphsFlag;
    private boolean startSelectingFlag;

    private Glyph clickedGlyph;
    private MouseEvent evt;
    private List selectedGlyphs;
    private boolean ctrl;

    public void mouseDown(MouseEvent evt, Glyph clickedGlyph, List selectedGlyphs ) {

        this.resetFlags();

        this.evt = evt;
        this.clickedGlyph = clickedGlyph;
        this.selectedGlyphs = selectedGlyphs;

        boolean isControlDown = evt.isControlDown();
        boolean isMetaDown = evt.isMetaDown();
        // Either Control or Meta counts as the multi-select modifier.
        boolean ctrl = isControlDown || isMetaDown;
        this.ctrl = ctrl;

        boolean clickActionClicked = checkClickActionClicked();
        // When a mouse-tracking glyph reports that it handled the press, the unselect and
        // start-selecting flags set for it are returned unchanged.
        if (clickActionClicked) return;

        if (this.getHasSelections()) {
            processHasSelections();

        } else { //no selection
            // With nothing selected the press always starts selecting, whatever was clicked.
            this.startSelectingFlag = true;
        }

    }

    private boolean getHasSelections() {
        return !this.selectedGlyphs.isEmpty();
    }

    private void processHasSelections() {
        if (clickedGlyph != null) { //a glyph is clicked
            processGlyphClicked();
        } else {
            processNoGlyphClicked();
        }
    }

    private void processNoGlyphClicked() {
        // Ctrl keeps the current selection while a new one starts. Example: with two glyphs
        // selected, a plain click on empty space sets both the unselect and the start-selecting
        // flags.
        if (!ctrl) {
            this.unselectGlyphsFlag = true;
        }
        this.startSelectingFlag = true;
    }

    private void processGlyphClicked() {
        // Clicking an already selected glyph adds no flag, leaving the selection as it is.
        if (!clickedGlyph.getSelected()) {
            if (ctrl) {
                this.addGlyphToSelectionFlag = true;
                // Clears flags that checkClickActionClicked may have set, so a Ctrl click on an
                // unselected tracking glyph only adds it to the selection.
                this.unselectGlyphsFlag = false;
                startSelectingFlag = false;

            } else {
                this.unselectGlyphsFlag = true;
                this.startSelectingFlag = true;
            }
        }
    }

    private boolean checkClickActionClicked() {
        boolean clickProcessed = false;
        // selectedGlyphs must not be null; the check covers zero or one selected glyph.
        if (selectedGlyphs.size() <= 1) {
            if (clickedGlyph instanceof IMouseTracker) {
                this.unselectGlyphsFlag = true;
                this.startSelectingFlag = true;

                IMouseTracker mouseTracker = (IMouseTracker) clickedGlyph;
                clickProcessed = mouseTracker.mouseDown(evt);

            }
        }
        return clickProcessed;
    }

    public boolean isAddGlyphToSelectionFlag() {
        return this.addGlyphToSelectionFlag;
    }

    public boolean isStartSelectingFlag() {
        return this.startSelectingFlag;
    }

    public boolean isUnselectGlyphsFlag() {
        return this.unselectGlyphsFlag;
    }

    private void resetFlags() {
        this.addGlyphToSelectionFlag = false;
        this.startSelectingFlag = false;
        this.unselectGlyphsFlag = false;
    }
}
