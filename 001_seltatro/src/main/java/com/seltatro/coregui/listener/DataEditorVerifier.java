/*
 * Lets Swing keep focus on a component while the data editor's validation fails, and shows the
 * failed result's summary and detail in an error message each time the check fails.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import javax.swing.InputVerifier;
import javax.swing.JComponent;

public final class DataEditorVerifier extends InputVerifier
{
  private DataEditor editor_;
  
  public DataEditorVerifier(DataEditor editor)
  {
    editor_ = editor;
  }
  
  public boolean verify(JComponent input)
  {
    ITestResult result = editor_.validateData();
    if (!result.getPassed())
    {
      GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
    }
    return result.getPassed();
  }

}
