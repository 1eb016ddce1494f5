/*
 * Adds or strips a fixed comment delimiter at the start of every line of a text block. process
 * splits the text into lines, treats each line on its own and joins them again with single newline
 * characters.
 */
package com.seltatro.coreclasses.text.operation;

import com.seltatro.coreclasses.help.StrHelper;

import java.util.Iterator;
import java.util.List;

public final class CommentCtrl
{
	private String delimiter_;
	
	public CommentCtrl(String delimiter)
	{
		delimiter_ = delimiter;
	}
	
	public String commentText(String text, int operation)
	{
		return process(text, operation);
	}
	
	public String getDelimiter()
	{
		return new String(delimiter_);
	}
	
	private String process(String text, int operation)
	{
		StringBuffer sb = new StringBuffer(text.length());

		List textLines = StrHelper.splitIntoTextLines(text);

		boolean addNewLine = false;
		Iterator it = textLines.iterator();
		while (it.hasNext())
		{
			String line = (String)it.next();

			if (addNewLine)
					sb.append("\n");

			// Any operation other than ITextOperationCtrl.ADD removes, so REMOVE and unknown
			// values behave alike.
			if (operation == ITextOperationCtrl.ADD)
				sb.append(addLineComment(line));
			else
				sb.append(removeLineComment(line));

			addNewLine = true;
		}

		return sb.toString();
	}
	
	private String addLineComment(String textLine)
	{
		return delimiter_ + textLine;
	}
	
	private String removeLineComment(String textLine)
	{
		// Only a delimiter at column zero is stripped, and only once: with "--", "----x" becomes
		// "--x" and "  --x" is left unchanged.
		if (textLine.startsWith(delimiter_))
		{
			return textLine.substring(delimiter_.length(), textLine.length());
		}

		return textLine;		
	}
}
