/*
 * Drives the procedure edit dialog in an automated test. addProc finds the first showing dialog
 * and its ProcEditPanel, caches the named child components, and copies a Proc's comment and source
 * into them. It then sends S and, after a longer pause, C through pressKey with the first flag
 * set. The lookup runs at the start of every call, so the cached fields always belong to the
 * dialog that was showing when addProc began.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * BasicDroid for adding procs
 */
public class ProcDroid extends BasicDroid
{
    private JTextField txtName_, txtComment_;
    private JButton btnSave_;
    private TextPanel srcTextPanel_;
    private ProcEditPanel editPanel_ = null;
    
    public ITestResult addProc(Proc proc)
    {
        findPanel();
        
        txtComment_.setText(proc.getComment());
        srcTextPanel_.setText(proc.getSrc());
        
        btnSave_.setEnabled(true);
        delayRobot(500);
        pressKey(KeyEvent.VK_S, true, false);
        delayRobot(1200);
        pressKey(KeyEvent.VK_C, true, false);
        
        return new DataEntryResult(true);
    }
    
    /**
     * Takes the dialog at index 0 from getShowingDialog and casts the component found under the
     * name ProcEditPanel. The cast throws ClassCastException if that name belongs to a component
     * of another type.
     */
    private void findPanel()
    {
        JDialog dlg = getShowingDialog(0);
        ProcEditPanel editPanel = (ProcEditPanel)findComponent(dlg, "ProcEditPanel");
        editPanel_ = editPanel;
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtName");
        txtComment_ = (JTextField)findComponent(editPanel_, "txtComment");
        srcTextPanel_ = (TextPanel)findComponent(editPanel_, "srcTextPanel");
        btnSave_ = (JButton)findComponent(editPanel_, "btnSave");
    }
}
