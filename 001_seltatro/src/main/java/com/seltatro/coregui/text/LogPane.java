package com.seltatro.coregui.text;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.util.LogUtil;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * This is a text area intended for displaying
 * text logged by background threads. Theoretically
 * the panel should be threadsafe, but only if this
 * statement holds true:
 * <br>A method that calls a style setting method (such
 * <br>as setForeground()) should only be called by one
 * <br>thread at a time. Ie you should not have 2
 * <br> or more threads simultaneously call methods
 * <br>that set a style.
 *
 */
public class LogPane extends JTextPane {
  public LogPane() {
    setEditable(false);
    createStyles();
  }

  public void clear() {
    setText("");
  }

  public void logPlain(String text) {
    appendText(text, plainStyle_);
  }

  public void logError(String text) {
    appendText(text, errorStyle_);
  }

  /**
   * Each entry ends with a newline, and the view scrolls to the end after every insert.
   */
  private void appendText(String text, Style style) {
    try {
      doc_.insertString(doc_.getLength(),
        text + "\n", style);
      scrollDown();
    }
    catch (BadLocationException ex) {
      LogUtil.logErr("LogPane.appendText().err: "
        + ex.getMessage());
    }
  }

  private void createStyles() {
    // Both styles are added to this pane's own document; only the error style gets a colour,
    // maroon.
    plainStyle_ = doc_.addStyle(PLAIN_STYLE_NM, null);
    errorStyle_ = doc_.addStyle(ERROR_STYLE_NM, null);
    StyleConstants.setForeground(errorStyle_, Colors.getMaroon());
  }

  /**
   * The caret move is deferred to the event thread, so it uses the document length when it runs,
   * not when it was queued.
   */
  public void scrollDown () {
    try {
      final JTextPane thisPane = this;
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run() {
            thisPane.setCaretPosition(
              doc_.getLength());
        }
      });
    }
    catch (Exception ex) {
      LogUtil.printStackTrace(ex);
    }
  }
  private Style errorStyle_;
  private Style plainStyle_;
  /**
   * Field initialisers run before the constructor body, so doc_ is set before createStyles uses
   * it.
   */
  private StyledDocument doc_ =
    (StyledDocument)getDocument();
  private static final String PLAIN_STYLE_NM = "plain";
  private static final String ERROR_STYLE_NM = "error";
}
