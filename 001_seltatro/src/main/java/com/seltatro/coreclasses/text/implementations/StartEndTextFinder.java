package com.seltatro.coreclasses.text.implementations;

import com.seltatro.coreclasses.text.abstractions.ITextFinder;

import java.util.ArrayList;
import java.util.List;

public final class StartEndTextFinder implements ITextFinder
{
	private String startPattern_;
	private String endPattern_;
	public StartEndTextFinder(String startPattern, String endPattern)
	{
		startPattern_= startPattern;
		endPattern_= endPattern;
	}

	public List getMatches(String fullText)
	{
		List matches= new ArrayList();
		int position= 0;
		boolean endOfString= false;
		int startPatternLength= startPattern_.length();
		int endPatternLength= endPattern_.length();
		int textLength= fullText.length();
		int length;
		while(!endOfString) {
			position= fullText.indexOf(startPattern_,position);
			// A start pattern found at the last character is ignored.
			if(position > -1 && position < textLength - 1 ) {
				int endStartIndex= fullText.indexOf(endPattern_,position+startPatternLength);
				if(endStartIndex > -1) {
					length= endStartIndex + endPatternLength - position;
					matches.add(new TextMatch(position,length));
				}
				else {
					// no closing pattern: the match runs to the end of the text
					matches.add(new TextMatch(position,fullText.length()-position));
					endOfString= true;
				}
				// The search resumes right after the end marker, so an adjacent start
				// pattern there is found.
				position= endStartIndex+ endPatternLength;
			}
			else {
				endOfString= true;
			}
		}
		return matches;
	}




}
