/*
 * Ties a DataEditor to an action source: every action event triggers validation of the editor's
 * data, and a failed result is shown as an input error message built from the result's summary and
 * detail.
 */
package com.seltatro.coregui.listener;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiMessageHelper;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Validates the editor's data when an action occurs and reports
 * any failure to the user.
 *
 */
public final class EditSyncActionListener implements ActionListener {
    private DataEditor editor_;
    
    public EditSyncActionListener(final DataEditor editor) {
        editor_ = editor;
    }

    public void actionPerformed(final ActionEvent evt) {
        // Validation runs on each event, whatever component fired it.
        ITestResult result = editor_.validateData();
        if (! result.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
        }
    }
}
