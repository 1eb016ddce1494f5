package com.seltatro.coregui.text;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that is used to enter only integer values (the digits 0-9) into a JTextField.
 */
public final class IntegerOnlyDoc extends PlainDocument {

  /**
   * Rejects the whole insertion if any character is not a digit.
   */
  @Override
  public void insertString(int offset, String s, AttributeSet attributeSet)
      throws BadLocationException {
    // Checks the whole text before inserting any of it, so a paste with one non-digit adds
    // nothing. A minus sign is rejected too; an empty text passes.
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if (c < '0' || c > '9') {
        return;
      }
    }
    super.insertString(offset, s, attributeSet);
  }
}
