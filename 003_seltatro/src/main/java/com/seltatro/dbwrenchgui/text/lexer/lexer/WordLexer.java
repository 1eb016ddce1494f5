package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

abstract class WordLexer implements ILexer
{
	/**
	 * Replaces semicolons in the input text with a single space char
	 * @param text the input text
	 * @return The input text, where all semicolons have been replaced with a single space char
	 */
	protected String preprocessText(String text) 
	{
		// Each semicolon becomes one space, keeping text length and offsets unchanged.
		String preprocessed = text.replaceAll(";", " ");
		return preprocessed;
	}
	
	@Override
	public abstract List<IToken> lex(String text);
}
