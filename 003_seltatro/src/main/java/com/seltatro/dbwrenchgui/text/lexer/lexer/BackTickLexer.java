/*
 * Marks backtick-quoted spans by pairing successive backticks, each taking its surrounding
 * whitespace into the range.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

public class BackTickLexer extends SymmetricSpanLexer
{
	public BackTickLexer() {
		super("\\s*`\\s*");
	}

	@Override
	public List<IToken> lex(String text)
	{
		return super.lex(text);
	}
}
