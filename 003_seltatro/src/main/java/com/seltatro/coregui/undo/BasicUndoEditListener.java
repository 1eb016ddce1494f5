/*
 * Records Swing undoable edits in one UndoManager and exposes Undo and Redo actions whose enabled
 * state follows it. Edits arrive either as events from a document or through addUndoableEdit, and
 * both paths go through updateManager. After every added edit, undo or redo, both actions recheck
 * canUndo and canRedo so the buttons never offer a step the manager cannot take.
 */
package com.seltatro.coregui.undo;

import com.seltatro.coregui.Icons;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * A simple UndoableEditListener
 * Allows quick undoable editing to a document.
 */
public final class BasicUndoEditListener implements UndoableEditListener
{
    /**
     * Declared before the two actions because each action's constructor calls update(), which
     * reads this manager; field initializers run in textual order, so moving it below them would
     * leave it null during that call.
     */
    private UndoManager undoManager_ = new UndoManager();
    private UndoLastAction undoAction_ = new UndoLastAction();
    private RedoAction redoAction_ = new RedoAction();

    @Override
    public void undoableEditHappened(UndoableEditEvent e)
    {
        updateManager(e.getEdit());
    }

    public void addUndoableEdit(UndoableEdit edit)
    {
        updateManager(edit);
    }

    private void updateManager(UndoableEdit edit)
    {
        // Both actions are refreshed after every new edit, because a new edit enables undo and
        // also discards any pending redo steps.
        undoManager_.addEdit(edit);
        undoAction_.update();
        redoAction_.update();
    }

    public Action getUndoAction()
    {
        return undoAction_;
    }

    public Action getRedoAction()
    {
        return redoAction_;
    }

    //region Actions
    class RedoAction extends AbstractAction
    {
        public RedoAction()
        {
            super("Redo", Icons.REDO);
            putValue(Action.SHORT_DESCRIPTION, "Redo (Ctrl+Y)");
            update();
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            // A redo makes an undo possible again, so the undo action is refreshed as well as this
            // one.
            undoManager_.redo();
            undoAction_.update();
            update();
        }

        public void update()
        {
            setEnabled(undoManager_.canRedo());
        } // update

    } //class RedoAction

    class UndoLastAction extends AbstractAction
    {
        public UndoLastAction()
        {
            super("Undo", Icons.UNDO);
            putValue(Action.SHORT_DESCRIPTION, "Undo (Ctrl+Z)");
            update();

        } //ctor

        @Override
        public void actionPerformed(ActionEvent e)
        {
            undoManager_.undo();
            redoAction_.update();
            update();

        } //actionPerformed

        public void update()
        {
            setEnabled(undoManager_.canUndo());
        } //update

    } //class UndoLastAction
    //endregion

}
