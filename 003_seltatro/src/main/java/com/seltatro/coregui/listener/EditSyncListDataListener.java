/*
 * Ties a DataEditor to a list model: any change, insertion or removal reported by the list
 * triggers validation of the editor's data, and a failed result is reported as an input error
 * message.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Listens for list data changes and validates the editor's data,
 * reporting any failure to the user.
 *
 */
public final class EditSyncListDataListener implements ListDataListener {
    private DataEditor editor_;
    
    public EditSyncListDataListener(final DataEditor editor) {
        editor_ = editor;
    }
    
    /**
     * Shared by all three list callbacks; a passing result shows nothing, so only failures reach
     * the user.
     */
    private void doValidate() {
        ITestResult result = editor_.validateData();
        if (! result.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
         }
    }
    
    public void contentsChanged(final ListDataEvent e) {
        doValidate();                
    }
    
    public void intervalAdded(final ListDataEvent e) {
        doValidate();        
    }
    
    public void intervalRemoved(final ListDataEvent e) {
        doValidate();
    }
}
