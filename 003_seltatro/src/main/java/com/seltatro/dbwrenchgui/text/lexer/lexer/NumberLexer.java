/*
 * Emits a NumberToken for each run of digits, with an optional leading minus, in the
 * semicolon-stripped text.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;
import com.seltatro.dbwrenchgui.text.lexer.token.NumberToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class NumberLexer extends WordLexer
{
	@Override
	public List<IToken> lex(String text)
	{
		String preprocessed = super.preprocessText(text);
		List<IToken> tokens = new ArrayList<>();
		
		// There are no word boundaries, so in "t1" the digit at 1..2 matches, and "x = -12;"
		// yields -12 at 4..7.
		Pattern pattern = Pattern.compile("-?\\d+");
		Matcher matcher = pattern.matcher(preprocessed);
		
		while(matcher.find())
		{
			tokens.add(buildToken(matcher));
		}
		
		return tokens;
	}
	
	protected static NumberToken buildToken(Matcher matcher)
	{
		return new NumberToken(new TextRange(matcher.start(), matcher.end()));
	}
}
