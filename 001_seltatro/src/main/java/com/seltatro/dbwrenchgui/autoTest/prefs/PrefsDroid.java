/*
 * Drives the preferences panel through a scripted walk. It finds the panel in its internal frame,
 * then selects each entry of the panel's navigation list in turn and runs a matching routine. Each
 * routine toggles checkboxes, edits fields, or adds and removes rows on the page that entry shows.
 * Most routines leave settings as they found them, either by toggling twice or by restoring
 * captured text. Steps that open dialogs run inside foxtrot Worker.post jobs. findPanel must run
 * first because every routine looks up components under editPanel_, and frame_ is closed at the
 * end.
 */
package com.seltatro.dbwrenchgui.autoTest.prefs;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.list.CheckList;
import com.seltatro.coregui.list.DualListPanel;
import com.seltatro.dbwrenchgui.autoTest.BasicDroid;
import com.seltatro.dbwrenchgui.option.PreferencesPanel;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 Smoke test for the preferences panel
*/
public class PrefsDroid extends BasicDroid  {
//Constructor---------------------------------
   public PrefsDroid() {
   }//end constructor

//Interface Methods---------------------------
   public void setDesktopPane(JDesktopPane desktopPane) {
      // Must be set before doSmokeTest, because findPanel searches this pane for the preferences
      // frame.
      desktopPane_ = desktopPane;
   }//end setDesktopPane


   public ITestResult doSmokeTest() {
      // Fills frame_, editPanel_ and panelList_; every later step depends on them.
      findPanel();

      // List index k is paired with the k-th routine below: 0 naming conventions, 1 column
      // templates, 2 data types, 3 forward engineering, 4 database explorer, 5 abbreviations, 6
      // result grid, 7 editor, 8 data viewer, 9 file paths, 10 security. Each routine finds its
      // components by name, so reordering or inserting list entries sends every later routine to
      // the wrong page.
      int index = 0;

      panelList_.setSelectedIndex(index);
      // The 500 ms pause gives the panel time to show the selected page before its components are
      // looked up.
      delayFoxTrot(500);
      testNamingConventions();

      ++index;
      panelList_.setSelectedIndex(index);
      delayFoxTrot(500);
      testColTemplates();

      ++index;
      panelList_.setSelectedIndex(index);
      delayFoxTrot(500);
      testDataTypes();

      ++index;
      panelList_.setSelectedIndex(index);
      delayFoxTrot(500);
      testForEng();

      ++index;
      panelList_.setSelectedIndex(index);
      delayFoxTrot(500);
      testDbExplorer();

      ++index;
      panelList_.setSelectedIndex(index);
      delayFoxTrot(500);
      testAbbreviations();

      ++index;
            panelList_.setSelectedIndex(index);
            delayFoxTrot(500);
            testResultGrid();

      ++index;
                  panelList_.setSelectedIndex(index);
                  delayFoxTrot(500);
                  testEditor();

      ++index;
                        panelList_.setSelectedIndex(index);
                        delayFoxTrot(500);
                        testDataViewerOpts();

      ++index;
                              panelList_.setSelectedIndex(index);
                              delayFoxTrot(500);
                              testFilePaths();

      ++index;
                                    panelList_.setSelectedIndex(index);
                                    delayFoxTrot(500);
                                    testSecurity();




      // Closes the preferences frame through its parent once all eleven pages have been visited.
      GuiHelper.closeParent(frame_);

      // The result is true whenever the walk reaches this point; nothing observed during the run
      // feeds into it.
      return new DataEntryResult(true);
   }//end doSmokeTest

//Impl----------------------------------------
   private void findPanel() {
      String title = PreferencesPanel.TITLE;
      frame_ = GuiHelper.getFrame(desktopPane_, title);
      // The component named by the panel title is cast to PreferencesPanel, so the lookup must
      // return that class.
      editPanel_ = (PreferencesPanel) findComponent(frame_, title);

      findComponents();
   }//end findPanel


   private void findComponents() {
      // This is the navigation list whose selection switches pages; doSmokeTest drives it by
      // index.
      panelList_ = (JList) findComponent(editPanel_, "jlist");
   }//end findComponents



//Testing Methods-----------------------------
   private void testDbExplorer() {
      JCheckBox chk;

      //check 'Procedure Folder'
      chk = (JCheckBox) findComponent(editPanel_, "db.explorer.show.proc.folder");
      // Space on a focused JCheckBox toggles it, so two presses return the box to its starting
      // state.
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);

      //reset to previous state
      if (! (chk.isSelected())) {
         pressKey(KeyEvent.VK_SPACE);
      }

      delayFoxTrot(700);


      //check 'Sequence Folder'
      chk = (JCheckBox) findComponent(editPanel_, "db.explorer.show.sequence.folder");
      chk.requestFocus();
      delayFoxTrot(700);

      //reset to previous state
      if (! (chk.isSelected())) {
         pressKey(KeyEvent.VK_SPACE);
      }
      delayFoxTrot(700);

   }//end testDbExplorer


   private void testForEng() {
      JCheckBox chk;
      // Each of the three forward engineering boxes gets the same focus, space, space sequence and
      // ends in its original state.
      chk = (JCheckBox) findComponent(editPanel_, "forward.engineer.sequences");
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);

      chk = (JCheckBox) findComponent(editPanel_, "forward.engineer.foreignKeys");
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);

      chk = (JCheckBox) findComponent(editPanel_, "forward.engineer.procs");
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
   }


   /**
    Test against Naming Conventions Tab
   */
   private void testNamingConventions() {
      // Tabs 1 to 3 are shown in order, so the foreign key tab is active before its panel's fields
      // are looked up.
      JTabbedPane tabPane = (JTabbedPane) findComponent(editPanel_, "tabbedPane");

      delayFoxTrot(700);
      tabPane.setSelectedIndex(1);//table
      delayFoxTrot(700);
      tabPane.setSelectedIndex(2);//procs
      delayFoxTrot(700);
      tabPane.setSelectedIndex(3);//fks
      delayFoxTrot(700);

      JPanel fkNamingPanel = (JPanel) findComponent(editPanel_, "FkNamingPanel");



      JTextField txtSuffix = (JTextField) findComponent(fkNamingPanel, "txtSuffix");
      // Captured before typing so the reset at the end can type it back.
      String oldText = txtSuffix.getText();

      txtSuffix.requestFocus();
      delayFoxTrot(500);

      // Keystrokes go to whichever component has focus, so the requestFocus and delay above must
      // come first.
      pressKeys("newSfx");
      delayFoxTrot(500);

      JCheckBox chk;
      chk = (JCheckBox) findComponent(fkNamingPanel, "chkUseParentTableName");
      chk.requestFocus();
      delayFoxTrot(500);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);


      //reset to previous state
      txtSuffix.requestFocus();
      delayFoxTrot(500);
      // The reset types the saved suffix back after a single Delete keystroke.
      pressKey(KeyEvent.VK_DELETE);
      delayFoxTrot(500);
      pressKeys(oldText);
      delayFoxTrot(1200);
   }//end testNamingConventions





   private void testColTemplates() {
      Object nullObj = null;


      //Create a new template
      nullObj = Worker.post(new Job() {
            public Object run() {
               pressKeyInvokeLater(KeyEvent.VK_A, true, false);
               delayFoxTrot(700);
               pressKey(KeyEvent.VK_TAB);
               pressKeys("newTemplate");//in name field
               delayFoxTrot(1200);
               pressKey(KeyEvent.VK_TAB);
               pressKey(KeyEvent.VK_TAB);
               pressKey(KeyEvent.VK_TAB);
               delayFoxTrot(1200);
               pressKeyInvokeLater(KeyEvent.VK_I, false, false);//addButton
               delayFoxTrot(500);
               pressKey(KeyEvent.VK_ENTER);
               return null;
            }//end run
      });

      CheckList checkList = (CheckList) findComponent(editPanel_, "checkList");

      //Edit Name of this template
      delayFoxTrot(700);
      // Selects the last entry, which the rename and delete steps treat as the template just
      // created.
      checkList.setSelectedIndex(checkList.getModel().getSize() - 1);
      delayFoxTrot(700);
      nullObj = Worker.post(new Job() {
            public Object run() {
               // The E shortcut edits the selected entry; Tab then reaches the name field for the
               // new name.
               pressKeyInvokeLater(KeyEvent.VK_E, true, false);
               delayFoxTrot(700);
               pressKey(KeyEvent.VK_TAB);
               pressKeys("newTemplateName");//in name field
               delayFoxTrot(500);
               pressKey(KeyEvent.VK_ENTER);
               return null;
            }//end run
      });

      // The selection is applied again after the edit, so the delete shortcut acts on the same
      // last entry.
      checkList.setSelectedIndex(checkList.getModel().getSize() - 1);
      delayFoxTrot(700);

      //Delete this template
      nullObj = Worker.post(new Job() {
            public Object run() {
               pressKeyInvokeLater(KeyEvent.VK_D, true, false);
               // The two second wait lets the confirmation appear before Enter accepts it.
               delayFoxTrot(2000);
               pressKey(KeyEvent.VK_ENTER);//ok
               return null;
            }//end run
      });


      delayFoxTrot(700);
   }//end testColTemplates




   private void testDataTypes() {
      // Needs at least three entries in the left list and, after the move, at least two in the
      // right list, because indices 2 and 1 are selected directly.
      DualListPanel dualListPanelFull = (DualListPanel) findComponent(editPanel_, "dualListPanel");
      JList lstLeft = (JList) findComponent(editPanel_, "lstLeft");
      JList lstRight = (JList) findComponent(editPanel_, "lstRight");

      JButton btnToLeft = (JButton) findComponent(editPanel_, "btnToLeft");
      JButton btnToRight = (JButton) findComponent(editPanel_, "btnToRight");

      lstLeft.setSelectedIndex(2);
      delayFoxTrot(700);
      pushButton(btnToRight);
      delayFoxTrot(700);

      lstRight.setSelectedIndex(1);
      delayFoxTrot(700);
      pushButton(btnToLeft);
      delayFoxTrot(1200);
   }//end testDataTypes



   private void testResultGrid() {
      JCheckBox chk = (JCheckBox) findComponent(editPanel_, "results.grid.default");
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);


      JTextField txtField = (JTextField) findComponent(editPanel_, "results.msg.max.length");
      String oldText = txtField.getText();
      txtField.requestFocus();
      delayFoxTrot(700);
      // setText writes the field directly rather than typing, and oldText restores the original
      // value straight after.
      txtField.setText("999");
      delayFoxTrot(700);

      txtField.setText(oldText);
      delayFoxTrot(700);
   }//end testResultGrid







   private void testEditor() {
      JTextField txtIndent = (JTextField) findComponent(editPanel_, "editor.indent");
      String oldText = txtIndent.getText();
      txtIndent.requestFocus();
      delayFoxTrot(700);

      // Same set-then-restore pattern as the result grid limit, with 7 as the trial indent.
      txtIndent.setText("7");
      delayFoxTrot(700);

      txtIndent.setText(oldText);
      delayFoxTrot(700);
   }//end testEditor





   private void testAbbreviations() {
      // Declared final so the anonymous Job below can use them.
      final String newAbbrShort = "newAbbr";
      final String newAbbrLong = "New Abbreviation";



      JTable table = (JTable) findComponent(editPanel_, "table");


      //ADD-----------------------------
      Object nullObj = null;
      nullObj = Worker.post(new Job() {
            public Object run() {
               // Typing starts in the short text field; Tab moves to the long text before Enter
               // submits.
               pressKeyInvokeLater(KeyEvent.VK_A, true, false);
               delayFoxTrot(700);

               //In name field
               pressKeys(newAbbrShort);
               pressKey(KeyEvent.VK_TAB);
               pressKeys(newAbbrLong);

               delayFoxTrot(500);
               pressKey(KeyEvent.VK_ENTER);
               return null;
            }//end run
      });

      // The two second pause lets the table show the added row before it is searched.
      delayFoxTrot(2000);

      // Finds the new row by matching newAbbrShort in the Short Text column, so the delete below
      // targets the row this test added.
      GuiHelper.selectTableRow(table, "Short Text", newAbbrShort);

      //DELETE-----------------------------
      delayFoxTrot(500);
      nullObj = Worker.post(new Job() {
            public Object run() {
               // The R shortcut acts on the row selected above, and Enter then accepts the prompt
               // that follows.
               pressKeyInvokeLater(KeyEvent.VK_R, true, false);
               delayFoxTrot(700);
               pressKey(KeyEvent.VK_ENTER);//ok
               return null;
            }//end run
      });

      delayFoxTrot(1200);
   }//end testAbbreviations




   /**
    Toggles the data viewer foreign key combo option
   */
   private void testDataViewerOpts() {
      JCheckBox chk = (JCheckBox) findComponent(editPanel_, "tbl.data.vw.cbo.fk");
      chk.requestFocus();
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);
   }//end testDataViewerOpts






   private void testFilePaths() {
      JTable table = (JTable) findComponent(editPanel_, "table");
      table.requestFocus();
      delayRobot(700);

      // Needs at least one row and two columns, because the cell at row 0, column 1 is read and
      // then selected.
      String oldPath = (String)table.getValueAt(0, 1);

      table.setRowSelectionInterval(0, 0);
      table.setColumnSelectionInterval(1, 1);
      // With cell (0,1) as the lead, Right and Down move the focused cell on from there.
      pressKey(KeyEvent.VK_RIGHT);
      pressKey(KeyEvent.VK_DOWN);
      delayRobot(700);



   }//end testFilePaths



   private void testSecurity() {
      JCheckBox chk = (JCheckBox) findComponent(editPanel_, "chkPasswordPrompt");
      chk.requestFocus();
      delayFoxTrot(700);
      // Two toggles restore the option, with a 2000 ms wait between them.
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(2000);
      pressKey(KeyEvent.VK_SPACE);
      delayFoxTrot(700);


      JButton btnChangePwd = (JButton) findComponent(editPanel_, "btnChangePassword");

      Object nullObj = null;
      nullObj = Worker.post(new Job() {
            public Object run() {
               // The P shortcut opens a dialog, which Enter accepts after about 1.2 seconds.
               pressKeyInvokeLater(KeyEvent.VK_P, true, false);
               delayFoxTrot(700);
               delayFoxTrot(500);
               pressKey(KeyEvent.VK_ENTER);//ok
               return null;
            }//end run
      });


      delayFoxTrot(1200);
   }//end testSecurity










//Attributes----------------------------------
   private PreferencesPanel       editPanel_ = null;
   /**
    * Set only through setDesktopPane; this is the pane findPanel searches.
    */
   private JDesktopPane           desktopPane_;
   /**
    * The preferences internal frame, closed at the end of doSmokeTest.
    */
   private JInternalFrame         frame_;
   private JList                  panelList_;
}
