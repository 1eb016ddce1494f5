package com.seltatro.coregui.text;

import com.seltatro.coreclasses.help.StrHelper;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document that is used to enter only float values into a JTextField. 
 *  
 */
public final class FloatOnlyDoc extends PlainDocument {
  
  /**
   * Rejects the whole insertion if any character is not a digit, '.' or '-'. Their count or
   * position is not checked, so "1.2.3" or "--" is accepted.
   */
  @Override
  public void insertString(int offset, String s, AttributeSet attributeSet)
      throws BadLocationException {
    
    /*Check against non numeric chars */
    for (int i = 0; i < s.length(); i++) {
      boolean ok = false;
      String substr = s.substring(i, i+1);
      if (substr.equals(".")) {
        ok = true;
      }
      else if (substr.equals("-")) {
        ok = true;
      }
      else if (StrHelper.isNumeric(substr)) {
      
        ok = true;
      }
      if (!ok) {
        return;
      }
    }

    // Reached only when every character passed; an empty string also reaches this point.
    super.insertString(offset, s, attributeSet);
  }
}
