/*
 * Replaces one text with another at a fixed offset as a single undoable edit, then restyles the
 * inserted span. Both constructors feed init; the TextPanel one takes the component, undo listener
 * and style controller from the panel. exec applies the edit and registers it; undo and redo
 * reverse and replay it.
 */
package com.seltatro.coregui.undo;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.coregui.text.style.ITextStyleCtrl;
import com.seltatro.util.LogUtil;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class SimpleReplaceUndoableEdit extends AbstractUndoableEdit
{

    private String oldText_;
    private String newText_;
    private JTextComponent textComp_;
    private int pos_;
    private BasicUndoEditListener undoEditListener_;
    private ITextStyleCtrl textStyleCtrl_;
    private Document doc_;

    public SimpleReplaceUndoableEdit(TextPanel textPanel, String oldText,
	String replaceText, int pos)
    {
	init(
	    textPanel.getTextComponent(),
	    textPanel.getUndoEditListener(),
	    textPanel.getTextStyleCtrl(),
	    oldText,
	    replaceText,
	    pos
	);
    }

    public SimpleReplaceUndoableEdit(JTextComponent txtComp,
	BasicUndoEditListener undoEditListener, ITextStyleCtrl textStyleCtrl,
	String oldText, String replaceText, int pos)
    {
	init(txtComp, undoEditListener, textStyleCtrl, oldText, replaceText,
	    pos);
    }

    private void init(JTextComponent txtComp,
	BasicUndoEditListener undoEditListener, ITextStyleCtrl textStyleCtrl,
	String oldText, String replaceText, int pos)
    {
	textComp_ = txtComp;
	oldText_ = oldText;
	newText_ = replaceText;
	undoEditListener_ = undoEditListener;
	textStyleCtrl_ = textStyleCtrl;
	doc_ = textComp_.getDocument();
	pos_ = pos;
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
	// Detached so the document's remove and insert events are not recorded as separate edits.
	doc_.removeUndoableEditListener(undoEditListener_);
	try
	{
	    // The removed length must match the text at pos_: undo removes newText_'s length and then
	    // reinserts oldText_.
	    doc_.remove(pos_, removeText.length());
	    doc_.insertString(pos_, insertText, null);
	}
	catch(Exception e)
	{
	    LogUtil.printStackTrace(e);
	}
	doc_.addUndoableEditListener(undoEditListener_);
	// Runs even when the remove or insert failed. The range starts at pos_ and spans the inserted
	// text, for example 5 characters when the inserted text is "hello".
	textStyleCtrl_.styleRange(new Range(pos_, new Integer(insertText.length())));
    }

}
