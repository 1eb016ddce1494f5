/*
 * Validates the data editor after any change to a list model's contents, whether items are
 * changed, added or removed, and reports a failed result in an error message.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public final class EditSyncListDataListener implements ListDataListener
{
  private DataEditor editor_;
  
  public EditSyncListDataListener(DataEditor editor)
  {
    editor_ = editor;
  }

  /**
   * Shared by all three list events, so each kind of change triggers the same check and the same
   * message.
   */
  private void doValidate()
  {
    ITestResult result = editor_.validateData();
    if (!result.getPassed())
    {
      GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
    }
  }
  
  public void contentsChanged(ListDataEvent e)
  {
    this.doValidate();
  }

  public void intervalAdded(ListDataEvent e)
  {
    this.doValidate();
  }

  public void intervalRemoved(ListDataEvent e)
  {
    this.doValidate();
  }
}
