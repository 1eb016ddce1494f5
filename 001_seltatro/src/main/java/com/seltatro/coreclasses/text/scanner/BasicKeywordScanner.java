/*
 * Marks words from a given keyword list with the style name passed in. The keywords go into a hash
 * set once at construction, and getRanges splits the text into tokens and asks evaluate about each
 * one.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BasicKeywordScanner implements ISingleWordScanner
{
	private String[] keywords_;
	private Set keywordHash_;
	private String styleType_;
	
	public BasicKeywordScanner(String[] keywords, String styleType)
	{
		keywords_ = keywords;
		keywordHash_ = new HashSet();
		styleType_ = styleType;
		loadKeywords();
	}
	
	private void loadKeywords()
	{
		for (int i = 0; i < keywords_.length; i++)
		{
			keywordHash_.add(keywords_[i]);
		}
	}
	
	/**
	 * The word is lowercased before lookup while keywords are stored as given, so only lower-case
	 * entries can match.
	 */
	public boolean evaluate(String word)
	{
		//do a lookup within the hash set of keywords
		return keywordHash_.contains(word.toLowerCase());//use lower case to match case insensitively
	}
	
	public List getRanges(String text, int offset)
	{
		List ranges = new ArrayList();
		String cleanText = StrHelper.removePunctuation(text);
		String[] tokens = cleanText.split(" ");
		
		int index = 0;
		for (int i = 0; i < tokens.length; i++)
		{
			String token = tokens[i];
			if (evaluate(token))
				ranges.add(new Range(index + offset, new Integer(token.length())));

			// Adds one for the split space; empty tokens from double spaces still advance by one,
			// which keeps later positions aligned.
			index += token.length() + 1;
		}
		
		return ranges;
	}
	
	public String getStyleName()
	{
		return styleType_;
	}
}
