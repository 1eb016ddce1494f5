package com.seltatro.coregui.text;

import javax.swing.JTextField;

/**
 * A text field that takes only digits, starting with the given value.
 */
@SuppressWarnings("serial")
public class IntegerTextField extends JTextField {
  public IntegerTextField(int value, int columns) {
    // The start text goes through IntegerOnlyDoc, so a negative value is rejected and the field
    // starts empty.
    super(new IntegerOnlyDoc(), Integer.toString(value), columns);
  }
}
