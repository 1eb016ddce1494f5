/*
 * Single-word scanner that marks tokens accepted by StrHelper.isNumeric and tags them with the
 * style name "Number". getRanges splits the punctuation-stripped text on single spaces, and each
 * token moves the index by its length plus one.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

public final class NumericScanner implements ISingleWordScanner {
	/**
	 * Created eagerly when the class loads. The private constructor leaves instance() as the only
	 * way to obtain the scanner.
	 */
	private static NumericScanner ref__ = new NumericScanner();
	private NumericScanner() {}

	public static NumericScanner instance() {
		return ref__;
	}
	public boolean evaluate(String word)	{
		return StrHelper.isNumeric(word);
	}

	public List getRanges(String text, int offset)	{
		List ranges = new ArrayList();
		String cleanText = StrHelper.removePunctuation(text);
		String [] tokens = cleanText.split(" ");
		int index = 0;
		for (int i=0; i < tokens.length; i++) {
			String token = tokens[i];
			if (evaluate(token)) {
				ranges.add( new Range(index + offset,new Integer(token.length())));
			}
			index = index + token.length() + 1;
		}
		return ranges;
	}

	public String getStyleName() {
		return "Number";
	}

}
