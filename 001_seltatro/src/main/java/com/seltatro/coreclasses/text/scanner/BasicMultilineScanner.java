package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Styles blocks from a start pattern to a matching end pattern, running to the text end when
 * unclosed.
 */
public final class BasicMultilineScanner implements IMultilineScanner
{
	private String styleName_;
	private String startPattern_;
	private String endPattern_;
	private int startPatternLength_;
	private int endPatternLength_;
	
	public BasicMultilineScanner(String styleName, String startPattern, String endPattern)		
	{
		startPattern_ = startPattern;
		endPattern_ = endPattern;
		styleName_ = styleName;
		startPatternLength_ = startPattern_.length();
		endPatternLength_ = endPattern_.length();
	}
	
	//if the effec range startes in a comment or error mask
	//we move it to the right until there is no longer the chance of
	//an overlap with the new styling
	private int getEffectedStart(String text, int pos)
	{
		int start = 0;
		int index = 0;
		
		boolean quit = false;
		while (!quit)
		{
			// Keeps the position just after the last end pattern found at or before pos, or 0 if
			// there is none.
			index = text.indexOf(endPattern_, index);//look for the next mask
			if (index > -1 && index <= pos)// is this mask within effec range
				start = index + endPatternLength_;
			else// break
				quit = true;
			
			// Searching again from one past the match lets overlapping end patterns be found as
			// well.
			index++;
		}
		
		return start;
	}
	
	//the effected range ends right before the next start pattern
	//or at the end of the document if there is none
	private int getEffectedEnd(String text, int pos)
	{
		int end = text.length();
		
		//try to find the next instance of a start pattern
		//that is, the area we began a comment or error mask before
		//that will be afflicted by the styling.
		//If there is no such postion, we cant move the end any further.
		int endAttempt = text.indexOf(startPattern_, pos);
		if (endAttempt > -1)//we do have a mask, end right before it
			end = endAttempt;
		
		return end;
	}
	
	public Range getEffectedRange(String text, Range range)
	{
		return new Range(getEffectedStart(text, range.getStart()), getEffectedEnd(text, range.getEnd()));		
	}
	
	public List getRanges(String text, int offset)
	{
		List ranges = new ArrayList();
		// An unclosed block ends one position past the shifted text end.
		int defaultEnd = text.length() + offset + 1;
		
		int start = 0;
		int end = 0;
		int index = 0;
		// Ends when either the start or the end search fails, so an unclosed block is always the
		// last range.
		while (index > -1)//continually look for instances of comment strings
		{
			index = text.indexOf(startPattern_, index);
			if (index > -1)
			{
				start = index + offset;
				end = defaultEnd;

				//start looking for a close pattern after the start pattern
				index = text.indexOf(endPattern_, index + startPatternLength_);
				if (index > -1)//is there a close pattern
				{
					end = index + offset + endPatternLength_;
					index += endPatternLength_;
				}
				
				ranges.add(new Range(start, end));
			}
		}
		
		return ranges;
	}
	
	public String getStyleName()
	{
		return styleName_;
	}
	
	public boolean needsUpdate(String examineText)
	{
		if (examineText.indexOf(startPattern_) >= 0 ||
			examineText.indexOf(endPattern_) >= 0)
			return true;
			
		return false;
	}
	
	//test if the mask is open at the given position
	public boolean openAt(String text, int pos)
	{
		//find nearest previous start index (before current insert point)
		//find nearest previous close index (before current insert point)
		//if the nearest start index is bigger than the nearest close index
		//then we're inside something
		int openIndex = StrHelper.getClosestPreviousOccurence(text, startPattern_, pos);
		int closedIndex = StrHelper.getClosestPreviousOccurence(text, endPattern_, pos);
		
		// Open when the latest start lies after the latest end before pos.
		return openIndex > closedIndex;
	}	
}
