package com.seltatro.dbwrenchgui.text.lexer.lexer;

import com.seltatro.dbwrenchgui.text.lexer.range.TextRange;
import com.seltatro.dbwrenchgui.text.lexer.token.CommentToken;
import com.seltatro.dbwrenchgui.text.lexer.token.IToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class AssymetricSpanLexer implements ILexer
{
	private final String startText;
	private final String endText;

	public AssymetricSpanLexer(String startText, String endText)
	{
		this.startText = startText;
		this.endText = endText;
	}

	@Override
	public List<IToken> lex(String text) {
		List<IToken> tokens = new ArrayList<>();
		int endLen = this.endText.length();
		int searchStart = 0; // Start search from the beginning of the text

		IToken token;
		do {
			token = findNextToken(text, searchStart);
			if (token != null) {
				tokens.add(token);
				// The next search resumes at this token's end, so tokens never overlap; an empty
				// match at the same spot would loop forever.
				searchStart = token.getTextRange().getEnd(); // Update search start for the next iteration
			}
		} while (token != null);

		return tokens;
	}

	private IToken findNextToken(String text, int searchStart) {
		if (searchStart >= text.length()) {
			return null; // No more matches possible
		}

		// Matching runs on the tail of the text, so match offsets are shifted back by searchStart
		// when the token range is built.
		String subText = text.substring(searchStart); // Consider the remaining portion of the text for search
		Integer endEnd = subText.length(); // Default end index in case `endMatcher` doesn't find a match
		IToken token = null;

		Pattern startPattern = Pattern.compile(this.startText);
		Matcher startMatcher = startPattern.matcher(subText);

		if (startMatcher.find()) {
			int startStart = startMatcher.start();
			int startEnd = startMatcher.end();
			String remainingText = subText.substring(startEnd);

			Pattern endPattern = Pattern.compile(this.endText);
			Matcher endMatcher = endPattern.matcher(remainingText);

			if (endMatcher.find()) {
				int endMatcherEnd = endMatcher.end();
				// The end match is relative to the text after the start marker, hence startEnd is
				// added.
				endEnd = endMatcherEnd + startEnd;
			}

			token = new CommentToken(new TextRange(searchStart + startStart, searchStart + endEnd));
		}

		return token;
	}
}
