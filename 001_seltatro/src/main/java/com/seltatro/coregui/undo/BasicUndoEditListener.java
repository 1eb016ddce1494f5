/*
 * Collects undoable edits in one UndoManager and exposes Undo and Redo actions whose enabled state
 * follows it. Edits arrive either as document events or through addUndoableEdit from the custom
 * edit classes. Every change to the manager updates both actions.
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

public final class BasicUndoEditListener implements UndoableEditListener
{

    /**
     * Declared before the actions because their constructors call update, which reads this field
     * during field initialization.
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
	// UndoManager drops edits that were undone but not redone when a new one is added, so Redo
	// becomes disabled afterwards.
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

    class RedoAction extends AbstractAction
    {
	public RedoAction()
	{
	    super("Redo", Icons.REDO);
	    putValue(Action.SHORT_DESCRIPTION, "Redo (Ctrl+Y)");
	    update();
	}

	public void actionPerformed(ActionEvent e)
	{
	    undoManager_.redo();
	    undoAction_.update();
	    update();
	}

	public void update()
	{
	    setEnabled(undoManager_.canRedo());
	}
    }

    class UndoLastAction extends AbstractAction
    {
	public UndoLastAction()
	{
	    super("Undo", Icons.UNDO);
	    putValue(Action.SHORT_DESCRIPTION, "Undo (Ctrl+Z)");
	    update();
	}

	public void actionPerformed(ActionEvent e)
	{
	    undoManager_.undo();
	    redoAction_.update();
	    update();
	}

	public void update()
	{
	    setEnabled(undoManager_.canUndo());
	}
    }


}
