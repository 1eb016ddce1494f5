package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.text.abstractions.ITextMatch;

/**
 * Value that holds a found span's start index and length; neither field changes after
 * construction.
 */
public final class TextMatch implements ITextMatch
{
	private int start_;
	private int length_;

	public TextMatch(int start, int length) {
		start_= start;
		length_= length;
	}
	public int getLength() {
		return length_;
	}

	public int getStart() {
		return start_;
	}

}
