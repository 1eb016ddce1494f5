package com.seltatro.coregui.text.operation;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.text.operation.CommentCtrl;
import com.seltatro.coreclasses.text.operation.ITextOperationCtrl;
import com.seltatro.coreclasses.text.operation.IndentCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.coregui.text.style.ITextStyleCtrl;
import com.seltatro.coregui.undo.BasicUndoEditListener;
import com.seltatro.coregui.undo.SimpleReplaceUndoableEdit;

import javax.swing.JTextPane;
import javax.swing.text.Document;

/**
 * handles all string transformations to a textPane, involving comments, indents and stuff
 *
 */
public final class TextPaneTextOperationCtrl implements ITextOperationCtrl{
    /**
     * textPane to affect
     */
    private TextPanel textPanel_;
    /**
     * textPane
     */
    private JTextPane textPane_;
    /**
     * statedoc object
     */
    private Document doc_;
    /**
     * listener to add undoableEdits to
     */
    private BasicUndoEditListener undoableEditListener_;
    /**
     * controller to get highlighting information from
     */
    private ITextStyleCtrl textStyleCtrl_;
    /**
     * ctrl to do comments with
     */
    private CommentCtrl commentCtrl_;
    /**
     * ctrl to do indents with
     */
    private IndentCtrl indentCtrl_;
    /**
     * constructor
     * @param textPanel textpanel to transform
     * @param commentDelimiter string to comment with
     * @param indentSize indent size
     */
    public TextPaneTextOperationCtrl(TextPanel textPanel, String commentDelimiter, int indentSize){
        super();
        this.textPanel_ = textPanel;
        this.textPane_ = (JTextPane)textPanel.getTextComponent();
        this.undoableEditListener_ = textPanel.getUndoEditListener();
        this.textStyleCtrl_ = textPanel.getTextStyleCtrl();
        this.commentCtrl_ = new CommentCtrl(commentDelimiter);
        this.indentCtrl_ = new IndentCtrl(indentSize);

        this.doc_ = this.textPane_.getDocument();
    }

    /**
     * comments all seemingly available text
     * @param operation operation type from ITextOperationCtrl
     * @return effected range
     */
    public Range commentText(int operation){
        //command id 1 = comment
        return processText(1, operation);
    }
    /**
     * indents all seemingly available text
     * @param operation operation type from ITextOperationCtrl
     * @return effected range
     */
    public Range indentText(int operation){
        //command id 0 = indent
        return processText(0, operation);
    }
    /**
     * sets the indentation size
     * @param size size to set
     */
    public void setIndentSize(int size){
        indentCtrl_.setIndentSize(size);
    }
    /**
     * gets the indentation size
     * @return indentation size
     */
    public int getIndentSize(){
        return indentCtrl_.getIndentSize();
    }
    /**
     * processes text based on given commandId
     * @param commandId id of command, 0 = indent, 1 = comment
     * @param operation operation type, eg ADD, REMOVE, TOGGLE
     * @return range
     */
    private Range processText(int commandId, int operation){
        Range range;
        String fullText = GuiHelper.getTextDocumentText(doc_);
        // Empty document: nothing to comment or indent, so the edit and selection update are
        // skipped and a zero range is returned.
        if(fullText.length() > 0){
            int pos = textPane_.getCaretPosition();
            Range selectionRange;
            // A selection ending at 0 is treated as no selection, and the caret alone defines the
            // range.
            if(textPane_.getSelectionEnd() > 0){
                selectionRange = new Range(textPane_.getSelectionStart(), textPane_.getSelectionEnd());
            }
            else{
                selectionRange = new Range(pos, pos);
            }

            //extend the selection to whole lines
            Range eolRange = StrHelper.getEolRange(fullText, selectionRange);
            Range effectedRange;
            // When the line range begins on the newline that ends the previous line, that newline
            // is excluded so only the chosen lines are transformed.
            if(fullText.charAt(eolRange.getStart()) == '\n'){
                //skip the leading newline
                effectedRange = new Range(eolRange.getStart() + 1, eolRange.getEnd());
            }
            else{
                effectedRange = eolRange;
            }

            String effectedText = "";
            //avoid crash if wrong line ranges..
            try{
                // On a bad range the substring throws and effectedText stays empty, so the replace
                // below inserts newText at effectedRange start without removing anything.
                effectedText = fullText.substring(effectedRange.getStart(), effectedRange.getEnd());
            }
            catch(Exception e){

            }
            //modify range to relative to effectedText from absolute
            Range selRangeInEffected = new Range(selectionRange.getStart() - effectedRange.getStart(),
                    new Integer(selectionRange.getLength()));

            String newText = getNewText(effectedText, selRangeInEffected, commandId, operation);

            // The replace runs through an undoable edit so one undo restores the whole block of
            // lines.
            SimpleReplaceUndoableEdit undoableEdit = new SimpleReplaceUndoableEdit(textPanel_, effectedText, newText, effectedRange.getStart());
            undoableEdit.exec();

            // This must follow exec so the new selection offsets apply to the changed document.
            updateSelection(selectionRange, effectedText, newText, commandId);

            // The returned range starts where the lines start and is given one less than the new
            // text length.
            range = new Range(effectedRange.getStart(), new Integer(newText.length() - 1));

        }
        else{
            range = new Range(0, 0);
        }
        return range;
    }
    /**
     * gets new formatted text
     * @param effectedText old text to transform
     * @param selRangeInEffected selection range in effectedText
     * @param commandId command id
     * @param operation operation type
     * @return new transformed text
     */
    private String getNewText(String effectedText, Range selRangeInEffected, int commandId, int operation){
        String newText = null;
        switch(commandId){
            case 0://indent
                newText = indentCtrl_.indentText(effectedText, selRangeInEffected, operation);
                break;
            case 1://comment
                newText = commentCtrl_.commentText(effectedText, operation);
                break;
            default:
                // Any id other than 0 or 1 throws, so newText is never returned null.
                StrHelper.throwProgExcept("CommandId: " + commandId + " is not supported!");
        }
        return newText;
    }
    /**
     * gets the length that a line changes (part of something) by command
     * @param commandId command id (comment/indent etc)
     * @return the length of each line part
     */
    private int getLineChangeLength(int commandId){
        int length = 0;
        switch(commandId){
            case 0://indent
                length = indentCtrl_.getIndentSize();
                break;
            case 1://comment
                length = commentCtrl_.getDelimiter().length();
                break;
            default:
                // Unknown ids throw here as well, matching getNewText.
                StrHelper.throwProgExcept("CommandId: " + commandId + " is not supported!");
        }
        return length;
    }
    /**
     * updates the selection based on things
     * @param oldSelection old selection range
     * @param oldText old selected text
     * @param newText new selected text
     * @param commandId command id
     */
    private void updateSelection(Range oldSelection, String oldText, String newText, int commandId){
        //just work out text length diff- that gives us something to work with
        int unitLength = getLineChangeLength(commandId);
        int textLengthChange = newText.length() - oldText.length();
        // A zero change counts as growth, so the start still moves forward by one unit.
        int sign = (textLengthChange >= 0) ? 1 : -1;
        if(oldSelection.getLength() != 0){
            int newStart = oldSelection.getStart() + (sign * unitLength);
            int newEnd = oldSelection.getEnd() + (textLengthChange);
            textPane_.setSelectionStart(newStart);
            textPane_.setSelectionEnd(newEnd);
        }
        else{
            // With no selection only the caret moves, by the whole length change.
            int newStart = oldSelection.getStart() + textLengthChange;
            int newEnd = newStart;
            textPane_.setCaretPosition(newStart);
        }
    }
}
