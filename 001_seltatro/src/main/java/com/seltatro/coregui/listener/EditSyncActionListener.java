/*
 * Validates the data editor whenever the attached component fires an action, and shows an error
 * message with the result's summary and detail if validation fails; the action itself is not
 * blocked.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class EditSyncActionListener implements ActionListener
{
  private DataEditor editor_;
  
  public EditSyncActionListener(DataEditor editor)
  {
    editor_ = editor;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    ITestResult result = editor_.validateData();
    if (!result.getPassed())
    {
      GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
    }
  }
}
