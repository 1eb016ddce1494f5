/*
 * Builds the sorted list of completion suggestions for the word under the caret and the phrase
 * around it. Keyword suggestions and database-entity suggestions come from two helper builders and
 * are merged into one list. The arguments are held in fields only so that the two private helpers
 * can read them during the same call.
 */
package com.seltatro.dbwrenchnb.editor.completion;

import com.seltatro.dbwrenchgui.text.completion.popupMenu.CodeCompletionItem;
import com.seltatro.util.Validator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public final class CodeCompletionItemBldr
{
	private final KeywordCompletionItemBldr	keywordCompletionItemBldr	= new KeywordCompletionItemBldr();
	private final EntityCompletionItemBldr	entityCompletionItemBldr	= new EntityCompletionItemBldr();
	private String							currentWord;
	private String							currentPhrase;

	public List<CodeCompletionItem> getCodeCompletionItems(final String currentWord, final String currentPhrase)
	{
		this.currentWord	= currentWord;
		this.currentPhrase	= currentPhrase;

		final List<CodeCompletionItem> codeCompletionItems	= new ArrayList<>();

		final boolean	isCurrentWordValid		= Validator.isStringValid(currentWord);
		final boolean	isCurrentPhraseValid	= Validator.isStringValid(currentPhrase);

		// When neither the word nor the phrase passes Validator.isStringValid, the empty list is
		// returned. Once the phrase holds a dot, it is a qualified name, so keywords are left out
		// and only entity names are offered.
		if (isCurrentWordValid || isCurrentPhraseValid)
		{
			if ((currentPhrase == null) || (!currentPhrase.contains(".")))
			{
				codeCompletionItems.addAll(getKeywordCompletionItems());
			}

			codeCompletionItems.addAll(getEntityCompletionItems());
			Collections.sort(codeCompletionItems);
		}

		return codeCompletionItems;
	}

	private Collection<CodeCompletionItem> getKeywordCompletionItems()
	{
		return keywordCompletionItemBldr.getCompletionItems(currentWord);
	}

	private Collection<CodeCompletionItem> getEntityCompletionItems()
	{
		// Nulls become empty strings because the entity builder lower-cases both arguments.
		return entityCompletionItemBldr.getCompletionItems((currentWord == null) ? "" : currentWord,
			(currentPhrase == null) ? "" : currentPhrase);
	}
}
