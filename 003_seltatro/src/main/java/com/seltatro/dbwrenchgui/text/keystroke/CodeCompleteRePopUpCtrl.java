package com.seltatro.dbwrenchgui.text.keystroke;

import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.dbwrenchnb.editor.completion.CodeCompletionItemBldr;

import java.util.List;

/**
 * Holds the on/off switch for re-showing the completion popup and the last character typed; both
 * are plain fields with no checks.
 */
public final class CodeCompleteRePopUpCtrl
{
	private boolean isActive;
	private Character lastCharacter;

	public CodeCompleteRePopUpCtrl()
	{
		this.isActive = true;
		this.lastCharacter = null;
	}

	public boolean getIsActive()
	{
		return this.isActive;
	}

	public void setIsActive(boolean isActive)
	{
		this.isActive = isActive;
	}

	/** checks for duplication events
	 *
	 * @param currentWord non-null! word we are typing
	 * @param typeChar character we just typed, or null
	 * @return true if we probably have duplicated a hit of typeChar
	 */
	public boolean getIsProbablyDuplicateStroke(String currentWord, Character typeChar)
	{
		// Returns false straight away when no character was typed or the word is empty, so the
		// last-character lookup never runs on an empty string.
		if(typeChar == null || currentWord.isEmpty())
			return false;
		Character previousChar = currentWord.charAt(currentWord.length()-1);
		// Only a repeat of the word's final character is tested, e.g. typing 'e' after "sele"
		// builds "selee" and asks for completions of it.
		if(previousChar.equals(typeChar))
		{
			String newWord = currentWord + typeChar.toString();
			CodeCompletionItemBldr codeCompletionItemBldr = new CodeCompletionItemBldr();

			List<CodeCompletionItem> codeCompletions = codeCompletionItemBldr.getCodeCompletionItems(newWord, newWord);

			// no completion for the doubled character: treat as a duplicate stroke
			if(codeCompletions.isEmpty())
				return true;
		}
		return false;
	}

	public Character getLastCharacter()
	{
		return this.lastCharacter;
	}

	public void setLastCharacter(Character lastCharacter)
	{
		this.lastCharacter = lastCharacter;
	}
}
