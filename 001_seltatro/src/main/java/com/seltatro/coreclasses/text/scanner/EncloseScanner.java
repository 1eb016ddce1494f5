/*
 * Finds runs that open with an encloser string, such as a quote, and styles each one up to
 * whichever comes first: the next encloser, the next newline or the end of text. getRanges walks
 * from each opening, asks getNextTokenType which event follows and records a range with the offset
 * added. getEffectedRange defers to StrHelper.getEolRange.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * EncloseScanners look for strings (String's, Literals) up until the following next event
 * This could be:
 * 1) The very next instance of a further literal
 * 2) The EOL
 * 3) The END (thus removing any other marks until the doc end).
 *
 */
public final class EncloseScanner implements IMultiwordScanner
{
	private String styleName_;
	private String encloser_;
	private int encloserLength_;
	private static final int ENCLOSER_NEXT = 0;
	private static final int EOL_NEXT = 1;
	private static final int END_NEXT = 2;
	
	public EncloseScanner(String styleName, String encloser)
	{
		encloser_ = encloser;
		styleName_ = styleName;
		encloserLength_ = encloser_.length();		
	}

	public Range getEffectedRange(String text, Range range)
	{
		return StrHelper.getEolRange(text, range);
	}

	public List getRanges(String text, int offset)
	{
		List ranges = new ArrayList();
		
		int defaultEnd = text.length() + offset;
		
		int start = 0;
		int end = 0;
		int index = 0;
		int nextTokenType;
		while (index > -1)
		{
			index = text.indexOf(encloser_, index);
			if (index > -1)
			{
				start = index + offset;
				index ++;
				
				// With a double-quote encloser and text "ab"x, the opening is at 0 and the close
				// at 3, so the range is 0 to 4 plus offset and scanning resumes at 4.
				nextTokenType = getNextTokenType(text, index);
				switch (nextTokenType)
				{
					case ENCLOSER_NEXT: //next encloser found
					{
						index = text.indexOf(encloser_, index);
						end = index + offset + encloserLength_;
						index ++;
						break;
					}
					
					case EOL_NEXT: //eol found 
					{
						// The newline itself is excluded from the range and becomes the next
						// search start.
						index = text.indexOf("\n", index);
						end = index + offset;
						break;
					}
					
					case END_NEXT: //end of text reached 
					{
						index = -1;
						end = defaultEnd;
						break;
					}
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
		if (examineText.indexOf(encloser_) >= 0)
			return true;
		
		return false;
	}
	
	private int getNextTokenType(String text, int pos)
	{
		int endIndex = text.length();
		int encloserIndex = text.indexOf(encloser_, pos);
		int eolIndex = text.indexOf(EOL_SEARCH, pos);
		
		// A missing match is pushed past the end so it never wins the comparison; if both are
		// missing, END_NEXT results.
		if (encloserIndex == -1) encloserIndex = endIndex + 1;
		if (eolIndex == -1) eolIndex = endIndex + 1;
		
		if (encloserIndex < eolIndex && encloserIndex < endIndex)
			return ENCLOSER_NEXT;
		if (eolIndex < encloserIndex && eolIndex < endIndex)
			return EOL_NEXT;
		else
			return END_NEXT;
	}
}
