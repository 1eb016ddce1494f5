package com.seltatro.dbwrenchgui.text.undo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

/**
 * Redoes the last undone edit of the editor's UndoManager; enabled only while there is one.
 */
public final class RedoAction extends AbstractAction {

    private final UndoManager undoManager;

    public RedoAction(UndoManager undoManager) {
        super("Redo");
        this.undoManager = undoManager;
        updateState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ctrl+Y reaches here whatever the state, so nothing to redo is passed over.
        if (undoManager.canRedo()) {
            undoManager.redo();
        }
    }

    public void updateState() {
        setEnabled(undoManager.canRedo());
    }
}
