/*
 * Owns one UndoManager and the undo and redo actions built on it, and runs one of them when a key
 * event matches Ctrl+Z or Ctrl+Y.
 */
package com.seltatro.dbwrenchgui.text.undo;

import com.seltatro.coregui.keyStroke.IKeyStrokeActionMapper;
import com.seltatro.dbwrenchgui.sub.editor.key.KeyStrokeActionCtrl;

import java.awt.event.KeyEvent;

import javax.swing.undo.UndoManager;

public final class UndoCtrl implements IKeyStrokeActionMapper {

    private final UndoAction undoAction;
    private final RedoAction redoAction;

    private final UndoManager undoManager;

    public UndoCtrl() {
        undoManager = new UndoManager();
        undoAction = new UndoAction(undoManager);
        redoAction = new RedoAction(undoManager);
    }

    /**
     * Refreshes both actions after each step, because one undo or redo on the shared manager
     * changes what either action can do next.
     */
    public void updateActions() {
        undoAction.updateState();
        redoAction.updateState();
    }

    @Override
    public void checkInvokeAction(KeyEvent event) {

        // Ctrl must be down and Alt up for either shortcut; any other key leaves the manager
        // untouched. The actions are invoked with a null event.
        if (matches(event, KeyEvent.VK_Z, false, true)) {
            undoAction.actionPerformed(null);
            updateActions();
        } else if (matches(event, KeyEvent.VK_Y, false, true)) {
            redoAction.actionPerformed(null);
            updateActions();
        }

    }

    public UndoAction getUndoAction() {
        return undoAction;
    }

    public RedoAction getRedoAction() {
        return redoAction;
    }

    /**
     * Returns the same manager both actions were built on, so edits added to it become undoable
     * through them.
     */
    public UndoManager getUndoManager() {
        return undoManager;
    }

    private boolean matches(KeyEvent event, int keyCode, boolean altDown, boolean ctrlDown) {
        return KeyStrokeActionCtrl.matches(event, keyCode, altDown, ctrlDown, false);
    }
}
