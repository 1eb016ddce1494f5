package com.seltatro.coregui.listener;

import java.awt.KeyboardFocusManager;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Selects the whole text of a text field when the field gets the focus, in every window of the
 * app, so typing replaces the old value. install() hooks it into the focus manager once.
 */
public class TextSelector implements PropertyChangeListener {
    /**
     * The permanent focus owner does not change on temporary focus transfers, so a field is not
     * reselected when a menu or popup briefly takes the focus.
     */
    private static final String FOCUS_OWNER = "permanentFocusOwner";
    private static TextSelector installed__ = null;

    /**
     * Synchronized with the null check, so the listener is registered only once however often
     * install() is called.
     */
    public static synchronized void install() {
        if (installed__ == null) {
            installed__ = new TextSelector();
            KeyboardFocusManager.getCurrentKeyboardFocusManager()
                    .addPropertyChangeListener(FOCUS_OWNER, installed__);
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getNewValue() instanceof JTextField) {
            final JTextField field = (JTextField) evt.getNewValue();
            // Later, so a mouse click that gave the focus does not move the caret afterwards.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The focus may have moved on by the time this runs; only a field that still
                    // holds it is selected.
                    if (field.isFocusOwner()) {
                        field.selectAll();
                    }
                }
            });
        }
    }
}
