/*
 * Builds completion items for the word around the caret of one editor pane. It reads the text
 * through GuiHelper and asks CurrentWordFinder for the word and phrase at a lookup position. When
 * the phrase is long enough, it passes both to CodeCompletionItemBldr. The word is kept for
 * AutoSuggestor, which inserts only the part of a suggestion that follows it.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CurrentWordFinder;
import com.seltatro.dbwrenchnb.editor.completion.CodeCompletionItemBldr;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;

public class EditorPaneCodeCompletionBldr {

    private final CurrentWordFinder currentWordFinder;
    private final JEditorPane editorPane;
    private boolean isRemoveUpdate;
    private String currentWord;
    private String currentPhrase;
    private static final int MIN_TEXT_LENGTH = 2;

    EditorPaneCodeCompletionBldr(JEditorPane editorPane) {
        this.currentWordFinder = new CurrentWordFinder();
        this.editorPane = editorPane;
    }

    public List<CodeCompletionItem> buildCodeCompletionItems() {
        int caretPosition = editorPane.getCaretPosition();
        int lookupCaretPos = caretPosition + 1;
        // An insert looks one past the caret and a removal two before it, so with the caret at 10
        // the lookups are at 11 and 8. The removal flag is cleared here, so each removal affects
        // only one lookup.
        if (isRemoveUpdate) {
            lookupCaretPos = caretPosition - 2;
            setIsRemoveUpdate(false);
        }
        currentWord = currentWordFinder.getCurrentWord(getEditorText(), lookupCaretPos);
        currentPhrase = currentWordFinder.getCurrentPhrase(getEditorText(), lookupCaretPos);
        int length = currentPhrase != null ? currentPhrase.length() : 0;
        // A phrase shorter than two characters, or a null one, gives an empty list, which makes
        // AutoSuggestor close the popup.
        if (length < MIN_TEXT_LENGTH) {
            return new ArrayList<>();
        }
        return new CodeCompletionItemBldr().getCodeCompletionItems(currentWord, currentPhrase);
    }

    public String getCurrentWord() {
        return currentWord;
    }

    private String getEditorText() {
        return GuiHelper.getEditorPaneText(editorPane);
    }

    void setIsRemoveUpdate(boolean isRemoveUpdate) {
        this.isRemoveUpdate = isRemoveUpdate;
    }

}
