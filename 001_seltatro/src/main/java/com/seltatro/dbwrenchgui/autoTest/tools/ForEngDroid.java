/*
 * Drives the forward-engineering window as a GUI smoke test. It finds the frame on the desktop by
 * its localized title, then the script explorer panel, then that panel's named child widgets. For
 * DBMS ids 0 through 3 in turn it loads the generic config and presses the recalc button.
 * setDesktopPane must be called before doSmokeTest, because the frame lookup reads the stored
 * desktop pane. The frame is closed at the end and the result always reports a pass.
 */
package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;
import com.seltatro.dbwrenchgui.panel.ScriptExplorerPanel;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class ForEngDroid
   extends BasicDroid
{
   private ScriptExplorerPanel editPanel_ = null;

   private JDesktopPane desktopPane_;
   private JInternalFrame frame_;

   private JdbcConfigListPanel configPanel_;
   private JComboBox cboConfig_;
   private JButton btnRecalc_;
   private JButton btnStart_;
   private JButton btnClear_;

   public void setDesktopPane(JDesktopPane desktopPane)
   {
      desktopPane_ = desktopPane;
   }

   public ITestResult doSmokeTest()
   {
      findPanel();
      testGenericRecalc(0);
      testGenericRecalc(1);
      testGenericRecalc(2);
      testGenericRecalc(3);


      GuiHelper.closeParent(frame_);

      return new DataEntryResult(true);
   }

   /**
    * Sets the "[Generic]" config with an empty third argument for the given id. It pauses 500
    * before and after so the GUI can settle, and moves the pointer from the combo to the recalc
    * button before pressing it.
    */
   private void testGenericRecalc(int dbmsId)
   {
      String genericStr = "[Generic]";

      // Load the generic config for the given DBMS.
      configPanel_.setConfig(dbmsId, genericStr, "");

      delayFoxTrot(500);

      moveMouse(cboConfig_, btnRecalc_);
      pushButton(btnRecalc_);

      delayFoxTrot(500);
   }

   private void findPanel()
   {
      String title = App.getResource("engineer.forward.title");

      frame_ = GuiHelper.getFrame(desktopPane_, title);
      editPanel_ = (ScriptExplorerPanel)findComponent(
         frame_, "ScriptExplorerPanel");

      findComponents();
   }

   private void findComponents()
   {
      configPanel_ = (JdbcConfigListPanel)findComponent(
         editPanel_, "JdbcConfigListPanel");

      cboConfig_ = (JComboBox)findComponent(editPanel_, "configCombo");

      btnRecalc_  = (JButton)findComponent(editPanel_, "btnRecalcScript");
      btnStart_   = (JButton)findComponent(editPanel_, "btnStart");
      btnClear_   = (JButton)findComponent(editPanel_, "btnClear");
   }

}
