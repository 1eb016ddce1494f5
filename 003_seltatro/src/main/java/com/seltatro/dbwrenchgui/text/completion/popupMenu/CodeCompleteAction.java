package com.seltatro.dbwrenchgui.text.completion.popupMenu;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * An action that will replace the word with the code complete word.
 */
public final class CodeCompleteAction extends AbstractAction {

    private final JEditorPane editorPane;
    private final String replaceWord;

    public CodeCompleteAction(JEditorPane editorPane, String replaceWord) {
        super(replaceWord);

        this.editorPane = editorPane;
        this.replaceWord = replaceWord;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        replaceWord();
    }

    /**
     * Replace text at the caret position
     */
    private void replaceWord() {
        // Replaces the word being typed at the caret with the chosen completion and moves the
        // caret after it.
        CurrentWordFinder currentWordFinder = new CurrentWordFinder();

        String text = GuiHelper.getEditorPaneText(editorPane);

        int caretPosition = editorPane.getCaretPosition();

        currentWordFinder.getCurrentWord(text, caretPosition);

        // Both values are null when the caret is at position 0 or the text is empty, and unboxing
        // them then throws.
        int currentWordStart = currentWordFinder.getWordStart();
        int currentWordEnd = currentWordFinder.getWordEnd();

        int currentWordLength = currentWordEnd - currentWordStart;

        // The removal covers the whole word around the caret; for example, a word from 7 to 12
        // removes from 7 to 12, even if the caret is inside the word.
        int caratWordStart = currentWordStart;

        try {
            Document doc = editorPane.getDocument();

            doc.remove(caratWordStart, currentWordLength);

            int insertLocation = caratWordStart;

            doc.insertString(insertLocation, replaceWord, null);

            // For example, inserting "SELECT" at 7 puts the caret at 13.
            int newCaretPosition = insertLocation + replaceWord.length();

            editorPane.setCaretPosition(newCaretPosition);
        } catch (BadLocationException e) {
            // do nothing
        }
    }
}
