/*
 * Smoke-tests the SQL communicator window. It matches only a frame titled "SQL Communicator:
 * untitled", so only an unsaved window is found. It resolves the send/receive panel with its text
 * box, send button and config combo, loads config 0 with the test host and database, types three
 * SELECT statements, sends them and closes the frame. setDesktopPane must be called before
 * doSmokeTest, and the result is always a pass.
 */
package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.db.SendReceivePanel;

import java.awt.event.InputEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

public class SqlCommDroid
   extends BasicDroid
{
   private SendReceivePanel editPanel_ = null;

   private JDesktopPane desktopPane_;
   private JInternalFrame frame_;

   private JComboBox cboConfig_;
   private TextPanel txtSend_;
   private JButton btnSend_;

   public void setDesktopPane(JDesktopPane desktopPane)
   {
      desktopPane_ = desktopPane;
   }

   public ITestResult doSmokeTest()
   {
      findPanel();

      sendQueries(0);

      GuiHelper.closeParent(frame_);

      return new DataEntryResult(true);
   }

   private void sendQueries(int dbmsId)
   {
      // Load Config and Query.
      editPanel_.setConfig(dbmsId, System.getProperty("seltatro.autotest.host", "127.0.0.1"), "DbmsTestDb");

      delayFoxTrot(500);

      // The query text is set directly on the panel. The pointer moves from the combo to the text
      // box and clicks there before Send is pushed, with 500 pauses around the sequence.
      moveMouse(cboConfig_, txtSend_);
      txtSend_.setText("SELECT * FROM Patient;\n" +
         "SELECT * FROM Pathologist;\n" +
         "SELECT * FROM Report;");
      clickMouse(InputEvent.BUTTON1_MASK);
      pushButton(btnSend_);

      delayFoxTrot(500);
   }

   private void findPanel()
   {
      String title = "SQL Communicator: untitled";

      frame_ = GuiHelper.getFrame(desktopPane_, title);
      editPanel_ = (SendReceivePanel)findComponent(
         frame_, "SendReceivePanel");

      findComponents();
   }

   private void findComponents()
   {
      txtSend_ = (TextPanel)findComponent(editPanel_, "sendTextBox");
      btnSend_ = (JButton)findComponent(editPanel_, "sendButton");
      cboConfig_ = (JComboBox)findComponent(editPanel_, "configCombo");
   }

}
