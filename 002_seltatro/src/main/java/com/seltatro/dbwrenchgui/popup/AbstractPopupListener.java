/*
 * Shows one shared popup menu of actions when a mouse click or release counts as a popup trigger,
 * first letting a subclass highlight what was clicked. Subclasses fill the menu through setActions
 * and may override doHighlight and doPopup.
 */
package com.seltatro.dbwrenchgui.popup;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JPopupMenu;

public abstract class AbstractPopupListener extends MouseAdapter {

    final JPopupMenu popup = new JPopupMenu();

    /**
     * Each call appends to the existing menu items instead of replacing them.
     */
    protected final void setActions(List<AbstractAction> actions) {
        for (AbstractAction action : actions) {
            this.popup.add(action);
        }
    }

    protected void doHighlight(MouseEvent e) {}

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (isPopupTrigger(e)) {
            doHighlight(e);
            doPopup(e);
        }
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
        if (isPopupTrigger(e)) {
            doHighlight(e);
            doPopup(e);
        }
    }

    protected void doPopup(MouseEvent e) {
        popup.show(e.getComponent(), e.getX(), e.getY());
    }

    private static boolean isPopupTrigger(MouseEvent e) {
        // A right-button event counts even when the platform does not flag it as a popup trigger.
        return e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3;
    }
}
