/*
 * Immutable record of one match, giving its start index in the searched text and its length in
 * characters.
 */
package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.text.abstractions.ITextMatch;

public final class TextMatch implements ITextMatch {
	private int start_ = -1;
	private int length_ = -1;

	public TextMatch(int start, int length) {		start_ = start;
		length_ = length;
	}


	public int getLength() {		return length_;
	}


	public int getStart() {		return start_;
	}
}
