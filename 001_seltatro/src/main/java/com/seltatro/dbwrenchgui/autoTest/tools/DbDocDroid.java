/*
 * Runs documentation generation twice from the Documentation frame: once with five output options
 * selected, and once with all of them cleared. Between the runs the clear button is pushed, and
 * the frame's own close button ends the test. A mouse move from a checkbox or the previous button
 * comes before each button push. findPanel must run first, since every field used is filled by
 * findComponents.
 */
package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.doc.DocCtrlPanel;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTextField;

public class DbDocDroid extends BasicDroid  {
//Constructor---------------------------------
   public DbDocDroid() {
   }//end constructor

//Interface Methods---------------------------
   public void setDesktopPane(JDesktopPane desktopPane) {
      // Must be set before doSmokeTest, because findPanel looks up the frame here.
      desktopPane_ = desktopPane;
   }

   public ITestResult doSmokeTest() {
      findPanel();

      // The boxes are set directly rather than clicked, so each holds a known state whatever its
      // stored preference was.
      chkCss_.setSelected(true);
      chkProcs_.setSelected(true);
      chkSeqs_.setSelected(true);
      chkView_.setSelected(true);
      chkFks_.setSelected(true);

      delayRobot(500);
      moveMouse(chkCss_, btnCreate_);
      pushButton(btnCreate_);

      delayFoxTrot(500);
      moveMouse(btnCreate_, btnClear_);
      pushButton(btnClear_);

      delayFoxTrot(500);
      chkCss_.setSelected(false);
      chkProcs_.setSelected(false);
      chkSeqs_.setSelected(false);
      chkView_.setSelected(false);
      chkFks_.setSelected(false);



      delayRobot(500);
      moveMouse(chkCss_, btnCreate_);
      pushButton(btnCreate_);

      delayFoxTrot(500);
      moveMouse(btnCreate_, btnClose_);
      // The close button, not GuiHelper.closeParent, ends this test, so no frame reference is
      // kept.
      pushButton(btnClose_);


      // The result is true whenever the sequence finishes; nothing is checked along the way.
      return new DataEntryResult(true);
   }//end doSmokeTest

//Impl----------------------------------------
   private void findPanel() {

      String title = "Documentation";

      // The frame title also names the DocCtrlPanel inside it.
      JInternalFrame frame = GuiHelper.getFrame(desktopPane_, title);
      editPanel_ = (DocCtrlPanel) findComponent(frame, title);

      findComponents();
   }//end findPanel


   private void findComponents() {
      btnCreate_ = (JButton) findComponent(editPanel_, "btnCreate");
      btnClear_ = (JButton) findComponent(editPanel_, "btnClear");
      btnClose_ = (JButton) findComponent(editPanel_, "btnClose");
      lstProgress_ = (JList) findComponent(editPanel_, "lstProgress");

      // Each lookup must match the name set on the checkbox component.
      chkCss_ = (JCheckBox) findComponent(editPanel_, "doc.overwrite.css");
      chkFks_ = (JCheckBox) findComponent(editPanel_, "doc.fks");
      chkProcs_ = (JCheckBox) findComponent(editPanel_, "doc.procs");
      chkSeqs_ = (JCheckBox) findComponent(editPanel_, "doc.sequences");
      chkView_ = (JCheckBox) findComponent(editPanel_, "doc.views");
   }//end findComponents




//Attributes----------------------------------
   private DocCtrlPanel          editPanel_ = null;
   private JDesktopPane          desktopPane_;
   private JTextField            txtFolder_;
   private JList                 lstProgress_;
   private JButton               btnCreate_, btnClear_, btnClose_;
   private JCheckBox             chkCss_, chkProcs_, chkSeqs_,
                                 chkView_, chkFks_;

}
