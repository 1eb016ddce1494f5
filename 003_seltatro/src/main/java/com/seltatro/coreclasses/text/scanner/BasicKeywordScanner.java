/*
 * Marks words found in a caller-supplied keyword list and tags them with the style name given at
 * construction. The keywords are copied into a HashSet once, when the scanner is constructed.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BasicKeywordScanner implements ISingleWordScanner {
	private String [] keywords_;
	private Set keywordHash_;
	private String styleType_;


	public BasicKeywordScanner(String [] keywords, String styleType) {
		keywords_ = keywords;
		keywordHash_ = new HashSet();
		styleType_ = styleType;
		loadKeywords();
	}

	private void loadKeywords() {
		for (int i=0; i < keywords_.length; i++) {
			keywordHash_.add(keywords_[i]);
		}
	}

	/**
	 * The word is lower-cased but the stored keywords are not, so an entry containing capitals can
	 * never match.
	 */
	public boolean evaluate(String word) {
		return keywordHash_.contains(word.toLowerCase());
	}

	public List getRanges(String text, int offset)	{
		List ranges = new ArrayList();
		String cleanText = StrHelper.removePunctuation(text);
		String [] tokens = cleanText.split(" ");
		int index = 0;
		for (int i=0; i < tokens.length; i++) {
			String token = tokens[i];
			if (evaluate(token)) {
				ranges.add( new Range(index + offset,new Integer(token.length())));
			}
			// Each token moves the index by its length plus one separating space, and an empty
			// token from doubled spaces moves it by exactly one. Example: "a  select" gives tokens
			// "a", "", "select" at 0, 2 and 3, so "select" is reported at 3 plus offset.
			index = index + token.length() + 1;
		}
		return ranges;
	}
	public String getStyleName() {
		return styleType_;
	}
}
