/*
 * A single shared scanner marks numeric tokens with the NUMBER style. The instance is built
 * eagerly, and the private constructor keeps it unique.
 */
package com.seltatro.coreclasses.text.scanner;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Quick access to numeric scanning.
 *
 */
public final class NumericScanner implements ISingleWordScanner
{
	private static NumericScanner ref__ = new NumericScanner();
	
	private NumericScanner()
	{
		
	}

	public static NumericScanner instance()
	{
		return ref__;
	}

	public boolean evaluate(String word)
	{
		return StrHelper.isNumeric(word);
	}
	
	public List getRanges(String text, int offset)
	{
		List ranges = new ArrayList();
		String cleanText = StrHelper.removePunctuation(text);
		String[] tokens = cleanText.split(" ");
		
		int index = 0;
		for (int i = 0; i < tokens.length; i++)
		{
			String token = tokens[i];
			// Token positions are counted in the punctuation-stripped text: in x 12 the token 12
			// starts at 2, plus offset.
			if (evaluate(token))
				ranges.add(new Range(index + offset, new Integer(token.length())));

			index += token.length() + 1;
		}
		
		return ranges;
	}

	public String getStyleName()
	{
		return IScanner.NUMBER;
	}
}
