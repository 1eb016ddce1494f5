package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.text.abstractions.ITextFinder;

import java.util.ArrayList;
import java.util.List;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: StartEndTextFinder
// Description: Finds text between the start pattern and end pattern. If there is no end pattern found
//				text is treated as a match until end of text.
/* ---------------------------------------------------- */
public final class StartEndTextFinder implements ITextFinder {
	private String startPattern_ = null;
	private String endPattern_ = null;

	public StartEndTextFinder(String startPattern, String endPattern) {
		startPattern_ = startPattern;
		endPattern_ = endPattern;
	}
	public List getMatches(String fullText) {
		List matches = new ArrayList();
		int position = 0;
		boolean endOfString = false;
		int startPatternLength = startPattern_.length();
		int endPatternLength = endPattern_.length();
		int textLength = fullText.length();
		while (!endOfString) {
			position = fullText.indexOf(startPattern_,position);									// Search for the start pattern
			// A start pattern found at the last character is not treated as a match.
			if ((position > -1) && (position < textLength -1)) {											// It exists
				// The search starts after the start pattern, so a start and end pattern that are
				// the same string do not match each other.
				int endStartIndex = fullText.indexOf(endPattern_,position + startPatternLength);		// Look for the end pattern
				if (endStartIndex > -1) {
					// The length includes the end pattern. For example, start at 2, end found at 7
					// with length 2, gives 7 + 2 - 2 = 7.
					int length = endStartIndex + endPatternLength - position;
					matches.add(new TextMatch(position,length));
				}
				else {
					matches.add(new TextMatch(position, fullText.length() - position));
					endOfString = true;
				}
				position = endStartIndex + endPatternLength;
				// Continue the search after the match
			}
			else {
				endOfString = true;																// No further start pattern; the loop will finish
			}
		}
		return matches;
	}
}
