/*
 * Forwards mouse events to the click actions held by a controller: moves go to every action, while
 * a press is offered to each action in turn until one claims it.
 */
package com.seltatro.coregui.mouse.tracker;

import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;

import java.awt.event.MouseEvent;
import java.util.Collection;

/**
 * A {@link IMouseTracker} implementation which is responsible for interpreting click events for {@link IClickAction}s
 */
public final class ClickActionMouseTracker implements IMouseTracker {
	private final IClickActionCtrl clickActionCtrl;

	public ClickActionMouseTracker(final IClickActionCtrl clickActionCtrl) {
		this.clickActionCtrl = clickActionCtrl;
	}

    @Override
    public void mouseMoved(final MouseEvent e) {
        for(IClickAction clickAction : this.getClickActions()) {
        	clickAction.mouseMoved(e.getPoint());
        }
    }

	@Override
	public void mouseUp(final MouseEvent e) {
		//NOP
	}

	@Override
	public boolean mouseDown( final MouseEvent e) {
		// Returns true as soon as one action reports the click handled, skipping the rest; returns
		// false if none does or the collection is empty.
		boolean clickProcessed = false;
        for(IClickAction clickAction : this.getClickActions()) {
			clickProcessed = clickAction.mouseClicked(e.getPoint());
			if (clickProcessed) {
				return clickProcessed;
			}
		}
        return clickProcessed;
	}

	@Override
	public void mouseExited(final MouseEvent e) {
		//NOP
	}

	/**
	 * Fetched on every event, so changes to the controller's collection apply from the next event.
	 */
	private Collection<IClickAction> getClickActions() {
        return this.clickActionCtrl.getClickActions();
    }

}
