/*
 * Makes one abbreviation expansion at a fixed document offset a single undoable edit; exec
 * performs it and registers it.
 */
package com.seltatro.coregui.undo;

import com.seltatro.coreclasses.text.Abbreviation;
import com.seltatro.util.LogUtil;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class InsertAbbrUndoableEdit extends AbstractUndoableEdit
{

    private String oldText_;
    private String newText_;
    private int pos_;
    private JTextComponent textComp_;
    private BasicUndoEditListener undoEditListener_;
    private Document doc_;

    public InsertAbbrUndoableEdit(JTextComponent textComp,
	BasicUndoEditListener undoEditListener, Abbreviation abbr,
	int position)
    {
	textComp_ = textComp;
	// Both texts count a trailing space. With short text "ab" and full text "abc", exec removes 3
	// characters at pos_ and inserts 4, and undo does the reverse.
	oldText_ = abbr.getShortText() + " ";
	newText_ = abbr.getFullText() + " ";
	pos_ = position;
	undoEditListener_ = undoEditListener;
	doc_ = textComp_.getDocument();
    }

    public void exec()
    {
	replaceText(oldText_, newText_);
	undoEditListener_.addUndoableEdit(this);
    }

    public void undo() throws CannotUndoException
    {
	super.undo();
	replaceText(newText_, oldText_);
    }

    public void redo() throws CannotUndoException
    {
	super.redo();
	replaceText(oldText_, newText_);
    }

    private void replaceText(String removeText, String insertText)
    {
	// Detached so the document's own remove and insert events are not recorded as separate edits.
	// A failure is logged, and the listener is reattached afterwards.
	doc_.removeUndoableEditListener(undoEditListener_);
	try
	{
	    doc_.remove(pos_, removeText.length());
	    doc_.insertString(pos_, insertText, null);
	}
	catch(Exception e)
	{
	    LogUtil.printStackTrace(e);
	}
	doc_.addUndoableEditListener(undoEditListener_);
    }

}
