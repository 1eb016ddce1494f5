package com.seltatro.dbwrenchgui.text.undo;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

/**
 * Records the editor document's edits in the UndoCtrl's manager. While disabled (as during colour
 * coding) edits are let pass unrecorded, so only the user's own changes can be undone.
 */
public final class UndoableEditListenerImpl implements UndoableEditListener {

    private final UndoCtrl undoCtrl = new UndoCtrl();
    private boolean enabled = true;

    @Override
    public void undoableEditHappened(UndoableEditEvent e) {
        if (enabled) {
            undoCtrl.getUndoManager().addEdit(e.getEdit());
            undoCtrl.updateActions();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public UndoCtrl getUndoCtrl() {
        return undoCtrl;
    }
}
