/*
 * Fills the add-table dialog in an automated test, mixing direct setText calls with key presses.
 * addTable finds the TableAddPanel in the first showing dialog and sets the name and comment. On
 * tab 1 it presses Space twice on the first check-list entry, and on tab 2 it picks a sort choice
 * by key. It then returns to tab 0 and presses Enter. If a dialog is still showing after that,
 * Space is pressed once more before a DataEntryResult marked true is returned.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.list.CheckList;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * TableAddDroid adds tables to the database
 */
public class TableAddDroid extends BasicDroid
{
    private JTextField txtName_, txtComment_;
    private JButton btnAdvanced_;
    private JTabbedPane tabPane_;
    private CheckList checkList_;
    
    private TableAddPanel editPanel_;
    
    public ITestResult addTable(Table table)
    {
        findPanel();
        
        txtName_.setText(table.getName());
        pressKey(KeyEvent.VK_TAB);
        pressKey(KeyEvent.VK_TAB);
        txtComment_.setText(table.getComment());
        delayFoxTrot(700);
        
        // Tab index 1 holds the check list. Space is sent twice on entry 0 with pauses between, so
        // if each press toggles the entry, its checked state ends where it began.
        tabPane_.setSelectedIndex(1);
        checkList_.setSelectedIndex(0);
        pressKey(KeyEvent.VK_SPACE);
        delayFoxTrot(700);
        delayFoxTrot(700);
        pressKey(KeyEvent.VK_SPACE);
        delayFoxTrot(700);
        
        tabPane_.setSelectedIndex(2);
        
        // On tab 2, one Tab moves focus and a letter key is then sent, chosen by getUseManualSort:
        // U when it is true and A when it is false.
        pressKey(KeyEvent.VK_TAB);
        if(table.getUseManualSort())
            pressKey(KeyEvent.VK_U);
        else
            pressKey(KeyEvent.VK_A);
        
        delayRobot(500);
        delayFoxTrot(700);
        tabPane_.setSelectedIndex(0);
        delayRobot(500);
        
        pressKey(KeyEvent.VK_ENTER);
        delayRobot(1200);
        int dlgCount = getShowingDialogCount();
        if(dlgCount >= 1)
        {
            //close the dialog that is showing
            pressKey(KeyEvent.VK_SPACE);
        }
        delayRobot(1200);
        
        return new DataEntryResult(true);
    }
    
    private void findPanel()
    {
        JDialog dlg = getShowingDialog(0);
        TableAddPanel editPanel = (TableAddPanel)findComponent(dlg, "TableAddPanel");
        editPanel_ = editPanel;
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtTableName");
        txtComment_ = (JTextField)findComponent(editPanel_, "txtComment");
        btnAdvanced_ = (JButton)findComponent(editPanel_, "btnAdvanced");
        tabPane_ = (JTabbedPane)findComponent(editPanel_, "tabPane");
        checkList_ = (CheckList)findComponent(editPanel_, "checkList");
    }
}
