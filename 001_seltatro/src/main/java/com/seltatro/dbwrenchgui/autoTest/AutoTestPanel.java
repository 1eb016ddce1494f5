/*
 * Swing panel offering one check box per named smoke test, plus Select All and Start buttons.
 * Start collects the names of the checked boxes and passes them to a new SmokeTest built on the
 * main frame. The constructor starts jfcUnit window monitoring, builds the check boxes before the
 * layout that sizes its grid from them, wires listeners, creates the test helper, stores the
 * frame, then locates the File menu in screen coordinates. The remaining public methods supply the
 * title, tooltip, icon and default bounds.
 */
package com.seltatro.dbwrenchgui.autoTest;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrenchgui.diagram.DiagramPropertyPanel;
import com.seltatro.dbwrenchgui.run.MdiFrame;
import com.seltatro.dbwrenchgui.treeNode.TreePanel;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;

import junit.extensions.jfcunit.JFCTestHelper;
import junit.extensions.jfcunit.TestHelper;
import junit.extensions.jfcunit.WindowMonitor;

/**
 * Panel for choosing and starting automated smoke tests of the App,
 * which robotically mimic user input.
 *
 */
public class AutoTestPanel extends JPanel implements ITitled, ISized {
  private MdiFrame mdi_ = null;
  private JDesktopPane desktop_ = null;
  private TestHelper jfcHelper_ = null;
  private JInternalFrame dbExpFrame_ = null;
  private TreePanel treePanel_ = null;
  private DiagramPropertyPanel diagramPropPanel_ = null;

  private JButton btnStart_ = new JButton("Start");
  private JButton btnSelectAll_ = new JButton("Select All");

  private Point mdiOrigin_;
  private Point mnuFilePt_;
  private Point dbNodePt_;
  private SwingThemeCtrl themeCtrl_;

  /**
   * Holds the JCheckBoxes in creation order; each box's name equals its label, and that string is
   * the test key handed to SmokeTest.
   */
  private List optionCheckBoxes_ = new ArrayList();

  //  robot timing related variables
  final static public int RENDER_DELAY_SHORT = 700;
  final static public int RENDER_DELAY_MED = 1200;
  final static public int RENDER_DELAY_LONG = 2000;

  /**
   * Milliseconds or counts used by BasicDroid: keys are held KEY_STROKE_DELAY and buttons
   * MOUSE_DOWN_DELAY, and a mouse move takes MOUSE_STEPS steps with MOUSE_STEP_DELAY between them,
   * about 20*15 = 300 ms.
   */
  final static public int KEY_STROKE_DELAY = 50;
  final static public int MOUSE_DOWN_DELAY = 30;
  final static public int MOUSE_STEPS = 20;
  final static public int MOUSE_STEP_DELAY = 15;
  final static public int PANEL_REVIEW_DELAY = 500;

  /**
   * Test keys: these strings become the check box labels and names, and are what SmokeTest
   * receives.
   */
  final static public String LICENSE = "License";
  final static public String PREFS = "Prefs";

  final static public String CONNECTIONS = "testConnections";
  final static public String REV_ENG= "RevEng";
  final static public String DB_DOCS= "DbDoc";
  final static public String DATA_VIEWER = "DataViewer";
  final static public String SQL_COMM = "SqlComm";

  final static public String FOR_ENG = "ForEng";
  final static public String DB_OBJECTS = "DbObjects";
  final static public String RENAME = "Rename";
  final static public String HELP = "Help";

  /**
   * Ctor.
   * @param mdi MdiFrame - Main frame that this object is expecting
   * to test against.
   */
  public AutoTestPanel(MdiFrame mdi) {
    WindowMonitor.start();
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    // Must precede setupGui, since getOptionPanel builds its grid from this list; reversed, the
    // panel would be empty.
    createCheckBoxes();
    setupGui();
    addListeners();

    jfcHelper_ = new JFCTestHelper();
    // Must run before findEditMenu, which reads mdi_.
    setMdiFrame(mdi);

    findEditMenu();
  }

  public void setMdiFrame(MdiFrame mdi) {
    mdi_ = mdi;
    desktop_ = mdi_.getDesktopPane();
  }

  //  creates a check box for each test that can be run
  private void createCheckBoxes() {
     createCheckBox(LICENSE, false);
     createCheckBox(PREFS, false);
     createCheckBox(CONNECTIONS, false);
     createCheckBox(REV_ENG, false);
     createCheckBox(DB_DOCS, false);
     createCheckBox(DATA_VIEWER, false);
     createCheckBox(SQL_COMM, false);
     createCheckBox(FOR_ENG, false);
     createCheckBox(DB_OBJECTS, false);
     createCheckBox(RENAME, false);
     createCheckBox(HELP, false);
  }

  private void createCheckBox(String optionName, boolean isSelected) {
    JCheckBox chkBox = new JCheckBox(optionName, isSelected);
    // The name is set to the label so doSmokeTest can recover the test key with getName.
    chkBox.setName(optionName);
    optionCheckBoxes_.add(chkBox);
  }

  /** sets up the Gui */
   private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
  }

  /** lays out the gui */
  private void layoutComponents() {
    setLayout(new BorderLayout(4, 4));

    add(btnSelectAll_, BorderLayout.NORTH);
    add(getOptionPanel(), BorderLayout.CENTER);
    add(btnStart_, BorderLayout.SOUTH);

    GuiHelper.addEmptyBorder(this);
  }

  private JPanel getOptionPanel() {
    // One row per box in a single column; the eleven boxes give an 11 x 1 grid.
    JPanel panel = new JPanel(new GridLayout(optionCheckBoxes_.size(), 1));
    Iterator it = optionCheckBoxes_.iterator();
    while (it.hasNext()) {
      JCheckBox chkBox = (JCheckBox)it.next();
      panel.add(chkBox);
    }

    return panel;
  }

  private void addListeners() {
    btnStart_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        startTest();
      }
    });

    btnSelectAll_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        selectAll();
      }
    });

  }

  private void startTest() {
    doSmokeTest();
  }

  private void selectAll() {
    Iterator it = optionCheckBoxes_.iterator();
    while (it.hasNext()) {
      JCheckBox chkBox = (JCheckBox)it.next();
      chkBox.setSelected(true);
    }
  }

  private void doSmokeTest() {

    // Names are gathered in list order, so tests are passed in creation order; with nothing
    // selected an empty list is still passed to a new SmokeTest.
    List enabledTests = new ArrayList();
    Iterator it = optionCheckBoxes_.iterator();
    while (it.hasNext()) {
      JCheckBox chkBox = (JCheckBox)it.next();
      if (chkBox.isSelected()) {
        enabledTests.add(chkBox.getName());
      }
    }

    SmokeTest smokeTest = new SmokeTest(mdi_);
    smokeTest.doTests(enabledTests);
  }

  private void findEditMenu() {
    // jfcUnit searches the main frame for the first component named "mnuFile".
    JMenu mnuFile = (JMenu)jfcHelper_.findNamedComponent("mnuFile", mdi_, 0);
    mdiOrigin_ = mdi_.getLocation();
    // getLocation returns a new Point, so translating it leaves the frame untouched; the fixed 28
    // px drop is taken as the menu bar's base.
    mdiOrigin_.translate(0, 28); // move to the base of the menu bar
    // The menu's location is relative to its parent; e.g. origin (100,78) plus menu (5,0) gives
    // (105,78).
    mnuFilePt_ = getScreenPoint(mdiOrigin_, mnuFile.getLocation());
  }

  /**
   * Gives a point relative to the screen origin
   * @param appOrigin Point - The app's origin based at (0,0) on the application screen.
   * @param relativePt Point - The relative point to the app's origin.
   * @return Point - A screenPoint translated to (0,0) on the screen.
   */
  public Point getScreenPoint(Point appOrigin, Point relativePt) {
    // A plain vector sum; the double coordinates are truncated back to int.
    return new Point((int)(appOrigin.getX() + relativePt.getX()),
                     (int)(appOrigin.getY() + relativePt.getY()));
  }

  /** sets the cosmetics for the gui  */
   private void setCosmetics() {
    btnStart_.setMnemonic('S');
    btnSelectAll_.setMnemonic('A');
  }

   private void setNames() {

  }

   // //////////////////////////////////////////////////////////////////
  // Public interface methods
  ////////////////////////////////////////////////////////////////////
  public ImageIcon getIcon() {
    return Icons.NULL_ICON;
  }

  public String getTitle() {
    // The same string serves as the tooltip.
    return "Automated Test";
  }

  public String getToolTip() {
    return getTitle();
  }

  public Rectangle getPreferredBounds() {
    // Opens at (50,50) with width 200 and height 325.
    return new Rectangle(50, 50, 200, 325);
  }

}
