/*
 * Shifts text left or right to indent stops, which are multiples of the indent size. indentText
 * picks a mode from the selection: a non-empty selection re-indents every line of the text, while
 * an empty one works only at the caret start position. getNextIndentPos and getPrevIndentPos
 * compute the stops, and both divide by the indent size, so it must not be zero.
 */
package com.seltatro.coreclasses.text.operation;

import com.seltatro.coreclasses.element.Range;
import com.seltatro.coreclasses.help.StrHelper;

import java.util.Iterator;
import java.util.List;

public final class IndentCtrl
{
	private int indentSize_;
	
	public IndentCtrl(int indentSize)
	{
		setIndentSize(indentSize);
	}

	public String indentText(String effectedText, Range selectionRange, int operation)
	{
		return processText(effectedText, selectionRange, operation);
	}
	
	public void setIndentSize(int indentSize)
	{
		indentSize_ = indentSize;
	}
	
	public int getIndentSize()
	{
		return indentSize_;
	}
	
	private String processText(String effectedText, Range selectionRange, int operation)
	{
		if (selectionRange.getLength() > 0)
			return getSelectedTextIndent(effectedText, operation);
		else
			return getUnselectedTextIndent(effectedText, selectionRange.getStart(), operation);
	}
	
	private String getUnselectedTextIndent(String text, int indentPos, int operation)
	{
		StringBuffer sb = new StringBuffer();
		
		if (operation == ITextOperationCtrl.ADD)
			sb.append(addPosIndent(text, indentPos));
		else
			sb.append(removePosIndent(text, indentPos));
		
		return sb.toString();
	}
	
	private String addPosIndent(String text, int indentPos)
	{
		// A negative caret position yields an empty string instead of the text.
		if (indentPos < 0)
			return "";

		StringBuffer sb = new StringBuffer(text);
		
		// Pads from the caret to the next stop: with size 4, caret 5 gives stop 8, so three spaces
		// are inserted.
		int nextIndentPos = getNextIndentPos(indentPos);
		int spacesToAdd = nextIndentPos - indentPos;
		for (int i = 0; i < spacesToAdd; i++)
			sb.insert(indentPos, " ");
		
		return sb.toString();
	}
	
	private String removePosIndent(String text, int indentPos)
	{
		StringBuffer sb = new StringBuffer(text);
		
		int leadingSpaces = getLeadingSpaceCount(text);
		// This acts only when the leading blanks reach the caret. The spaces removed, caret minus
		// the previous stop, are taken from the start of the text: with size 4, caret 8 and ten
		// leading spaces, four are removed.
		if (leadingSpaces >= indentPos)
		{
			int prevIndentPos = getPrevIndentPos(indentPos);
			int spacesToRemove = indentPos - prevIndentPos;
			sb.delete(0, spacesToRemove);
		}
		
		return sb.toString();
	}
	
	private String getSelectedTextIndent(String text, int operation)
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
			
			if (operation == ITextOperationCtrl.ADD)
				sb.append(addLineIndent(line));
			else
				sb.append(removeLineIndent(line));
			
			addNewLine = true;
		}
		
		return sb.toString();
	}
	
	private String addLineIndent(String lineText)
	{
		StringBuffer sb = new StringBuffer(lineText);
		
		int leadingSpaces = getLeadingSpaceCount(lineText);		
		int nextIndentPos = getNextIndentPos(leadingSpaces);
		int spacesToAdd = nextIndentPos - leadingSpaces;
		for (int i = 0; i < spacesToAdd; i++)
			sb.insert(0, " ");
		
		return sb.toString();
	}
	
	private String removeLineIndent(String lineText)
	{
		StringBuffer sb = new StringBuffer(lineText);
		
		int leadingSpaces = getLeadingSpaceCount(lineText);
		// Six leading spaces with size 4 give previous stop 4, so two spaces are removed; three
		// leading spaces drop to stop 0.
		int prevIndentPos = getPrevIndentPos(leadingSpaces);
		int spacesToRemove = leadingSpaces - prevIndentPos;
		sb.delete(0, spacesToRemove);
		
		return sb.toString();
	}
	
	private int getNextIndentPos(int currentPos)
	{
		// Always returns a stop strictly past the position: with size 4, 0 gives 4 and 4 gives 8.
		int absPos = currentPos;
		int tabs = (absPos / indentSize_) + 1;
		return tabs * indentSize_;
	}
	
	//the indent stop before the given position (a partial indent counts as a whole one)
	private int getPrevIndentPos(int currentPos)
	{
		int absPos = currentPos;
		int tabs = (absPos / indentSize_);
		if (absPos % indentSize_ > 0)
			tabs ++;
		
		if (--tabs > 0)
			return tabs * indentSize_;
		else
			return 0;
	}
	
	public int getLeadingSpaceCount(String textLine)
	{
		// Counts Unicode space separators via Character.isSpaceChar, so a tab ends the count.
		int count = 0;
		boolean isSpace = true;
		
		while (isSpace && count < textLine.length())
		{
			char ch = textLine.charAt(count);
			if (Character.isSpaceChar(ch))
				count++;
			else
				isSpace = false;
		}
		
		return count;
	}
}
