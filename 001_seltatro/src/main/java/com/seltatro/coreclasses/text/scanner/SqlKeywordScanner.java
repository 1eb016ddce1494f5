package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans for sql keywords. The keywords are held in a hash set
 * to make the search more time efficiant.
 *
 */
public final class SqlKeywordScanner implements ISingleWordScanner
{
	private static SqlKeywordScanner ref__ = new SqlKeywordScanner();
	private String[] keywords_;
	private Set keywordHash_;
	
	private SqlKeywordScanner()
	{
		keywords_ = SqlHelper.KEYWORDS;
		// The set is sized to the keyword count with a high load factor to hold the keywords
		// compactly.
		keywordHash_ = new HashSet(keywords_.length, 0.98f);
		loadKeywords();
	}

	public static SqlKeywordScanner instance()
	{
		return ref__;
	}
	
	private void loadKeywords()
	{
		for (int i = 0; i < keywords_.length; i++)
		{
			keywordHash_.add(keywords_[i]);
		}
	}
		
	public boolean evaluate(String word)
	{
		//do a lookup within the hash set of sql keywords
		return keywordHash_.contains(word.toLowerCase());//use lower case to deal with case insensative sql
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

			// Plus one accounts for the single space the split removed.
			index += token.length() + 1;
		}
		
		return ranges;
	}

	public String getStyleName()
	{
		return IScanner.KEYWORD;
	}
}
