/*
 * Styles from each start pattern, such as a line comment marker, up to but not including the next
 * newline, or to the end of text when no newline follows. getEffectedRange defers to
 * StrHelper.getEolRange.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * EOL type scanners identify pattern's that take effect until the next EOL.
 *
 */
public final class EolScanner implements IMultiwordScanner
{
	private String styleName_;
	private String startPattern_;
	private int startPatternLength_;
	
	public EolScanner(String styleName, String startPattern)
	{
		startPattern_ = startPattern;
		styleName_ = styleName;
		startPatternLength_ = startPattern_.length();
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
		while (index > -1)
		{
			index = text.indexOf(startPattern_, index);
			if (index > -1)
			{
				start = index + offset;
				end = defaultEnd;
			
				// For text a // b followed by a newline, with pattern //, the range is 2 to 6 plus
				// offset; the next pattern search resumes at that newline.
				index = text.indexOf(EOL_SEARCH, index);
				if (index > -1)
					end = index + offset;
				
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
		if (examineText.indexOf(startPattern_) >= 0)
			return true;
		
		return false;
	}
}
