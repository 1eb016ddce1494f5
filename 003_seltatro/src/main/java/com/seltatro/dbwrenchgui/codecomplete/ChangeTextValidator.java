/*
 * Decides whether a document insert should trigger suggestions. The inserted text is cut from the
 * editor's current text using the event's offset and length, and it must be exactly one character
 * other than a space, line feed or carriage return.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;

public class ChangeTextValidator {

    private JEditorPane editorPane;
    private DocumentEvent documentEvent;

    public boolean isChangeTextValid(JEditorPane editorPane, DocumentEvent documentEvent) {
        this.editorPane = editorPane;
        this.documentEvent = documentEvent;
        String changeText = getChangeText();
        return changeText != null
                && changeText.length() == 1
                && !changeText.equals(" ")
                && !changeText.equals("\n")
                && !changeText.equals("\r")
                && !changeText.equals("\n" + "\r");
    }

    private String getChangeText() {
        final int length = documentEvent.getLength();
        final int offset = documentEvent.getOffset();
        try {
            // If the range lies outside the text, substring throws and null is returned, which
            // counts as invalid.
            return editorPane.getText().substring(offset, offset + length);
        } catch (Exception ex) {
            return null;
        }
    }

}
