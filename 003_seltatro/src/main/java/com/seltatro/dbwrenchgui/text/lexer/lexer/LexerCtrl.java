/*
 * Runs every sub-lexer over the same full text and concatenates their tokens into one list. The
 * order is numbers, keywords, single-quoted, double-quoted and backticked spans, then single-line
 * and multiline comments.
 */
package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.ArrayList;
import java.util.List;

public final class LexerCtrl
{
	private final ILexer numberLexer = new NumberLexer();
	private final ILexer keywordLexer = new KeywordLexer();
	private final ILexer singleQuoteLexer = new SingleQuoteLexer();
	private final ILexer doubleQuoteLexer = new DoubleQuoteLexer();
	private final ILexer backTickLexer = new BackTickLexer();
	private final ILexer singleLineCommentLexer = new SingleLineCommentLexer();
	private final ILexer multilinecommentLexer = new MultilineCommentLexer();


	public List<IToken> lex(String text) 
	{
		String[] words = text.split("\\s+");
		List<IToken> wordTokens = new ArrayList<IToken>();
		// Results are neither merged nor deduplicated, so ranges can overlap; a keyword inside a
		// quoted string yields both a KeywordToken and a quote token.
		wordTokens.addAll(numberLexer.lex(text));
		wordTokens.addAll(keywordLexer.lex(text));
		wordTokens.addAll(singleQuoteLexer.lex(text));
		wordTokens.addAll(doubleQuoteLexer.lex(text));
		wordTokens.addAll(backTickLexer.lex(text));
		wordTokens.addAll(singleLineCommentLexer.lex(text));
		wordTokens.addAll(multilinecommentLexer.lex(text));

		return wordTokens;
	}

}
