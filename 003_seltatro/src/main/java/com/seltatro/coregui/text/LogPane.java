/*
 * Read-only styled text pane for log output. Each message is appended at the end of the document
 * as one line, in either a plain style or a maroon error style. The caret is then moved to the
 * end, so the view follows the newest line.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.util.LogUtil;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class LogPane extends JTextPane
{
	// Styles
	private Style errorStyle_, plainStyle_;
	/**
	 * Field initializers run after super(), so the pane's document already exists here;
	 * createStyles in the constructor depends on it.
	 */
	private StyledDocument doc_ = (StyledDocument)getDocument();

	// Style names
	private static final String PLAIN_STYLE_NM = "plain";
	private static final String ERROR_STYLE_NM = "error";

	public LogPane()
	{
		super();

		this.setEditable(false);

		createStyles(); // Prepare styles	
	}

	public void clear()
	{
		setText("");
	}

	public void logPlain(String text)
	{
		appendText(text, plainStyle_);
	}

	public void logError(String text)
	{
		appendText(text, errorStyle_);
	}

	private void appendText(String text, Style style)
	{
		try
		{
			doc_.insertString(doc_.getLength(), text + "\n", style);
			scrollDown();
		}
		catch (BadLocationException ex)
		{
			LogUtil.logErr("LogPane.appendText().err: " + ex.getMessage());
		}
	}

	private void createStyles()
	{
		plainStyle_ = doc_.addStyle(PLAIN_STYLE_NM, null);

		errorStyle_ = doc_.addStyle(ERROR_STYLE_NM, null);
		StyleConstants.setForeground(errorStyle_, Colors.getMaroon());
	}

	public void scrollDown()
	{
		try
		{
			final JTextPane thisPane = this;
			// The caret move is queued on the event dispatch thread to run after the current
			// insertion, and it reads the document length at that later time.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
                    thisPane.setCaretPosition(doc_.getLength());
                }
			});
		}
		catch (Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}
}
