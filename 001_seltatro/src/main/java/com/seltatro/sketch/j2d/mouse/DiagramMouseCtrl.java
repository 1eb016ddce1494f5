package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.Lasso;
import com.seltatro.sketch.glyph.GlyphMoveCtrl;
import com.seltatro.sketch.glyph.mgr.GlyphSelectionMgr;
import com.seltatro.sketch.panel.diagram.IDiagramPanel;
import com.seltatro.sketch.support.GlyphResizeCtrl;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * This is a class that handles mouse actions on a Diagram.
 */
public final class DiagramMouseCtrl {
	//=================================
	// Fields
	//=================================	
	private GlyphResizeCtrl resizeCtrl = new GlyphResizeCtrl();
	private GlyphMoveCtrl glyphMoveCtrl = new GlyphMoveCtrl();
	private GlyphSelectionMgr selectionMgr;
	private DiagramMouseDownCtrl mouseDownCtrl = new DiagramMouseDownCtrl();
	private DiagramMouseMoveCtrl mouseMoveCtrl;
	
	/** This class cannot directly reference any GUIs. */
	private IDiagramPanel iDiagramPanel;
	/** The Diagram whose mouse actions are tracked. */
	private Diagram diagram;

	/** When there are no glyphs selected, the mouse needs a way to select multiple
	 * glyphs at once, eg: a lasso.*/
	private Lasso lasso;
	/** Starting location for our glyph drag. */
	private Point dragStart;
	/** The distance dragged over the x axis. */
	private int dragX;
	/** The distance dragged over the y axis. */
	private int dragY;
	
	//=================================
	// Constructor
	//=================================	
	/**
	 * We need the diagram model.
	 */
	public DiagramMouseCtrl(final Diagram diagram) {
		this.diagram = diagram;
		this.selectionMgr = this.diagram.getSelectionMgr();
		this.mouseMoveCtrl = new DiagramMouseMoveCtrl(this.diagram);
	}
	
	//=================================
	// Public methods
	//=================================	
	/**
	 * We need basic access to the GUI to be able to 
	 * refresh our screen.
	 */
	public void setIDiagramPanel(final IDiagramPanel iDiagramPanel) {
		this.iDiagramPanel = iDiagramPanel;
	}
	
//============
	/** 
	 * MouseMoved event handling.
	 */
	public void mouseMoved(final MouseEvent e) {
		final List<Glyph> selectedGlyphs = getSelectedGlyphs(true);
		mouseMoveCtrl.mouseMoved(e, selectedGlyphs);
	}
	
	/** MouseUp event handling. Doesn't do too much other than clearing things up. */
	public void mouseUp(final MouseEvent evt) {
		// The move is applied only when the mouse actually moved and no resize anchor was engaged;
		// a resize has already been shown while dragging, so moving here too would shift the
		// glyphs twice.
		if (hasDragged() && !resizeCtrl.isActive()) {  // if resizing, have already moved mouse
			final Point mousePt = evt.getPoint();
		    moveGlyphsOnMouseUp(mousePt);
		}
	    if (lasso != null) {
	    	lasso = null;  
			iDiagramPanel.refresh();
	    }
		// Drag distances are cleared on every release so that a plain click after a drag is not
		// taken as a move.
		dragX = dragY = 0;
		resizeCtrl.clear();
		refreshPanel();
		// Runs last, after the lasso and resize state are cleared, so tracking glyphs see the
		// final selection.
		mouseUpOnSelectedGlyphs(evt);
	}
	
//============
	/** 
	 * Handles the dragging of the mouse over the panel. This could be either: <br>
	 * - Resizing of teh selected glyphs <br>
	 * - Moving of the selected glyphs <br>
	 * - The showing of the lasso for the selecting of glyphs 
	 */
	public void mouseDragged(final MouseEvent evt) {
		final Point p = evt.getPoint();
		final boolean ctrl = evt.isControlDown();
		
		// An active lasso takes priority over moving or resizing, even when glyphs are selected.
		if (lasso != null) {  // implement multiple glyph selection
			lasso.setCursor(evt.getPoint());
			// With Ctrl held, the existing selection, without links, is passed on so the lasso
			// adds to it; otherwise null is passed.
			final List prevSelGlyphs = (ctrl) ? getSelectedGlyphs(false) : null;
		    lasso.setSelectedGlyphs(getGlyphs(), prevSelGlyphs);
		} else if (hasSelectedGlyphs(false)) {  // selection glyph exists
			// test resize before movement
			dragX = (int)p.getX() - (int)dragStart.getX();
			dragY = (int)p.getY() - (int)dragStart.getY();
			// The anchor test uses the glyph under the original press point, because the mouse may
			// have left that glyph during the drag.
			final Glyph clickedGlyph = getGlyphContainingPoint(dragStart);
			final boolean anchorActive = resizeCtrl.checkAnchorActivated(clickedGlyph, p, getZoom());
			if (anchorActive) {
				// resize display only
				resizeGlyphDisp(p);
			} else {
				// moving selected glyphs
				glyphMoveCtrl.moveGlyphsWithDrag(diagram, p);
			}
		}
		refreshPanel();
	}

//============	
	/** MouseDown event handling. Updates the selection or starts a lasso. */
	public void mouseDown(final MouseEvent evt) {
		// While a resize anchor is active, the press must not reset dragStart or change the
		// selection.
		if (resizeCtrl.isActive()) {
			return;  // if the resize anchor is active, handle that first	
		}
		final Point p = evt.getPoint();
		dragStart = p;
		// to help with the drawing of the move dashed line
		glyphMoveCtrl.initDrag(new Point(p));
		
		// The selection includes links here, so one selected link counts toward the
		// single-selection rule in DiagramMouseDownCtrl.
		final List selectedGlyphs = getSelectedGlyphs(true);
		final Glyph clickedGlyph = getGlyphContainingPoint(p);
		mouseDownCtrl.mouseDown(evt, clickedGlyph, selectedGlyphs);

		// The three flags are applied in this order: add, then unselect, then start selecting.
		// When both unselect and start selecting are set, the clicked glyph is selected after the
		// old selection is cleared.
		if (mouseDownCtrl.isAddGlyphToSelectionFlag()) {
			addGlyphToSelection(clickedGlyph);
		}

		if (mouseDownCtrl.isUnselectGlyphsFlag()) {
			unselectGlyphs();
		}
		
		if (mouseDownCtrl.isStartSelectingFlag()) {
			startSelecting(evt);
		}
	}
	
	/**
	 * Drops the lasso and any resize state and clears the selection; drag distances and the panel
	 * are left unchanged.
	 */
	public void cancelDrag() {
		lasso = null;
		resizeCtrl.clear();
		unselectGlyphs();
	}

//============
	/** GETTER **/
	public GlyphResizeCtrl getResizeCtrl() {
		return resizeCtrl;
	}
	
	//=================================
	// Private Methods
	//=================================	
	private void startSelecting(final MouseEvent evt) {
		final Point p = evt.getPoint();
		// if click on glyph, then select glyph
		final boolean successOfSelect = attemptGlyphSelect(p);
		// A lasso is started only by the left button when the press is not on a glyph; other
		// buttons on empty space do nothing.
		final boolean cantSelect = (!successOfSelect 
				&& SwingUtilities.isLeftMouseButton(evt));
		if (cantSelect) {
			// create the lasso
			lasso = new Lasso(p, diagram.getZoom().getLevel());
		}
	}

	private boolean attemptGlyphSelect(final Point p) {
		boolean success = false;
		final Glyph selectedGlyph = getGlyphContainingPoint(p);
		if (selectedGlyph != null) {
			setSelectedGlyph(selectedGlyph.getName());
			success = true;
		}
		return success;
	}

	private void unselectGlyphs() {
		selectionMgr.unselectGlyphs();
	}
	
	// is there a difference between the start and the end point?
	private boolean hasDragged() {
		// Zero in both axes means a click rather than a drag.
		return (dragX != 0 || dragY != 0);
	}
	
	private void moveGlyphsOnMouseUp(final Point mousePt) {
		glyphMoveCtrl.moveGlyphsOnMouseUp(diagram, mousePt);
	}

	private void refreshPanel() {
		if (hasPanel()) {
			iDiagramPanel.refresh();
		}
	}
	
	private boolean hasPanel() {
		return iDiagramPanel != null;
	}
	//=================================
	// PURE Geter/Setter
	//=================================	
	public Lasso getLasso() {
		return lasso;
	}	
	
	//=================================
	// MODEL shortcuts
	//=================================
	private List<Glyph> getGlyphs() {
		return diagram.getOnlyGlyphs();
	}

	private Glyph getGlyphContainingPoint(final Point p) {
	      return diagram.getGlyphContainingPoint(p);
	}

	private boolean hasSelectedGlyphs(final boolean includeLinks) {
		return selectionMgr.hasSelectedGlyphs(includeLinks);
	}

	private List<Glyph> getSelectedGlyphs(final boolean includeLinks) {
		return selectionMgr.getSelectedGlyphs(includeLinks);
	}

	private void resizeGlyphDisp(final Point mousePt) {
		diagram.resizeGlyphDisp(mousePt);
	}
	
	private Zoom getZoom() {
		return diagram.getZoom();
	}
	
	private void setSelectedGlyph(final String glyphNm) {
		selectionMgr.setSelectedGlyph(glyphNm);
	}

	private void addGlyphToSelection(final Glyph glyph) {
		selectionMgr.addGlyphToSelection(glyph);
	} 	
	
	private void mouseUpOnSelectedGlyphs(final MouseEvent evt) {
		// Selection includes links, so linked glyphs that track the mouse also receive the
		// release.
		for (final Glyph glyph : getSelectedGlyphs(true)) {
		   if (glyph instanceof IMouseTracker) {
		       ((IMouseTracker)glyph).mouseUp(evt);
		   }
		}
	}
	
}
