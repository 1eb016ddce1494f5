/*
 * Searches an upper-cased copy of the text for the upper-cased keyword. Each hit that
 * StrHelper.isWholeWord accepts is kept as a TextMatch with the keyword's length.
 */
package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.text.abstractions.ITextFinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds every whole-word, case-insensitive occurrence of a keyword
 * in a text.
 */
public final class KeyWordTextFinder implements ITextFinder
{
	private String keyWord_;

	public KeyWordTextFinder(String keyWord)
	{
		keyWord_= keyWord;
	}

	public List getMatches(String fullText)
	{
		List matches= new ArrayList();
		int position= 0;
		boolean endOfString= false;
		int keyWordLength= keyWord_.length();
		String keywordUCase= keyWord_.toUpperCase();
		String fullTextUCase= fullText.toUpperCase();
		while(!endOfString) {
			position= fullTextUCase.indexOf(keywordUCase,position);
			if(position >= 0) {
				if(StrHelper.isWholeWord(position,keyWordLength,fullTextUCase)) {
					matches.add(new TextMatch(position,keyWordLength));
				}
				// Moving ahead by one instead of by the keyword length means overlapping hits are
				// tested. For example, keyword "aa" in "aaa" is tried at 0 and at 1.
				position++;
			}
			else {
				endOfString= true;
			}
		}
		return matches;
	}




}
