/*
 * Exercises the table properties form inside an already shown parent panel. setParentPanel must be
 * called first, because findPanel searches parentPanel_ for tableDetailsPanel and then for
 * TablePropPanel within it. testTableProps saves the current name, comment and options text, and
 * types fixed values over them with Tab between fields. It then refocuses the name field and types
 * the saved values back the same way.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.TableDetailsPanel;
import com.seltatro.dbwrenchgui.panel.TablePropPanel;

import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A BasicDroid for testing Table properties
 */
public class TablePropDroid extends BasicDroid
{
    private JTextField txtName_, txtComment_, txtTableOpts_;
    private TablePropPanel editPanel_ = null;
    private JPanel parentPanel_;
    
    /**
     * Types fixed test values into the current table properties and then types the old values back.
     * @return always a successful result
     */
    public ITestResult testTableProps()
    {
        findPanel();
        
        // The current texts are copied before typing starts so the same values can be typed back
        // at the end of the method.
        String oldName = new String(txtName_.getText());
        String oldCmm = new String(txtComment_.getText());
        String oldOpts = new String(txtTableOpts_.getText());
        
        txtName_.requestFocus();
        // Keys go to whichever field has focus. After requestFocus on the name field, each Tab
        // moves focus along the panel's order, and the sequence relies on that order being name,
        // comment, options.
        pressKeys("newName");
        pressKey(KeyEvent.VK_TAB);
        delayFoxTrot(700);
        
        pressKeys("newComment");
        pressKey(KeyEvent.VK_TAB);
        delayFoxTrot(700);
        
        pressKeys("new Opts");
        pressKey(KeyEvent.VK_TAB);
        delayRobot(500);
        
        txtName_.requestFocus();
        delayFoxTrot(700);
        
        pressKeys(oldName);
        pressKey(KeyEvent.VK_TAB);
        delayFoxTrot(700);
        
        pressKeys(oldCmm);
        pressKey(KeyEvent.VK_TAB);
        delayFoxTrot(700);
        
        pressKeys(oldOpts);
        pressKey(KeyEvent.VK_TAB);
        
        
        return new DataEntryResult(true);
    }
    
    public void setParentPanel(JPanel parent)
    {
        parentPanel_ = parent;
    }
    
    private void findPanel()
    {
        
        TableDetailsPanel tableDetailsPanel = (TableDetailsPanel)findComponent(parentPanel_, "tableDetailsPanel");
        editPanel_ = (TablePropPanel)findComponent(tableDetailsPanel, "TablePropPanel");
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtName");
        txtComment_ = (JTextField)findComponent(editPanel_, "txtComment");
        txtTableOpts_ = (JTextField)findComponent(editPanel_, "txtTableOpts");
    }
    
}
