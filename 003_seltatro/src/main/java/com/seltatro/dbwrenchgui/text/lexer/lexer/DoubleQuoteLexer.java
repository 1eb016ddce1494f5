/*
 * Marks double-quoted spans by pairing successive double quotes, each taking its surrounding
 * whitespace into the range.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

public final class DoubleQuoteLexer extends SymmetricSpanLexer
{
	public DoubleQuoteLexer() 
	{
		super("\\s*\\\"\\s*");
	}

	@Override
	public List<IToken> lex(String text)
	{
		return super.lex(text);
	}
}
