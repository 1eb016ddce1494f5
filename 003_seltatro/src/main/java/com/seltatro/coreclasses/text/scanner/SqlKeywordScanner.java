/*
 * Deprecated singleton that tags SQL keywords with the style name "Keyword". The
 * SqlKeywords.KEYWORDS list is copied into a HashSet once, when the class loads. evaluate
 * lower-cases each word before the lookup, so only lowercase list entries can match.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.db.SqlKeywords;
import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: SqlKeywordScanner
// Description: Simply decides if a word is a sql keyword
/* ---------------------------------------------------- */
@Deprecated
public final class SqlKeywordScanner implements ISingleWordScanner {
	private static SqlKeywordScanner ref__ = new SqlKeywordScanner();
	private String []   keywords_;					// The sql keywords.
	private Set    keywordHash_;
	private SqlKeywordScanner()		{
		keywords_ = SqlKeywords.KEYWORDS;
		// The set is sized to the keyword count with a 0.98 load factor. HashSet rounds the
		// capacity up to a power of two, so for example 300 keywords get 512 buckets and a resize
		// threshold of 501, and loading causes no resize.
		keywordHash_ = new HashSet(keywords_.length,.98f);
		loadKeywords();
	}

	public static SqlKeywordScanner instance() {
		return ref__;
	}

	private void loadKeywords() {
		for (int i=0; i < keywords_.length; i++) {
			keywordHash_.add(keywords_[i]);
		}
	}
	public boolean evaluate(String word)	{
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
				// For the tokens "select" and "x" with offset 5, "select" gives a start of 5 and a
				// length of 6, and "x" would start at 12.
				ranges.add( new Range(index + offset,new Integer(token.length())));
			}
			index = index + token.length() + 1;
		}
		return ranges;
	}
	public String getStyleName() {
		return "Keyword";
	}

}
