/*
 * Routes mouse events for one glyph to its click-action controller, testing hits against the
 * glyph's bounds scaled by the diagram's current zoom. A move over the glyph activates the
 * controller, refreshes it, passes the point to each click action, then refreshes the display.
 * Leaving the bounds, or the mouse exiting, clears the click actions. After a handled press it
 * checks whether the glyph is still in the diagram before replaying a move.
 */
package com.seltatro.sketch.glyph.mouse;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.calc.DiagramHasGlyphCalc;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class BasicGlyphMouseTracker implements IMouseTracker {

	private IClickActionCtrl clickActionCtrl;
	private Diagram diagram;
	private Glyph glyph;
	private IRefreshable refreshable;
	private Identifiable idf;

	public BasicGlyphMouseTracker(IClickActionCtrl clickActionCtrl, Glyph glyph, IRefreshable refreshable,
			Diagram diagram, Identifiable idf) {
		this.clickActionCtrl = clickActionCtrl;
		this.glyph = glyph;
		this.refreshable = refreshable;
		this.diagram = diagram;
		this.idf = idf;
	}

	public boolean containsZoomed(Point2D p) {
		// The event point is tested as given against the bounds after zoom scaling.
		return getZoomedBounds().contains(p);
	}

	private void refreshDisp(MouseEvent e) {
		// The controller refreshes before each action receives the point, and the display
		// refreshes last.
		clickActionCtrl.refresh();
		for (IClickAction clickAction : clickActionCtrl.getClickActions()) {
			clickAction.mouseMoved(e.getPoint());
		}
		refreshable.refresh();
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		boolean isOverGlyph = containsZoomed(e.getPoint());
		// Set on every move, so the controller turns inactive as soon as the pointer leaves.
		clickActionCtrl.setIsActive(isOverGlyph);
		if (isOverGlyph) {
			refreshDisp(e);
		} else {
			clickActionCtrl.checkClearClickActions();
		}
	}

	@Override
	public boolean mouseDown(MouseEvent e) {
		boolean isOverGlyph = containsZoomed(e.getPoint());
		boolean processed = false;

		if (isOverGlyph) {
			processed = clickActionCtrl.mouseDown(e);

			// The click action may have removed the glyph from the diagram.
			boolean idfStillInDiagram = diagram.contains(idf.getMapName(), idf.getName());
			boolean glyphStillInDiagram = new DiagramHasGlyphCalc().hasGlyph(diagram, glyph);
			// Presence by identifier or by glyph instance is enough to count as still present.
			boolean stillInDiagram = idfStillInDiagram || glyphStillInDiagram;

			if (processed && stillInDiagram) {
				// Clearing and then replaying the move at the same point rebuilds hover state;
				// when the glyph is gone, the controller is left untouched.
				clickActionCtrl.checkClearClickActions();
				mouseMoved(e);
			}
		}
		return processed;
	}

	@Override
	public void mouseUp(MouseEvent e) {
		// Refreshes on every release, whether or not the point is over the glyph.
		refreshDisp(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		clickActionCtrl.checkClearClickActions();
	}

	public Rectangle2D getZoomedBounds() {
		return Zoomer.zoom(getBounds(), getZoomLevel());
	}

	private Rectangle2D getBounds() {
		return glyph.getBounds2D();
	}

	private double getZoomLevel() {
		// Read on each call, so zoom changes apply to the next hit test.
		return diagram.getRenderConfig().getZoomLevel();
	}
}
