/*
 * Fills the sequence edit dialog in an automated test. addSequence looks up the first showing
 * dialog and its SequenceEditPanel, and caches the name, comment and increment fields by component
 * name. It writes a Sequence's values into them and presses Enter, with pauses between steps. The
 * lookup runs on every call, so the cached fields belong to whichever dialog showed last.
 */
package com.seltatro.dbwrenchgui.autoTest.objects;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JTextField;

/**
 * BasicDroid for adding sequences
 */
public class SequenceDroid extends BasicDroid
{
    private JTextField txtName_, txtComment_, txtIncrement_;

    private SequenceEditPanel editPanel_ = null;
    
    public ITestResult addSequence(Sequence seq)
    {
        findPanel();
        
        txtName_.setText(seq.getName());
        
        delayRobot(500);
        txtComment_.setText(seq.getComment());
        // The int increment is written as decimal text, so an increment of 5 becomes "5".
        txtIncrement_.setText(Integer.toString(seq.getIncrement()));
        
        delayRobot(500);
        pressKey(KeyEvent.VK_ENTER);
        
        return new DataEntryResult(true); //no way to check atm, assume ok
    }
    
    private void findPanel()
    {
        JDialog dlg = getShowingDialog(0);
        SequenceEditPanel editPanel = (SequenceEditPanel)findComponent(dlg, "SequenceEditPanel");
        editPanel_ = editPanel;
        findComponents();
    }
    
    private void findComponents()
    {
        txtName_ = (JTextField)findComponent(editPanel_, "txtName");
        txtComment_ = (JTextField)findComponent(editPanel_, "txtComment");
        txtIncrement_ = (JTextField)findComponent(editPanel_, "txtIncrement");
    }
    
}
