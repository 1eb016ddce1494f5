package com.seltatro.dbwrenchgui.autoTest.tools;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.db.DataViewerPanel;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JTable;

public class DataViewerDroid extends BasicDroid  {
//Constructor---------------------------------
   public DataViewerDroid() {
   }//end constructor

//Interface Methods---------------------------
   public void setDesktopPane(JDesktopPane desktopPane) {
      // Must be set before doSmokeTest, since findEditFrame searches this pane.
      desktopPane_ = desktopPane;
   }

   public ITestResult doSmokeTest() {
      findEditFrame();

      //Connection---------------
      configPanel_.setConfig(0, System.getProperty("seltatro.autotest.host", "127.0.0.1"), "DbmsTestDb");
      delayFoxTrot(500);

      Worker.post(new Job() {
                  public Object run() {
                     pressKeyInvokeLater(KeyEvent.VK_A, true, false);//new data view
                     delayFoxTrot(700);
                     pressKey(KeyEvent.VK_S);// focus on list
                     delayFoxTrot(700);
                     pressKeyInvokeLater(KeyEvent.VK_ENTER, false, false);// Launch
                     return null;
                  }//end run
      });

      delayFoxTrot(500);
      GuiHelper.closeParent(frame_);
      return new DataEntryResult(true);
   }//end doSmokeTest

//Impl----------------------------------------
   private void findEditFrame() {
      String title = DataViewerPanel.TITLE;
      frame_ = GuiHelper.getFrame(desktopPane_, title);
      // The component named by DataViewerPanel.TITLE inside the frame is cast to the panel; its
      // children are looked up next.
      editPanel_ = (DataViewerPanel) findComponent(frame_, title);

      findFrameComponents();
   }//end findEditFrame



   private void findFrameComponents() {
      configPanel_ = (JdbcConfigListPanel) findComponent(editPanel_, "JdbcConfigListPanel");
      btnAddDataView_ = (JButton) findComponent(editPanel_, "btnAddDataView");
   }


   private void findTabComponents() {
      // Looks up the grid under editPanel_, so findEditFrame must have run first.
      dataGrid_ = (JTable) findComponent(editPanel_, "dataGrid");

   }

//Attributes----------------------------------
   private DataViewerPanel          editPanel_ = null;
   private JDesktopPane             desktopPane_;
   private JInternalFrame           frame_;
   private JdbcConfigListPanel      configPanel_;
   private JTable                   dataGrid_;
   private JButton                  btnAddDataView_, btnRefresh_, btnInsert_, btnUpdate_, btnDelete_;

}
