/*
 * Drives the "Rename History" internal frame. It finds the frame on the desktop pane by title,
 * looks up its chain list by component name, selects the first chain and sends keystrokes to
 * delete it. It then closes the frame and reports success. setDesktopPane must be called before
 * doSmokeTest, since findPanel searches that pane.
 */
package com.seltatro.dbwrenchgui.autoTest.edit;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.naming.RenameMgrPanel;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;

public class RenameDroid extends BasicDroid {

    private RenameMgrPanel editPanel_ = null;

    // these are used when finding panel
    private JDesktopPane desktopPane_;
    private JInternalFrame frame_;

    private JList lstGroups_;
    private JButton btnDelete_;


    public void setDesktopPane(JDesktopPane desktopPane) {
        desktopPane_ = desktopPane;
    }

    public ITestResult doSmokeTest() {
        findPanel();

        lstGroups_.setSelectedIndex(0);

        // Foxtrot's Worker.post runs the job off the event thread and blocks the caller until it
        // ends, while Swing keeps dispatching events. Meanwhile the job sends D, waits 700 ms,
        // then sends Enter.
        Worker.post(new Job(){
            public Object run() {
                // delete
                pressKeyInvokeLater(KeyEvent.VK_D, true, false);
                delayFoxTrot(700);
                pressKeyInvokeLater(KeyEvent.VK_ENTER, false, false);
                return null;
            }
        });
        // A further 500 ms pause follows before the frame is closed.
        delayFoxTrot(500);

        // close
        GuiHelper.closeParent(frame_);

        // Always reports success; a failing step shows up only as an exception from the calls
        // above.
        return new DataEntryResult(true);
    }


    private void findPanel() {
        String title = "Rename History";
        frame_ = GuiHelper.getFrame(desktopPane_, title);
        editPanel_ = (RenameMgrPanel)this.findComponent(frame_, title);
        findComponents();
    }

    private void findComponents() {
        btnDelete_ = (JButton)findComponent(editPanel_, "btnDeleteChain");
        lstGroups_ = (JList)findComponent(editPanel_, "chainsList");
    }

}
