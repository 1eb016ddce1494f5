/*
 * Contract for turning a text into a list of tokens.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.List;

public interface ILexer 
{
	List<IToken> lex(String text);
}
