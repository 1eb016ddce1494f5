/*
 * Selects all text in the given field whenever it gains focus, so typing replaces the existing
 * content.
 */
package com.seltatro.coregui.listener;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class BasicFocusListener extends FocusAdapter
{
  private JTextField txtField_;
  
  public BasicFocusListener(JTextField txtField)
  {
    txtField_ = txtField;
  }
  
  public void focusGained(FocusEvent evt)
  {
    txtField_.selectAll();
  }
}
