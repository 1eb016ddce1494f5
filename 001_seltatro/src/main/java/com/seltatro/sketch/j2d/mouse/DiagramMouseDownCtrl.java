package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Decides on mouse down which selection actions the caller should take.
 */
public class DiagramMouseDownCtrl {
	//=================================
	// Fields
	//=================================
	// response flags
	private boolean addGlyphToSelectionFlag;
	private boolean unselectGlyphsFlag;
	private boolean startSelectingFlag;
	
	// local variables
	private Glyph clickedGlyph;
	private MouseEvent evt;
	private List selectedGlyphs; 
	private boolean ctrl;

	//=================================
	// Public Methods
	//=================================
	public void mouseDown(final MouseEvent evt, final Glyph clickedGlyph, final List selectedGlyphs) {
		// Flags persist between presses, so they are reset first; otherwise an early return would
		// leave stale flags from the last press.
		resetFlags();
		this.evt = evt;
		this.clickedGlyph = clickedGlyph;
		this.selectedGlyphs = selectedGlyphs;
		
		ctrl = evt.isControlDown();
		
		// clicked on glyph object that has the mouse clicked event?
		final boolean clickActionClicked = checkClickActionClicked();
		// If the tracking glyph consumed the press, the flags it set stay in force.
		if(clickActionClicked) {
			return;  // object has processed the mouse click
		}

		// have some selections?
		final boolean hasSelections = getHasSelections();
		if (hasSelections) {
			processHasSelections();
		} else {
			startSelectingFlag = true;
		}
	}

	private boolean getHasSelections() {
		return !selectedGlyphs.isEmpty(); 
	}

	// has selections, but has not click on glyph action 
	private void processHasSelections() {
		// has clicked in perimiter of a glyph?
		if (clickedGlyph != null) {
			processGlyphClicked();
		} else {  // no glyph clicked on
			processNoGlyphClicked();
		}
	}

	private void processNoGlyphClicked() {
		// Ctrl keeps the current selection so the lasso can extend it.
		if (!ctrl) {
			unselectGlyphsFlag = true;
		}
		startSelectingFlag = true;
	}

	// glyph clicked on, but no action
	private void processGlyphClicked() {
		final boolean glyphNotSel = !clickedGlyph.getSelected();
		// Clicking an already selected glyph sets no flags, so a drag moves the whole selection.
		if (glyphNotSel) {
			if (ctrl) {
				addGlyphToSelectionFlag = true;
				unselectGlyphsFlag = false;
				startSelectingFlag = false;
			} else {
				unselectGlyphsFlag = true;
				startSelectingFlag = true;
			}
		}
	}
	
	private boolean checkClickActionClicked() {
		boolean clickProcessed = false;
		// only process if one or no glyphs are selected
		if (selectedGlyphs.size() <= 1
				&& clickedGlyph instanceof IMouseTracker) {
			// These flags are set before the glyph is asked, so they apply even when the glyph
			// declines the press.
			unselectGlyphsFlag = true;  // unselect glyphs
			startSelectingFlag = true;
			clickProcessed = ((IMouseTracker)clickedGlyph).mouseDown(evt);
		}
		return clickProcessed;
	}

	//=================================
	// flags 
	//=================================
	/** add selected glyph to selection? */
	public boolean isAddGlyphToSelectionFlag() {
		return addGlyphToSelectionFlag;
	}

	/** start selecting? */
	public boolean isStartSelectingFlag() {
		return startSelectingFlag;
	}

	/** unselect glyphs */
	public boolean isUnselectGlyphsFlag() {
		return unselectGlyphsFlag;
	}

	//=================================
	// private flag fcns 
	//=================================
	private void resetFlags() {
		addGlyphToSelectionFlag = false;
		startSelectingFlag = false;
		unselectGlyphsFlag = false;
	}
}
