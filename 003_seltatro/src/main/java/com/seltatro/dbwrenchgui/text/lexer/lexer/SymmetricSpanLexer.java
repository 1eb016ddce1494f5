/*
 * Pairs successive matches of one delimiter pattern into spans: odd-numbered matches open a span
 * and even-numbered matches close it. Each pair becomes a SingleQuoteToken, whatever delimiter the
 * subclass supplies.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;
import com.seltatro.dbwrenchgui.text.lexer.token.SingleQuoteToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SymmetricSpanLexer implements ILexer
{
	private final String startEndPattern;

	public SymmetricSpanLexer(String startEndPattern)
	{
		this.startEndPattern = startEndPattern;
	}

	@Override
	public List<IToken> lex(String text) 
	{
		List<IToken> tokens = new ArrayList<>();
		// Null means no delimiter is open; a trailing unpaired delimiter yields no token.
		Integer start = null;

    	Pattern pattern = Pattern.compile(this.startEndPattern);
        Matcher matcher = pattern.matcher(text);

		Integer end;
		IToken token;
		while(matcher.find())
		{
			if(start == null)
			{
				start = matcher.start();
				continue;
			}
			// For "a = 'x' b" the whitespace-padded quote pattern gives the span 3..8, with the
			// surrounding spaces included.
			end = matcher.end();
			token = new SingleQuoteToken(new TextRange(start, end));
			tokens.add(token);

			start = null;
			end = null;
		}
		return tokens;
	}
}
