package com.seltatro.coregui.text;

/**
 * A text field for a whole number option: it takes only digits.
 */
@SuppressWarnings("serial")
public class WholeNumberField extends IntegerTextField {
  /**
   * As in IntegerTextField, a negative value leaves the field empty.
   */
  public WholeNumberField(int value, int columns) {
    super(value, columns);
  }
}
