/*
 * Adds a throwaway connection configuration through the connection configurations frame, then
 * deletes it again. doSmokeTest finds the frame and its table, then runs one foxtrot job. The job
 * opens the new-connection dialog by shortcut, finds the edit panel in the first showing dialog
 * and types the fields with addAutoGuiTestConn. It then selects the row whose Database column
 * holds AUTO_GUI_TEST_DB and deletes it with a confirmed shortcut. The fields typed depend on JRE
 * and operating system checks. hasMySqlDbmsTestDbConn separately scans the user's stored
 * configurations for one local database.
 */
package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.panel.JdbcConfigEditPanel;
import com.seltatro.util.SysUtil;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

/**
 Smoke test for the connection configurations frame.
*/
public class ConnDroid extends BasicDroid  {
//Constructor---------------------------------
   public ConnDroid() {
   }//end constructor

//Interface Methods---------------------------
   public void setDesktopPane(JDesktopPane desktopPane) {
      // Must be set before doSmokeTest, because findEditFrame looks up the frame in this pane.
      desktopPane_ = desktopPane;
   }//end setDesktopPane

   public ITestResult doSmokeTest() {
      findEditFrame();

      Worker.post(new Job() {
                  public Object run() {
                     pressKeyInvokeLater(KeyEvent.VK_A, true, false);
                     delayFoxTrot(2000);

                     // Called only after the two second wait, since the dialog it searches is
                     // opened by the shortcut above.
                     findEditPanel();
                     //Type name, server, dbname,
                     //popup as appropriate
                     addAutoGuiTestConn();

                     delayFoxTrot(2000);
                     // The typed database name is also the key for finding the row to delete, so
                     // both uses read AUTO_GUI_TEST_DB.
                     GuiHelper.selectTableRow(table_, "Database", AUTO_GUI_TEST_DB);

                     delayRobot(500);
                     //Delete
                     pressKeyInvokeLater(KeyEvent.VK_R, true, false);
                     delayFoxTrot(700);
                     pressKey(KeyEvent.VK_ENTER);//ok
                     return null;
                  }//end run
      });

      // The close runs after Worker.post returns, once the whole add and delete job has finished.
      GuiHelper.closeParent(frame_);
      return new DataEntryResult(true);
   }//end doSmokeTest

//Impl----------------------------------------
   private void findEditFrame() {
      // The frame is found by this exact title string, which must match the frame's title
      // character for character.
      frame_ = GuiHelper.getFrame(desktopPane_, "Connection Configuations");
      findFrameComponents();
   }//end findEditFrame


   private void findEditPanel() {
      // Takes the dialog at index 0 of the showing dialogs, which has to be the new-connection
      // dialog opened by the shortcut.
      JDialog dlg = getShowingDialog(0);
      JdbcConfigEditPanel editPanel = (JdbcConfigEditPanel) findComponent(dlg, "JdbcConfigEditPanel");
      editPanel_ = editPanel;
   }//end findEditPanel




   private void findFrameComponents() {
      table_ = (JTable) findComponent(frame_, "table");
   }//end findFrameComponents


   private void addAutoGuiTestConn() {
      SysUtil sysUtil = new SysUtil();
      boolean isJre6;

      isJre6 = sysUtil.getIsJre6Up();

      // Typed into the driver category field. Each Tab moves one field on, so the sequence depends
      // on the dialog's focus order.
      pressKeys("my");
      pressKey(KeyEvent.VK_TAB);// driver category
      delayRobot(500);

      // On JRE 6 and later an extra driver name field sits in the tab order and is skipped with
      // one more Tab.
      if (isJre6) {
         pressKey(KeyEvent.VK_TAB);// driver name
         delayRobot(500);
      }

      if (sysUtil.getIsWinXp()) {
         pressKeys(System.getProperty("seltatro.autotest.host", "127.0.0.1"));//type in server

         pressKey(KeyEvent.VK_TAB);// instance name
         delayRobot(500);

         //server, dbname, username, password
         pressKeys(AUTO_GUI_TEST_DB);// instance name
         pressKey(KeyEvent.VK_TAB);
         delayRobot(500);
         pressKeys("testuser");// username
         pressKey(KeyEvent.VK_TAB);
         delayRobot(500);
         pressKeys("TEST_PASSWORD");// password
         pressKey(KeyEvent.VK_TAB);
         delayRobot(500);

      } else {
         pressKeys("localhost");// server

         pressKey(KeyEvent.VK_TAB);// instance name
         delayRobot(500);

         pressKeys(AUTO_GUI_TEST_DB);// database name
         pressKey(KeyEvent.VK_TAB);
         delayRobot(500);
      }


      //make default
      pressKey(KeyEvent.VK_T, true, false);// make default
      delayRobot(1200);

      delayRobot(1200);


      pressKey(KeyEvent.VK_A, true, false);// focus in list
      delayRobot(1200);
   }//end addAutoGuiTestConn






   private void addMySqlDbmsTestDbConn() {
      pressKeys("my");
      pressKey(KeyEvent.VK_TAB);// driver name
      pressKeys("localhost");// server
      pressKey(KeyEvent.VK_TAB);// instance name
      pressKeys("DbmsTestDb");// database name
      pressKey(KeyEvent.VK_TAB);
      delayRobot(500);
      pressKey(KeyEvent.VK_T, true, false);// default
      delayRobot(500);
      pressKey(KeyEvent.VK_ENTER);// save
      delayRobot(1200);
   }//end addMySqlDbmsTestDbConn



   private boolean hasMySqlDbmsTestDbConn() {
      boolean found = false;

      // Scans every configuration of the current user. A match needs dbms id 0, server localhost
      // and instance name DbmsTestDb, with names compared ignoring case. The loop does not stop at
      // a match, and an empty list gives false.
      List configs = App.getUser().values(JdbcConfig.clazz());


      Iterator it = configs.iterator();
      JdbcConfig config;
      while (it.hasNext()) {
         config = (JdbcConfig)it.next();
         //found the config?
         if (config.getDbmsId() == 0) {
            if (config.getServer().equalsIgnoreCase("localhost")) {
               if (config.getObjectInstanceName().equalsIgnoreCase("DbmsTestDb")) {
                  found = true;
               }
            }
         }
      }//end while

      return found;
   }//end hasMySqlDbmsTestDbConn



//Attributes----------------------------------
   private JdbcConfigEditPanel      editPanel_ = null;
   private JInternalFrame           frame_;
   private JDesktopPane             desktopPane_;
   private JTable                   table_;

   //pseudo constants
   public static final String AUTO_GUI_TEST_DB = "AutoGuiTest";
}
