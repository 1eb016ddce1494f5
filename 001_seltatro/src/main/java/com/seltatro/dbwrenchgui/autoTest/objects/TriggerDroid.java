/*
 * Fills the trigger edit dialog in an automated test. addTrigger finds the TriggerEditPanel in the
 * first showing dialog and caches its named text field, check boxes, radio buttons and SQL text
 * panel. It copies a Trigger's name, firing events, timing, row mode and SQL into them. It then
 * presses Enter, followed by S and C sent with the first pressKey flag set, pausing between steps,
 * and returns a DataEntryResult marked true.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A BasicDroid for dealing with adding TriggerS to the database
 */
public class TriggerDroid extends BasicDroid
{
    private JTextField txtName_;
    private JCheckBox chkDelete_, chkInsert_, chkUpdate_;
    private TextPanel sqlTextPanel_;
    private JRadioButton rdoBefore_, rdoAfter_, rdoRow_, rdoStatement_;
    
    private TriggerEditPanel editPanel_ = null;
    
    public ITestResult addTrigger(Trigger trigger)
    {
        findPanel();
        
        txtName_.setText(trigger.getName());
        // Each check box mirrors one firing flag independently, so any mix of delete, insert and
        // update can be set.
        chkDelete_.setSelected(trigger.getFireOnDeleteFlag());
        chkInsert_.setSelected(trigger.getFireOnInsertFlag());
        chkUpdate_.setSelected(trigger.getFireOnUpdateFlag());
        
        delayRobot(500);
        rdoBefore_.setSelected(trigger.getExecBefore());
        // Each radio pair is set from the Trigger value, and its partner gets the opposite of the
        // first button's state as read back. For example, getExecBefore false leaves rdoBefore_
        // unselected and rdoAfter_ selected. Reading isSelected ties the partner to the state the
        // first button actually ended in.
        rdoAfter_.setSelected(!rdoBefore_.isSelected());
        
        rdoRow_.setSelected(trigger.getForEachRow());
        rdoStatement_.setSelected(!rdoRow_.isSelected());
        
        delayRobot(500);
        sqlTextPanel_.setText(trigger.getSql());
        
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
        TriggerEditPanel editPanel = (TriggerEditPanel)findComponent(dlg, "TriggerEditPanel");
        editPanel_ = editPanel;
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtName");
        chkDelete_ = (JCheckBox)findComponent(editPanel_, "chkOnDelete");
        chkInsert_ = (JCheckBox)findComponent(editPanel_, "chkOnInsert");
        chkUpdate_ = (JCheckBox)findComponent(editPanel_, "chkOnUpdate");
        sqlTextPanel_ = (TextPanel)findComponent(editPanel_, "sqlTextPanel");
        
        rdoBefore_ = (JRadioButton)findComponent(editPanel_, "rdoBefore");
        rdoAfter_ = (JRadioButton)findComponent(editPanel_, "rdoAfter");
        rdoRow_ = (JRadioButton)findComponent(editPanel_, "rdoRow");
        rdoStatement_ = (JRadioButton)findComponent(editPanel_, "rdoStatement");
    }
}
