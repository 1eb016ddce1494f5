package com.seltatro.dbwrenchgui.text.undo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoManager;

/**
 * Undoes the last edit of the editor's UndoManager; enabled only while there is one to undo.
 */
public final class UndoAction extends AbstractAction {

    private final UndoManager undoManager;

    public UndoAction(UndoManager undoManager) {
        super("Undo");
        this.undoManager = undoManager;
        updateState();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Ctrl+Z reaches here whatever the state, so an empty history is passed over.
        if (undoManager.canUndo()) {
            undoManager.undo();
        }
    }

    public void updateState() {
        setEnabled(undoManager.canUndo());
    }
}
