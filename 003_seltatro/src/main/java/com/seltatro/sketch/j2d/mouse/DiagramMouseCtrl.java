/*
 * Turns mouse events from a diagram panel into selection, lasso, link-line moves and glyph moves
 * or resizes. mouseDown records the drag start, primes the glyph mover and applies the selection
 * flags computed by DiagramMouseDownCtrl. mouseDragged then routes each drag step to the lasso, a
 * line move or a glyph move or resize, and mouseUp commits a glyph move and resets the per-gesture
 * state. The lasso, drag start, drag offsets and isMovingGlyphs are shared across these calls.
 * setIDiagramPanel must be called before mouseDown, which uses the panel without a null check.
 */
package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.Lasso;
import com.seltatro.sketch.core.Link;
import com.seltatro.sketch.glyph.GlyphMoveCtrl;
import com.seltatro.sketch.glyph.mgr.GlyphSelectionMgr;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.panel.diagram.IDiagramPanel;
import com.seltatro.sketch.relation.line.LineLinkPair;
import com.seltatro.sketch.relation.line.PositionableLine;
import com.seltatro.sketch.relation.line.move.LineMoveCtrl;
import com.seltatro.sketch.relation.mouse.DiagramLineTracker;
import com.seltatro.sketch.support.GlyphResizeCtrl;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.List;

import javax.swing.SwingUtilities;

public final class DiagramMouseCtrl {

    private final GlyphResizeCtrl resizeCtrl = new GlyphResizeCtrl();
    private final LineMoveCtrl lineMoveCtrl = LineMoveCtrl.getInstance();

    /**
     * Finds the link line under a point; used to decide whether a drag moves a line.
     */
    private final DiagramLineTracker lineTracker;
    private final GlyphSelectionMgr selectionMgr;

    private final DiagramMouseDownCtrl mouseDownCtrl = new DiagramMouseDownCtrl();
    private final DiagramMouseMoveCtrl mouseMoveCtrl;

    private IDiagramPanel diagramPanel;
    private final Diagram diagram;
    private Lasso lasso;
    /**
     * Point of the last handled press. processGlyphDrag measures offsets from it, so it needs
     * mouseDown to have set it first.
     */
    private Point dragStart;
    /**
     * Offset of the pointer from dragStart, set only by a glyph drag; a non-zero value at mouse up
     * means glyphs were dragged.
     */
    private int dragX;
    private int dragY;



    public DiagramMouseCtrl(Diagram diagram) {
        this.diagram = diagram;
        selectionMgr = this.diagram.getSelectionMgr();
        mouseMoveCtrl = new DiagramMouseMoveCtrl(this.diagram);
        lineTracker = new DiagramLineTracker(this.diagram);
    }

    public void setIDiagramPanel(IDiagramPanel iDiagramPanel) {
        this.diagramPanel = iDiagramPanel;
    }

    public void mouseMoved(MouseEvent e) {
        // The selection passed to the move handler includes links.
        List<Glyph> selectedGlyphs = getSelectedGlyphs(true);

        this.mouseMoveCtrl.mouseMoved(e, selectedGlyphs);
    }

    public void mouseUp(MouseEvent evt) {

        // No move is committed while a resize anchor is active, since that drag resized a glyph
        // instead.
        if (this.hasDragged() && !this.resizeCtrl.isActive()) {
            Point mousePt = evt.getPoint();
            this.moveGlyphsOnMouseUp(mousePt);
        }
        // diagramPanel is dereferenced here without a check, so a lasso needs a panel to have been
        // set.
        if (this.lasso != null) {
            this.lasso = null;
            this.diagramPanel.refresh();
        }
        // Resetting after the commit makes hasDragged false for the next gesture. The held line,
        // the glyph-moving flag and the resize state are cleared for the same reason.
        this.dragX = 0;
        this.dragY = 0;
        this.lineMoveCtrl.setLine(null, null);
        isMovingGlyphs = false;
        this.resizeCtrl.clear();
        this.refreshPanel();

        // Runs after the reset and hands the release to each selected glyph, links included, that
        // tracks the mouse.
        this.mouseUpOnSelectedGlyphs(evt);
    }

    private void mouseUpOnSelectedGlyphs(MouseEvent evt) {
        for (Glyph glyph : getSelectedGlyphs(true)) {
            if (glyph instanceof IMouseTracker) {
                ((IMouseTracker) glyph).mouseUp(evt);
            }
        }
    }

    /**
     * Set once a glyph drag begins and cleared on mouse up. While it is true, crossing a link line
     * does not turn the drag into a line move.
     */
    private boolean isMovingGlyphs = false;

    private final GlyphMoveCtrl glyphMoveCtrl = new GlyphMoveCtrl();

    public void mouseDragged(MouseEvent evt) {

        Point mousePoint = evt.getPoint();
        boolean ctrl = evt.isControlDown();

        Line2D currentDragLine = lineMoveCtrl.getLine();
        boolean isLineSelected = currentDragLine != null;

        // A line counts if one is already held from earlier in this drag or one lies under the
        // pointer.
        boolean isOverLine = lineTracker.getContainingLine(mousePoint) != null;
        boolean isLineMove = isLineSelected || isOverLine;


        boolean hasSelectedGlyphs = hasSelectedGlyphs(false);



        // Priority: an open lasso wins, then a line move unless glyphs are already moving, then a
        // glyph drag when glyphs other than links are selected. Otherwise the step only refreshes.
        if (lasso != null) {
            processLassoDrag(evt, ctrl);
        } else if (isLineMove && !isMovingGlyphs) {
			processLineDrag(mousePoint);
        } else if (hasSelectedGlyphs) {
			processGlyphDrag(mousePoint);
		}

        this.refreshPanel();
    }

    private void processLassoDrag(MouseEvent evt, boolean ctrl) {
        this.lasso.setCursor(evt.getPoint());
        // With Ctrl held the current selection, links excluded, goes along with the glyph list;
        // otherwise null is passed.
        List prevSelGlyphs = ctrl ? getSelectedGlyphs(false) : null;
        this.lasso.setSelectedGlyphs(this.getGlyphs(), prevSelGlyphs);
    }

    private void processLineDrag(Point zoomedPt) {

        Line2D currentDragLine = lineMoveCtrl.getLine();
        // The first drag step picks the line under the pointer and keeps it in lineMoveCtrl until
        // mouse up. Later steps move the same line even after the pointer leaves it. Only a
        // PositionableLine is taken.
        if (currentDragLine == null) {
            Point p = zoomedPt;
            LineLinkPair lineLinkPair = lineTracker.getContainingLine(p);
            if (lineLinkPair != null) {
                Line2D newDragLine = lineLinkPair.getLine();
                if (newDragLine != null && newDragLine instanceof PositionableLine) {
                    currentDragLine = newDragLine;
                    Link link = lineLinkPair.getLink();
                    lineMoveCtrl.setLine((PositionableLine) currentDragLine, link);
                }
            }
        }
        boolean lineActive = currentDragLine != null;

        if (lineActive) {
            // The event point is in zoomed panel coordinates and is converted to diagram
            // coordinates before the line moves.
            Point diagramPt = this.diagram.getDiagramPt(zoomedPt);
            lineMoveCtrl.moveLine(diagramPt);

            Database base = LookupUtil.findDb();
            base.notifyDirty(currentDragLine);

            this.diagram.refresh();
        }
    }

    private void processGlyphDrag(Point p) {
        // Offsets are relative to the press point: pressing at (100, 50) and dragging to (130, 45)
        // gives dragX 30 and dragY -5.
        this.dragX = (int) p.getX() - (int) this.dragStart.getX();
        this.dragY = (int) p.getY() - (int) this.dragStart.getY();
        // The glyph is looked up at the press point, not the current one, so the drag keeps acting
        // on the glyph that was grabbed.
        Glyph clickedGlyph = this.getGlyphContainingPoint(this.dragStart);

        // If the pointer is on a resize anchor of that glyph the drag resizes it; otherwise the
        // glyph mover moves the glyphs with the drag.
        boolean anchorActive = this.resizeCtrl.checkAnchorActivated(clickedGlyph, p, this.getZoom());
        isMovingGlyphs = true;

        if (anchorActive) {
            this.resizeGlyphDisp(p);

        } else {
            this.glyphMoveCtrl.moveGlyphsWithDrag(this.diagram, p);

        }
    }

    public void mouseDown(MouseEvent evt) {
        // A press during an active resize is ignored, leaving dragStart and the selection
        // unchanged.
        if (this.resizeCtrl.isActive()) return;
        Point p = evt.getPoint();
        this.dragStart = p;

        // The mover gets its own Point copy rather than the event's object.
        this.glyphMoveCtrl.initDrag(new Point(p));
        List selectedGlyphs = this.getSelectedGlyphs(true);

        Glyph clickedGlyph = this.getGlyphContainingPoint(p);

        // The down controller only computes flags; they are applied below.
        mouseDownCtrl.mouseDown(evt, clickedGlyph, selectedGlyphs);

        if (mouseDownCtrl.isAddGlyphToSelectionFlag()) {
            this.addGlyphToSelection(clickedGlyph);
        }
        if (mouseDownCtrl.isUnselectGlyphsFlag()) {
            this.unselectGlyphs();
        }
        if (mouseDownCtrl.isStartSelectingFlag()) {
            this.startSelecting(evt);
        }

        // The plugin is notified after the selection changes.
        IDiagramPlugin diagramPlugin = this.diagramPanel.getPlugin();
        if (diagramPlugin != null) {
            diagramPlugin.processMouseDown();
        }

    }

    /**
     * Drops an open lasso, clears the resize state and empties the selection; drag offsets and the
     * held line are left for mouseUp to reset.
     */
    public void cancelDrag() {
        this.lasso = null;
        this.resizeCtrl.clear();
        this.unselectGlyphs();
    }

    public GlyphResizeCtrl getResizeCtrl() {
        return this.resizeCtrl;
    }

    private void startSelecting(MouseEvent evt) {
        Point p = evt.getPoint();
        // A glyph under the press is selected instead of opening a lasso. A lasso starts only on
        // empty space with the left button, at the current zoom level.
        if (!this.attemptGlyphSelect(p)) {
            if (SwingUtilities.isLeftMouseButton(evt)) {
                this.lasso = new Lasso(p, diagram.getZoom().getLevel());
            }
        }
    }

    private boolean attemptGlyphSelect(Point p) {
        boolean success = false;
        Glyph selectedGlyph = this.getGlyphContainingPoint(p);
        if (selectedGlyph != null) {
            // Selection goes through the selection manager by glyph name.
            this.setSelectedGlyph(selectedGlyph.getName());
            success = true;



        }
        return success;
    }

    private void unselectGlyphs() {
        selectionMgr.unselectGlyphs();

    }

    private boolean hasDragged() {
        return this.dragX != 0 || this.dragY != 0;
    }

    private void moveGlyphsOnMouseUp(Point mousePt) {
        this.glyphMoveCtrl.moveGlyphsOnMouseUp(this.diagram, mousePt);
    }

    //simple methods
    private void refreshPanel() {
        if (this.hasPanel()) {
            this.diagramPanel.refresh();
        }

    }

    private boolean hasPanel() {
        return this.diagramPanel != null;
    }

    public Lasso getLasso() {
        return this.lasso;
    }

    private List<Glyph> getGlyphs() {
        return this.diagram.getOnlyGlyphs();
    }

    private Glyph getGlyphContainingPoint(Point p) {
        return this.diagram.getGlyphContainingPoint(p);
    }

    private boolean hasSelectedGlyphs(boolean includeLinks) {
        return selectionMgr.hasSelectedGlyphs(includeLinks);
    }

    private List<Glyph> getSelectedGlyphs(boolean includeLinks) {
        return selectionMgr.getSelectedGlyphs(includeLinks);
    }

    private void resizeGlyphDisp(Point mousePt) {
        this.diagram.resizeGlyphDisp(mousePt);
    }

    private Zoom getZoom() {
        return this.diagram.getZoom();
    }

    private void setSelectedGlyph(String glyphNm) {
        selectionMgr.setSelectedGlyph(glyphNm);
    }

    private void addGlyphToSelection(Glyph glyph ) {
        selectionMgr.addGlyphToSelection(glyph);
    }

}
