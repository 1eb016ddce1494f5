/*
 * Forwards Swing mouse events to the click actions held by a click-action controller, and reads
 * the controller's collection again on every event. Movement reaches every action. A press is
 * offered to the actions in collection order until one accepts it. Releases and exits are ignored.
 */
package com.seltatro.coregui.mouse.tracker;

import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;

import java.awt.event.MouseEvent;
import java.util.Collection;

/**
 * A ClickActionMouseTracker tracks/listens for mouse events which are processable by ClickActionCtrl. You must have an IClickAction for each you want catch.
 */
public final class ClickActionMouseTracker implements IMouseTracker {
    private final IClickActionCtrl clickActionCtrl;

    public ClickActionMouseTracker(IClickActionCtrl clickActionCtrl) {
        this.clickActionCtrl = clickActionCtrl;
    }

    public void mouseMoved(MouseEvent e) {
        for (IClickAction clickAction : getClickActions()) {
            clickAction.mouseMoved(e.getPoint());
        }
    }

    /**
     * Returns true as soon as one action claims the point, so later actions never see that press.
     * Returns false when no action claims it or the collection is empty.
     */
    public boolean mouseDown(MouseEvent e) {
        boolean clickProcessed = false;
        for (IClickAction clickAction : getClickActions()) {
            clickProcessed = clickAction.mouseClicked(e.getPoint());
            if (clickProcessed) {
                return clickProcessed;
            }
        }

        return clickProcessed;
    }

    public void mouseUp(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    private Collection<IClickAction> getClickActions() {
        return clickActionCtrl.getClickActions();
    }

}
