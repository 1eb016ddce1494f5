/*
 * Validates the data editor each time the watched component loses focus, and reports a failed
 * result in an error message.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

public final class EditSyncFocusAdapter extends FocusAdapter
{
  private DataEditor editor_;
  private JTextComponent textParent_;
  public EditSyncFocusAdapter(DataEditor editor)
  {
    editor_ = editor;
  }
  
  public void focusGained(FocusEvent evt)
  {
  }
  
  /**
   * Unlike an input verifier, this only reports the failure, and focus still moves on.
   */
  public void focusLost(FocusEvent evt)
  {
    ITestResult result = editor_.validateData();
    if (!result.getPassed())
    {
      GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
    }
  }
}
