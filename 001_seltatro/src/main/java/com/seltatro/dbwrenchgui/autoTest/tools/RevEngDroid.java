/*
 * Smoke-tests the reverse-engineering window. It finds the frame and the panel by the panel's
 * TITLE, then the named config list, combo and buttons. It enables autoload, sets config 0 to the
 * test host and "DbmsTestDb", presses Start, then Clear, and closes the frame. setDesktopPane must
 * be called first, and the result is always a pass.
 */
package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;
import com.seltatro.dbwrenchgui.panel.ReverseEngineerPanel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class RevEngDroid
   extends BasicDroid
{
   private ReverseEngineerPanel editPanel_ = null;

   private JDesktopPane desktopPane_;
   private JInternalFrame frame_;

   private JdbcConfigListPanel configPanel_;
   private JComboBox cboConfig_;
   private JButton btnStart_;
   private JButton btnClear_;

   public void setDesktopPane(JDesktopPane desktopPane)
   {
      desktopPane_ = desktopPane;
   }

   public ITestResult doSmokeTest()
   {
      findPanel();

      editPanel_.setAutoloadDb(true);
      // The host comes from the "seltatro.autotest.host" system property and falls back to the
      // loopback address when that property is unset.
      configPanel_.setConfig(0, System.getProperty("seltatro.autotest.host", "127.0.0.1"), "DbmsTestDb");
      delayRobot(500);
      moveMouse(cboConfig_, btnStart_);
      pushButton(btnStart_);
      delayFoxTrot(500);

      moveMouse(btnStart_, btnClear_);
      pushButton(btnClear_);

      // The wait after Clear, 1200, is longer than the 500 after Start, and it comes before the
      // frame is closed.
      delayFoxTrot(1200);

      GuiHelper.closeParent(frame_);

      return new DataEntryResult(true);
   }

   private void findPanel()
   {
      String title = ReverseEngineerPanel.TITLE;

      frame_ = GuiHelper.getFrame(desktopPane_, title);
      editPanel_ = (ReverseEngineerPanel)findComponent(frame_, title);

      findComponents();
   }

   private void findComponents()
   {
      configPanel_ = (JdbcConfigListPanel)findComponent(
         editPanel_, "JdbcConfigListPanel");

      cboConfig_ = (JComboBox)findComponent(editPanel_, "configCombo");

      btnStart_   = (JButton)findComponent(editPanel_, "btnStart");
      btnClear_   = (JButton)findComponent(editPanel_, "btnClear");
   }

}
