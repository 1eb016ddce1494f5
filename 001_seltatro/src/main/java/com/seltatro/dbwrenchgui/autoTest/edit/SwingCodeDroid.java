/*
 * Tests the license handling of the panel titled CodeInfoPanel.TITLE. It finds the frame and, by
 * component name, its Update and Close buttons and the type field. Inside one Foxtrot job it
 * clicks Update, deletes the license with A, Delete and Enter keystrokes and requires the type
 * field to contain "Trial" or "trial". It then clicks Update again, types a code, presses Enter
 * twice and requires "Standard". A failed check throws through StrHelper.throwProgExcept.
 * setDesktopPane must come before testLicense.
 */
package com.seltatro.dbwrenchgui.autoTest.edit;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.security.CodeInfoPanel;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.diagram.DiagramPropertyPanel;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

public class SwingCodeDroid extends BasicDroid {

    private CodeInfoPanel editPanel_ = null;

    // these are used when finding panel
    private JInternalFrame frame_;
    private DiagramPropertyPanel diagramPropPanel_;
    private JDesktopPane desktopPane_;

    private JTextField txtType_;

    // Toolbar
    private JButton btnUpdate_;
    private JButton btnClose_;


    /**
     * test The License functionality of this panel.
     */
    public ITestResult testLicense() {
        findPanel();


        // The first click inside the job lands wherever this move leaves the pointer, so it has to
        // happen before Worker.post.
        moveMouse(btnClose_, btnUpdate_);
        // Worker.post blocks until the job returns while the event thread keeps running, so
        // windows opened by the clicks can be driven. The frame is closed only after both checks
        // have passed.
        Worker.post(new Job() {
            public Object run() {
                clickMouseInvokeLater(InputEvent.BUTTON1_MASK);
                // Waits 1200 ms after the click before any keys are sent.
                delayFoxTrot(1200);

                // delete license
                pressKey(KeyEvent.VK_A, false, true);
                pressKey(KeyEvent.VK_DELETE, false, false);
                delayRobot(500);
                pressKey(KeyEvent.VK_ENTER);
                delayRobot(500);

                String typeStr = txtType_.getText();
                // Either capitalisation passes; e.g. "trial" passes, but "TRIAL" matches neither
                // test and throws.
                if (typeStr.indexOf("Trial") < 0 && typeStr.indexOf("trial") < 0) {
                    StrHelper.throwProgExcept("SwingCode GUI test: Invalid License FAILED!!");
                }

                moveMouse(btnClose_, btnUpdate_);

                // apply standard
                clickMouseInvokeLater(InputEvent.BUTTON1_MASK);
                delayFoxTrot(1200);
                // Types the literal text given here, character by character.
                pressKeys("LICENSE_CODE");
                delayRobot(500);
                pressKey(KeyEvent.VK_ENTER);


                // After another 1200 ms, a second Enter is sent before the type field is read
                // again.
                delayFoxTrot(1200);
                pressKey(KeyEvent.VK_ENTER);
                delayRobot(500);
                typeStr = txtType_.getText();
                // Case-sensitive: only "Standard" with a capital S passes this check.
                if (typeStr.indexOf("Standard") < 0) {
                    StrHelper.throwProgExcept("SwingCode GUI test: Standard License FAILED!!");
                }

                return null;
            }
        });

        // close
        GuiHelper.closeParent(frame_);

        // Returns success whenever both checks above passed without throwing.
        return new DataEntryResult(true);
    }


    /**
     * needed to set
     * @param desktopPane desktop on which the panel is opened.
     */
    public void setDesktopPane(JDesktopPane desktopPane) {
        desktopPane_ = desktopPane;
    }

    private void findPanel() {
        String title = CodeInfoPanel.TITLE;
        frame_ = GuiHelper.getFrame(desktopPane_, title);
        editPanel_ = (CodeInfoPanel)this.findComponent(frame_, title);
        findComponents();
    }

    private void findComponents() {
        btnUpdate_ = (JButton)findComponent(editPanel_, "btnUpdate");
        btnClose_ = (JButton)findComponent(editPanel_, "btnClose");
        txtType_ = (JTextField)findComponent(editPanel_, "txtType");
    }
}
