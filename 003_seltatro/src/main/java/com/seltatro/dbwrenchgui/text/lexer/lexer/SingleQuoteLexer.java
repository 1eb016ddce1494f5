/*
 * Marks single-quoted spans by pairing successive single quotes, each quote taking its surrounding
 * whitespace into the range.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

public final class SingleQuoteLexer extends SymmetricSpanLexer 
{
	public SingleQuoteLexer() 
	{
		super("\\s*\\\'\\s*");
	}

	@Override
	public List<IToken> lex(String text)
	{
		return super.lex(text);
	}
	
}
