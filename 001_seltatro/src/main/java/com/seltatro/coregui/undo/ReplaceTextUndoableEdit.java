/*
 * Replaces a text at each given document offset as one undoable edit. The constructor records each
 * offset, the text currently there, and where each replacement will start once earlier ones change
 * the length. exec applies the edit and registers it; undo and redo replay it through replaceText.
 */
package com.seltatro.coregui.undo;

import com.seltatro.util.LogUtil;

import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class ReplaceTextUndoableEdit extends AbstractUndoableEdit
{

    private String oldText_;
    private String newText_;
    private JTextComponent textComp_;
    private int[] doPositions_;
    private int[] undoPositions_;
    private String[] replacedStrings_;
    private BasicUndoEditListener undoEditListener_;
    private Document doc_;

    public ReplaceTextUndoableEdit(JTextComponent textComp,
	BasicUndoEditListener undoEditListener, String oldText,
	String replaceText, List positions)
    {
	textComp_ = textComp;
	oldText_ = oldText;
	newText_ = replaceText;
	undoEditListener_ = undoEditListener;
	doc_ = textComp_.getDocument();
	buildLocationArrays(positions);
    }

    private void buildLocationArrays(List positions)
    {
	doPositions_ = new int[positions.size()];
	undoPositions_ = new int[doPositions_.length];
	replacedStrings_ = new String[doPositions_.length];

	int lengthChange = newText_.length() - oldText_.length();
	for (int i = 0; i < positions.size(); i ++)
        {
            int position = (Integer)positions.get(i);
            doPositions_[i] = position;
            // Each earlier match shifts the offset by one length change. Replacing "ab" with "xyz"
            // at 0, 10 and 20 gives 0, 11 and 22, which holds only for ascending, non-overlapping
            // positions.
            undoPositions_[i] = position + (i * lengthChange);

            try
            {
                // Undo restores this captured text, so it is read before any change. A failed read
                // is logged and leaves that entry null.
                replacedStrings_[i] = doc_.getText(position, oldText_.length());
            }
            catch(Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }
    }

    public void exec()
    {
        replaceText(doPositions_, oldText_, newText_, false);
        undoEditListener_.addUndoableEdit(this);
    }

    public void undo() throws CannotUndoException
    {
        super.undo();
        replaceText(undoPositions_, newText_, oldText_, true);
    }

    public void redo() throws CannotUndoException
    {
        super.redo();
        replaceText(doPositions_, oldText_, newText_, false);
    }

    private void replaceText(int[] positions, String removeText,
	String insertText, boolean undo)
    {
        doc_.removeUndoableEditListener(undoEditListener_);
        // Working from the last offset back keeps the earlier offsets valid while later spans
        // change length.
        for (int i = positions.length - 1; i >= 0; i--)
        {
            int position = positions[i];
            try
            {
                doc_.remove(position, removeText.length());
                // Undo puts back the text captured at each offset rather than insertText.
                if(undo)
                    doc_.insertString(position, replacedStrings_[i], null);
                else
                    doc_.insertString(position, insertText, null);
            }
            catch(Exception e)
            {
                LogUtil.printStackTrace(e);
            }
        }
        doc_.addUndoableEditListener(undoEditListener_);
    }

}
