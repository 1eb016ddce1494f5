package com.seltatro.dbwrenchgui.text.lexer.lexer;

public final class MultilineCommentLexer extends AssymetricSpanLexer
{
	public MultilineCommentLexer()
	{
		super("\\/\\*", "\\*\\/");
	}
}
