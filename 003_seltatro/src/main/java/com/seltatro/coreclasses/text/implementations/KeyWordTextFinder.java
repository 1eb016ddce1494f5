/*
 * Finds every case-insensitive whole-word occurrence of one keyword and returns each as a
 * TextMatch of start and keyword length. Both strings are upper-cased once, then indexOf walks
 * forward and StrHelper.isWholeWord filters each hit.
 */
package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.text.abstractions.ITextFinder;

import java.util.ArrayList;
import java.util.List;

public final class KeyWordTextFinder implements ITextFinder {
	private String keyWord_ = null;



	public KeyWordTextFinder(String keyWord) {
		keyWord_ = keyWord;
	}


	public List getMatches(String fullText) {
		List matches = new ArrayList();
		int position = 0;
		boolean endOfString = false;
		int keyWordLength = keyWord_.length();
		String keywordUCase = keyWord_.toUpperCase();
		String fullTextUCase = fullText.toUpperCase();
		while (!endOfString) {
			position = fullTextUCase.indexOf(keywordUCase,position);
			if (position >= 0) {
				if (StrHelper.isWholeWord(position,keyWordLength,fullTextUCase)) {
					matches.add( new TextMatch(position,keyWordLength));
				}
				// Stepping by one rather than by the keyword length also tries overlapping hits:
				// for keyword "aa" in "aaa", positions 0 and 1 are both tested.
				position++;
			}
			else {
				endOfString = true;
			}
		}
		return matches;
	}
}
