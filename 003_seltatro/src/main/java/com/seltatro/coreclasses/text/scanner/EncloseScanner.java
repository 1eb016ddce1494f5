package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/* --------------- MODULE DESCRIPTION ---------------- */
// Module Name: EncloseScanner
// Description: A scanner that finds instances of quoted text
/* ---------------------------------------------------- */
public final class EncloseScanner implements IMultiwordScanner {
	private String styleName_;
	private String encloser_;
	private int encloserLength_;

	// Constants
	private static final int ENCLOSER_NEXT = 0;
	private static final int EOL_NEXT = 1;
	private static final int END_NEXT = 2;


	public EncloseScanner(String styleName, String encloser) {
		encloser_ = encloser;
		styleName_ = styleName;
		encloserLength_ = encloser_.length();
	}

	public Range getEffectedRange(String text, Range range) {
		return StrHelper.getEolRange(text, range);
	}


	public List getRanges(String text, int offset)	{
		List ranges = new ArrayList();
		int defaultEnd = text.length() + offset;
		int start = 0;
		int end = 0;
		int index = 0;
		while (index > -1) {
			index = text.indexOf(encloser_,index);											// Get the first occurance of an encloser
			if (index > -1) {																// We found him.
				start =  index + offset;
				index++;																	// Set index to the next char.
				int nextTokenType = getNextTokenType(text,index);							// get next encloser, eol, or end of text
				switch (nextTokenType) {
					case ENCLOSER_NEXT : {
						index = text.indexOf(encloser_,index);								// get the closing encloser
						// The end adds the encloser length so the closing encloser is styled with
						// the text it encloses.
						end = index + offset + encloserLength_;								// We want to make sure that we include the closing encloser.
						index++;
						break;
					}
					case EOL_NEXT : {
						index = text.indexOf("\n",index);
						// A quote cut off by a line break ends at the newline, and the newline
						// itself is left out.
						end = index + offset;
						break;
					}
					case END_NEXT : {
						index = -1;
						// An unclosed quote with no newline after it runs to the end of the text,
						// shifted by offset.
						end = defaultEnd;
						break;
					}
				} // end switch.
				ranges.add(new Range(start,end));
			}
		}
		return ranges;
	}


	public String getStyleName() {
		return styleName_;
	}
	public boolean needsUpdate(String examineText) {
		// Any edit containing the encloser can change how quotes pair up, so it triggers a rescan.
		if (examineText.indexOf(encloser_) >= 0) {  // contains the encloser
			return true;
		}
		return false;
	}

	/*
	 * getNextTokenType		Get the next token type. whether it is an encloser, eol or end of text.
	 */
	private int getNextTokenType(String text, int pos) {
		int endIndex = text.length();												// The end of the text is the furthest we may go from pos
		int encloserIndex =  text.indexOf(encloser_,pos);
		int eolIndex = text.indexOf("\n",pos);
		// A missing encloser or newline is set past the text end, so the comparisons below never
		// pick it.
		if (encloserIndex == -1) {encloserIndex = endIndex + 1;}					// If the index was -1 we need to handle it. We do that by assigning it to a value greater than the end of the text.
		if (eolIndex == -1) {eolIndex = endIndex + 1;}								// If the index was -1 we need to handle it. We do that by assigning it to a value greater than the end of the text.
		if ((encloserIndex < eolIndex) && (encloserIndex < endIndex)) {			// The encloser is closer than both the eol and the end.
			return ENCLOSER_NEXT;
		}
		if ((eolIndex < encloserIndex) && (eolIndex < endIndex)) {				// The eol is closer than both the encloser and the end
			return EOL_NEXT;
		}
		return END_NEXT;														// Must be end
	}
}
