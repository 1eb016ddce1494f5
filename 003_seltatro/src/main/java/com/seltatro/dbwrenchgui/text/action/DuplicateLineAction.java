/*
 * Duplicates the editor pane's row under the caret by inserting a newline and a copy of that row's
 * text at the row's end, then moves the caret into the copied text.
 */
package com.seltatro.dbwrenchgui.text.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Utilities;

public final class DuplicateLineAction extends AbstractAction
{
	public DuplicateLineAction(final JEditorPane editorPane)
	{
		this.editorPane = editorPane;
	}
	
	public void actionPerformed(final ActionEvent e)
	{
		final int caretPosition = this.editorPane.getCaretPosition();
		int lineEnd;
		try
		{
			// Row bounds come from the pane's view layout, so a wrapped line yields only its
			// displayed row.
			final int lineStart = Utilities.getRowStart(this.editorPane, caretPosition);
			lineEnd = Utilities.getRowEnd(this.editorPane, caretPosition);
			final int lineLength = (lineEnd - lineStart);
	        final Document document = this.editorPane.getDocument();
	        final String copyText = "\n" + document.getText(lineStart, lineLength);
	        document.insertString(lineEnd, copyText, null);
	        this.editorPane.setCaretPosition(this.getNewCaretPosition(caretPosition, lineStart, lineEnd));
    	} 
    	catch(BadLocationException ex)
    	{
    		// Errors are printed but not rethrown.
    		ex.printStackTrace();
    	}

	}
	
	/**
	 * Example: caret 7 in a row spanning 5 to 10 gives offset 2 and new caret 12.
	 */
	private int getNewCaretPosition(final int caretPosition, final int lineStart, final int lineEnd)
	{
		final int offset = caretPosition - lineStart;
		return lineEnd + offset;
	}
	
	private final JEditorPane editorPane;
}
