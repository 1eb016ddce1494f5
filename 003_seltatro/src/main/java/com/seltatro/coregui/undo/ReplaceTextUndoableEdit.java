/*
 * Records one string replaced by another at several document offsets as a single undoable edit.
 * The constructor copies the original text at each offset before any change. exec then performs
 * the replacement and registers this edit with the listener, and undo and redo replay it. Offsets
 * are processed from last to first, so with ascending offsets the earlier ones stay valid.
 */
package com.seltatro.coregui.undo;

import com.seltatro.util.LogUtil;

import java.util.List;

import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotUndoException;

public final class ReplaceTextUndoableEdit extends AbstractUndoableEdit {
    private String oldText_, newText_;
    private JTextComponent textComp_;
    private int[] doPositions_, undoPositions_;
    private String[] replacedStrings_;
    private BasicUndoEditListener undoEditListener_;
    private Document doc_;

    public ReplaceTextUndoableEdit(JTextComponent textComp, BasicUndoEditListener undoEditListener, String oldText, String replaceText, List positions){
        textComp_ = textComp;
        oldText_ = oldText;
        newText_ = replaceText;
        undoEditListener_ = undoEditListener;
        doc_ = textComp_.getDocument();
        buildLocationArrays(positions);
    }

    private void buildLocationArrays(List positions){
        doPositions_ = new int[positions.size()];
        undoPositions_ = new int[doPositions_.length];
        replacedStrings_ = new String[doPositions_.length];
        int lengthChange = newText_.length() - oldText_.length();
        for(int i = 0; i < positions.size(); i++){
            int position = (int)positions.get(i);
            doPositions_[i] = position;
            // Undo offsets add the length change of all earlier replacements: replacing "ab" with
            // "xyz" at 4 and 10 gives undo offsets 4 and 11.
            undoPositions_[i] = position + (i * lengthChange);
            try{
                // Must be read before exec alters the document, because undo reinserts these exact
                // strings rather than oldText.
                replacedStrings_[i] = doc_.getText(position, oldText_.length());
            } catch(Exception e){
                LogUtil.printStackTrace(e);
            }
        }
    }

    public void exec(){
        replaceText(doPositions_, oldText_, newText_, false);
        if(undoEditListener_ != null)
            undoEditListener_.addUndoableEdit(this);
    }

    @Override
    public void undo() throws CannotUndoException {
        // The superclass check throws CannotUndoException unless the edit is currently undoable.
        super.undo();
        replaceText(undoPositions_, newText_, oldText_, true);
    }

    @Override
    public void redo() throws CannotUndoException {
        super.redo();
        replaceText(doPositions_, oldText_, newText_, false);
    }

    private void replaceText(int[] positions, String removeText, String insertText, boolean undo){
        // Detached so that each remove and insert below is not recorded as a separate edit; it is
        // reattached once the loop ends.
        doc_.removeUndoableEditListener(undoEditListener_); // disconnect temporarily
        for(int i = positions.length - 1; i >= 0; i--){
            int position = positions[i];
            try{
                doc_.remove(position, removeText.length());
                if(undo)
                    doc_.insertString(position, replacedStrings_[i], null);
                else
                    doc_.insertString(position, insertText, null);
            } catch(Exception e){
                LogUtil.printStackTrace(e);
            }
        }
        doc_.addUndoableEditListener(undoEditListener_);
    }
}
