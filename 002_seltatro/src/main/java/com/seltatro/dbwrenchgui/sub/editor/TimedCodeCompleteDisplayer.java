/*
 * Decides whether a code-completion list is worth showing for the word and phrase at an editor
 * pane's caret. CurrentWordFinder reads the word and phrase from the pane text, and
 * CodeCompletionItemBldr lists the candidates. The class is marked deprecated.
 */
package com.seltatro.dbwrenchgui.sub.editor;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.dbwrenchgui.text.completion.popupMenu.CurrentWordFinder;
import com.seltatro.dbwrenchgui.text.keystroke.CodeCompleteRePopUpCtrl;
import com.seltatro.dbwrenchnb.editor.completion.CodeCompletionItemBldr;

import java.util.List;

import javax.swing.JEditorPane;

@Deprecated
public final class TimedCodeCompleteDisplayer {

	private final CurrentWordFinder currentWordFinder = new CurrentWordFinder();

	private JEditorPane editorPane;
	public TimedCodeCompleteDisplayer() {

	}


	public void checkShowCodeComplete(JEditorPane editorPane, CodeCompleteRePopUpCtrl codeCompleteRePopUpCtrl) {

	}

	/**
	 * Returns false when the word has fewer than two characters and the phrase holds no dot: "s"
	 * alone fails, but "t.c" passes because of its dot. It also returns false when the only
	 * candidate is the word itself.
	 */
	private boolean showCodeComplete() {
		String currentWord = this.currentWordFinder.getCurrentWord(getEditorText(), editorPane.getCaretPosition());
		String currentPhrase = this.currentWordFinder.getCurrentPhrase(getEditorText(), editorPane.getCaretPosition());

		boolean isMinimumLength = currentWord != null && currentWord.length() > 1;
		boolean dotTyped = currentPhrase != null && currentPhrase.contains(".");

		if(!isMinimumLength && !dotTyped) {
			return false;
		}
		List<CodeCompletionItem> codeCompletionItems = this.codeCompletionItemBldr.getCodeCompletionItems(currentWord, currentPhrase);

		if(isCurrentWordOnlyCodeCompletion(codeCompletionItems, currentWord)){
			return false;
		}

		return true;
	}

	/**
	 * True only for exactly one item whose text equals currentWord ignoring case; for example, a
	 * sole item "SELECT" when "select" is typed.
	 */
	private boolean isCurrentWordOnlyCodeCompletion(List<CodeCompletionItem> codeCompletionItems, String currentWord) {
		if(codeCompletionItems.size() == 1) {
			CodeCompletionItem codeCompletionItem = codeCompletionItems.get(0);
			String codeCompletionText = codeCompletionItem.getText();
			if(codeCompletionText.equalsIgnoreCase(currentWord)) {
				return true;
			}
		}
		return false;
	}

	private final CodeCompletionItemBldr codeCompletionItemBldr = new CodeCompletionItemBldr();

	private String getEditorText() {
		return GuiHelper.getEditorPaneText(editorPane);
	}
}
