/*
 * Handles pointer movement over the diagram. It tells the panel plugin which glyph is under the
 * pointer, forwards the move to glyphs that track the mouse, updates FkRolloverCtrl link
 * highlighting and sends an exit to the remembered glyph once the pointer is off every glyph. The
 * caller passes the current selection on each call, and lastGlyphOver carries across calls to
 * detect that exit.
 */
package com.seltatro.sketch.j2d.mouse;

import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.hilight.FkRolloverCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.interfaces.IDiagramPlugin;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.List;

public class DiagramMouseMoveCtrl {

    private final FkRolloverCtrl fkRollOverCtrl = new FkRolloverCtrl();

    private final Diagram diagram;
    /**
     * Replaced on every call; only its size is read.
     */
    private List<Glyph> selectedGlyphs;

    /**
     * Set only by processClickActions to a glyph under the pointer, and cleared when the pointer
     * leaves all glyphs.
     */
    private Glyph lastGlyphOver;

    DiagramMouseMoveCtrl(Diagram diagram) {
        this.diagram = diagram;
    }

    void mouseMoved(MouseEvent e, List<Glyph> selectedGlyphs) {
        this.selectedGlyphs = selectedGlyphs;
        mouseMoved(e);
    }

    private void mouseMoved(MouseEvent e) {
        // Read before processClickActions can update lastGlyphOver, so it reflects the previous
        // move.
        boolean wasOverGlyph = this.wasOverGlyph();

        Point p = e.getPoint();

        Glyph overGlyph = this.diagram.getGlyphContainingPoint(p);

        boolean isOverGlyph = overGlyph != null;
        boolean isOverZone = overGlyph instanceof ZoneGlyph;
        processPluginOverGlyph(overGlyph);

        // With two or more glyphs selected, tracking glyphs get the move only through the zone
        // case below.
        if (isOverGlyph && !this.areMultipleGlyphSelected()) { //at most one glyph is selected
            this.processClickActions(e);
            this.refreshDiagramPanel();
        }

        // Rollover highlighting is skipped while the pointer is over a glyph at a high z level.
        if (!this.diagram.isOverHighZLevelGlyph(p)) {
            this.processFkRollovers(e);
            this.refreshDiagramPanel();
        }

        if (isOverZone) {
            this.processClickActions(e);
            this.refreshDiagramPanel();
        }

        // The exit goes to the remembered glyph and the reference is then dropped, so each exit is
        // sent once.
        if (!isOverGlyph && wasOverGlyph) {

            if (this.lastGlyphOver instanceof IMouseTracker) {
                ((IMouseTracker)this.lastGlyphOver).mouseExited(e);
            }
            this.lastGlyphOver = null;
        }


    }

    private void processPluginOverGlyph(Glyph glyph) {
        // getDiagramPanel is dereferenced without a check, so the diagram needs a panel before
        // moves arrive.
        IDiagramPlugin diagramPlugin = diagram.getDiagramPanel().getPlugin();

        if (diagramPlugin != null) {
            diagramPlugin.processOverGlyph(glyph);

        }
    }

    private void refreshDiagramPanel() {
        this.diagram.refreshDiagramPanel();
    }

    private boolean areMultipleGlyphSelected() {
        return selectedGlyphs.size() > 1;
    }

    private void processFkRollovers(MouseEvent e) {
        this.fkRollOverCtrl.highlightLinkUnderPt(this.diagram, e);
        if (this.fkRollOverCtrl.doDiagramRefresh()) {
            this.refreshDiagramPanel();
        }
    }

    private void processClickActions(MouseEvent e) {
        // Every mouse-tracking glyph receives the move, not only the one under the pointer. When
        // several glyphs contain the point, the last one in iteration order is remembered.
        for (Glyph glyph : this.diagram.getGlyphs(true)) {

            if (glyph instanceof IMouseTracker) {
                ((IMouseTracker) glyph).mouseMoved(e);
            }

            if (glyph.contains(e.getPoint())) {
                lastGlyphOver = glyph;
            }
        }
    }
    //if there is a last glyph
    private boolean wasOverGlyph() {
        return lastGlyphOver != null;
    }



}
