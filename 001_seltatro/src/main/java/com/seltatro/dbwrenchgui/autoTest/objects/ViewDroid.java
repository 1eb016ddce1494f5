/*
 * Fills the view edit dialog in an automated test. addView finds the ViewEditPanel in the first
 * showing dialog and caches its name field and SQL text panel by component name. It writes a
 * View's name and SQL, then presses Enter and sends S and C through pressKey with the first flag
 * set, pausing between keys. The panel lookup runs on every call before any field is used.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;

import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * BasicDroid for adding Views
 */
public class ViewDroid extends BasicDroid
{
    private JTextField txtName_;
    private TextPanel sqlTextPanel_;
    private ViewEditPanel editPanel_ = null;
    
    public ITestResult addView(View view)
    {
        findPanel();
        
        txtName_.setText(view.getName());
        sqlTextPanel_.setText(view.getSql());
        
        delayRobot(500);
        pressKey(KeyEvent.VK_ENTER);
        delayRobot(500);
        
        pressKey(KeyEvent.VK_S, true, false);
        delayRobot(1200);
        
        pressKey(KeyEvent.VK_C, true, false);
        
        return new DataEntryResult(true); //no way to check atm, assume ok
    }
    
    private void findPanel()
    {
        JDialog dlg = getShowingDialog(0);
        ViewEditPanel editPanel = (ViewEditPanel)findComponent(dlg, "ViewEditPanel");
        editPanel_ = editPanel;
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtName");
        // Casting throws ClassCastException if the component found under this name is not a
        // TextPanel.
        sqlTextPanel_ = (TextPanel)findComponent(editPanel_, "sqlTextPanel");
    }
}
