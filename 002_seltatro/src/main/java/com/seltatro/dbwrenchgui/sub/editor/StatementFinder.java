package com.seltatro.dbwrenchgui.sub.editor;

import com.google.common.base.Strings;

import java.util.Optional;

/**
 * Utility class to find the current statement, with respect to caret position,
 * while the associated sql window may contain many statements.
 *
 */
public class StatementFinder {

	/**
	 * Returns the statement where the cursor is within the using said cursors
	 * linear position across the entire text amount.
	 *
	 * Implementation : walks the delimeters from the start of the text until
	 * it reaches the first one (plus its trailing whitespace) that is not
	 * before the caret, then returns the statement between that delimeter and
	 * the previous one. Text after the last delimeter is taken as the last
	 * statement.
	 *
	 * @param text The entire text of the editor window
	 * @param caretPos the position of the cursors dot
	 * @return the current statement for the cursors position.
	 */
	public static Optional<String> findCurrentStatement(final String text, int caretPos) {

		// Null or empty text gives an empty result.
		if (!Strings.isNullOrEmpty(text)) {
			final StringBuilder subString = new StringBuilder();
			int delimitPos = text.indexOf(DELIMITER);
			// With no delimiter the whole text, untrimmed, is the statement.
			if (delimitPos < 0) {
				return Optional.of(text);
			}

			// we know there is 1 or more delimeter in this text block.
			// start with the position at the start fo the text.
			int substringStart = 0;

			//we want the 1st delimeter from the caret position.
			//it (with its trailing whitespace) must not be before the carets position.
			while(delimitPos > 0){
				int lineStart = delimitPos;
				// Skips spaces after the delimiter up to and including one line separator, so a
				// caret there still belongs to the statement before it. For "a; \nb" with a
				// one-character separator, lineStart becomes 3.
				lineStart += getTrailingWhiteSpaceCount(text, lineStart + 1);

				if (caretPos <= lineStart || lineStart + 1 >= text.length()) {
					subString.append(text.substring(substringStart, delimitPos));
					return Optional.of(subString.toString().trim());
				}


				// The next statement starts just past the delimiter and its trailing whitespace.
				substringStart = lineStart + 1;
				//reached a delimeter, increment the substring start and search for the next;
				delimitPos = text.indexOf(DELIMITER, substringStart);

				//if a possible statement was not terminated by a delimeter, this must be the last statement
				//this is as we know our caret position is in this statement.
				//we have reached the end of the text but have got something. take it.
				if(delimitPos < 0){
					final String remainingText = text.substring(substringStart);
					if(!remainingText.isEmpty()){
						subString.append(remainingText);
						return Optional.of(subString.toString().trim());
					}
				}
			}
		}

		return Optional.empty();
	}

	/**
	 * Counts spaces following startIndex and stops after the first newline, which is
	 * included in the count. The editor document always uses a single newline character.
	 */
	private static int getTrailingWhiteSpaceCount(String text, int startIndex) {
		int index = startIndex;
		int count = 0;

		try {
			String nextChar = text.substring(index, index+1);
			while(nextChar.equals(" ") || nextChar.equals("\n")) {
				count++;

				if(nextChar.equals("\n")){
					return count;
				}
				index++;
				nextChar = text.substring(index, index+1);
			}
		} catch(final StringIndexOutOfBoundsException ex) {
			// end of string reached, this is allowed.
		}

		return count;
	}

	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
	private static final String DELIMITER = ";";
}
