/*
 * Finds regions that begin at a start pattern, such as a line-comment marker, and run to the next
 * newline or to the end of the text. getRanges returns each region as a Range whose start and end
 * are shifted by offset. needsUpdate reports whether an edited fragment contains the pattern.
 * getEffectedRange widens an edit range through StrHelper.getEolRange.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: EolScanner		End of line scanner, i.e comment scanner.
/* ---------------------------------------------------- */
public final class EolScanner implements IMultiwordScanner {
	private String styleName_;
	private String startPattern_;
	private int startPatternLength_;


	public EolScanner(String styleName, String startPattern) {
		startPattern_ = startPattern;
		styleName_ = styleName;
		startPatternLength_ = startPattern_.length();
	}


	public Range getEffectedRange(String text, Range range) {
		return StrHelper.getEolRange(text, range);
	}


	public List getRanges(String text, int offset)	{
		List ranges = new ArrayList();
		int defaultEnd = text.length() + offset;
		int index = 0;
		while (index > -1) {
			index = text.indexOf(startPattern_,index);
			if (index >  -1){
				int start = index + offset;									// we are at the first char of the start pattern.
				int end = defaultEnd;
				// The search resumes at the newline, so a second marker later on the same line is
				// already inside the first range and is not reported again. Example: for text
				// "a--b\nc", pattern "--" and offset 10, the range is 11 to 14.
				index = text.indexOf("\n",index);
				if (index > -1 ) {
					// If no newline is found, index stays -1, so the range keeps defaultEnd and
					// the loop ends.
					end = index + offset;
				}
				ranges.add(new Range(start,end));

			}
		}
		return ranges;
	}


	public String getStyleName() {
		return styleName_;
	}
	public boolean needsUpdate(String examineText) {
		if (examineText.indexOf(startPattern_) >= 0) {  // contains the start pattern
			return true;
		}
		return false;
	}

}
