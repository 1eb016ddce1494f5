/*
 * Finds the SQL keywords listed in SqlKeywords as case-insensitive whole words and returns a
 * KeywordToken for each occurrence.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.coreclasses.db.SqlKeywords;
import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;
import com.seltatro.dbwrenchgui.text.lexer.token.KeywordToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class KeywordLexer extends WordLexer 
{
	@Override
	public List<IToken> lex(String text) 
	{
		// Each semicolon becomes one space, so the text keeps its length and match offsets still
		// index the original text; "end;" still matches END.
		String preprocessed = super.preprocessText(text);
		List<IToken> tokens = new ArrayList<>();
		
		// Tokens come out grouped by keyword order, not by their position in the text.
		for(String keyword : KEYWORDS)
		{
			String regex = String.format("\\b%s\\b", keyword);
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(preprocessed);
			
			while(matcher.find())
			{
				IToken token = new KeywordToken(new TextRange(matcher.start(), matcher.end()));
				tokens.add(token);
			}
		}
		
		return tokens;
	}
	
	private static final String[] KEYWORDS = SqlKeywords.KEYWORDS;
}
