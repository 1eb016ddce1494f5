package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.dataEntry.IChildComponent;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * {@code RuntimeInfoPanel} is a utility JPanel that displays the contents of
 * {@code Runtime.getRuntime()}, providing basic information about the current
 * Runtime.
 */
public final class RuntimeInfoPanel extends JPanel implements ISized,
    IChildComponent, ITitled {

  // INITIALIZATIONS ///////////////////////////////////////////////

  /**
   * Application name
   */
  private String appName_;
  /**
   * Application version description
   */
  private String appVersion_;
  /**
   * Application icon
   */
  private ImageIcon appIcon_;
  /**
   * Panel housing the actual display of labels, used by refresh and build
   * methods
   */
  private JPanel infoPanel_;
  /**
   * Panel for the application icon
   */
  private JPanel iconPanel_;
  /**
   * Panel housing the icon text labels at the top of the panel
   */
  private XpHeaderPanel header_;
  /**
   * Panel housing the command buttons
   */
  private JPanel btnPanel_;
  /**
   * Parent container housing this Dialog panel
   */
  private RootPaneContainer parentContainer_;
  /**
   * Static labels of Frame displayed on left side of labels
   */
  private JLabel[] lblStatic_ = new JLabel[LABEL_COUNT];
  /**
   * Dynamic labels of Frame displayed on right side of labels
   */
  private JTextField[] txtValues_ = new JTextField[LABEL_COUNT];
  /**
   * Theme controller
   */
  private SwingThemeCtrl ctrl_;

  /**
   * Primary Runtime, from which info is gathered
   */
  private Runtime runtime_ = Runtime.getRuntime();

  /**
   * These fields are initialized before the constructor body runs, so the buttons exist by the
   * time buildPanel adds them.
   */
  private JButton btnRefresh_ = new JButton(ResMgr.getRes("refresh.label"));
  private JButton btnClose_ = new JButton(ResMgr.getRes("close"));

  // ACTION LISTENERS
  private ActionListener lisRefresh_;
  private ActionListener lisClose_;

  /**
   * amount of space to use prior child labels
   */
  private String spacing_ = "       ";

  // CONSTANTS
  /**
   * Number of Dynamic and static labels. This number is the case for both
   * column arrays
   */
  private static final int LABEL_COUNT = 16;

  public static final String TITLE = "Runtime Information";

  // CONSTRUCTORS ////////////////////////////////////////////////////////////

  /**
   * Constructor for {@code RuntimeInfoPanel} that takes necessary information
   * about the current application, to create a runtime information screen.
   *
   * @param appName
   *          The application Name
   * @param appVersion
   *          The applications current version description
   * @param appIcon
   *          The applications icon, in {@code ImageIcon} from
   */
  public RuntimeInfoPanel(String appName, String appVersion, ImageIcon appIcon) {
    // validate the Strings
    checkInputs(appName, appVersion);

    // theme context, must be set before build
    ctrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    // assign the field valeus
    appName_ = appName;
    appVersion_ = appVersion;
    appIcon_ = appIcon;

    // buildPanel creates the labels that refresh writes into, so refresh must come last.
    buildPanel();
    addListeners();
    setNames();
    setCosmetics();
    refresh();
  }

  // ROUTINES /////////////////////////////////////////////////////////////////
  /**
   * Builds panel according to layout
   */
  private void buildPanel() {
    header_ = new XpHeaderPanel(TITLE, null);

    buildInfoPanel();
    // The button panel has to exist before getSouthPanel adds it in the next step.
    buildBtnPanel();

    setLayout(new BorderLayout(12, 4));
    ctrl_.process(this);

    add(header_, BorderLayout.NORTH);
    add(infoPanel_, BorderLayout.CENTER);

    add(getSouthPanel(), BorderLayout.SOUTH);
  }

  /**
   * Builds the, and adds all labels related to, the actual labels panel
   */
  private void buildInfoPanel() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();

    infoPanel_ = new JPanel();
    infoPanel_.setLayout(gbl);
    GuiHelper.addBodyPanelBorder(infoPanel_);
    ctrl_.process(infoPanel_);

    for (int row = 0; row < LABEL_COUNT; row++) {
      lblStatic_[row] = new JLabel();
      ctrl_.process(lblStatic_[row]);

      txtValues_[row] = new JTextField();
      txtValues_[row].setEditable(false);
      // The value fields are read-only and use the theme's uneditable-column background.
      txtValues_[row].setBackground(ctrl_.getUneditColumnBackground());

      GuiHelper.addGridbagPair(lblStatic_[row], txtValues_[row], gbc,
          infoPanel_, row);
    }
  }

  private JPanel getSouthPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    panel.add(new JSeparator());
    panel.add(btnPanel_);
    return panel;
  }

  /**
   * Builds the button panel with the refresh and close buttons
   */
  private void buildBtnPanel() {
    btnPanel_ = new JPanel();
    btnPanel_.setLayout(new BoxLayout(btnPanel_, BoxLayout.X_AXIS));
    btnPanel_.add(Box.createGlue());
    btnPanel_.add(btnRefresh_);
    btnPanel_.add(Box.createHorizontalStrut(5));
    btnPanel_.add(btnClose_);

    Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    btnPanel_.setBorder(border);
  }

  /**
   * Adds all the Screen listeners
   */
  private void addListeners() {
    lisRefresh_ = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        refresh();
      }
    };

    lisClose_ = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // Close does nothing until setParentContainer has been called with a non-null container.
        if (parentContainer_ != null) {
          GuiHelper.closeParent(parentContainer_);
        }
      }
    };

    btnRefresh_.addActionListener(lisRefresh_);
    btnClose_.addActionListener(lisClose_);
  }

  /**
   * Adds parent container listeners
   */
  private void addParentListeners() {
    if (parentContainer_ != null) {
      GuiHelper.addContainerCancelAction(parentContainer_);
    }
  }

  /**
   * Sets name for screen objects
   */
  private void setNames() {
    this.setName("Runtime Information");
    btnRefresh_.setName("btnRefresh");
    btnClose_.setName("btnClose");
  }

  /**
   * Fine Tunes the panels appearance
   */
  private void setCosmetics() {
    // a few mnemonic to facilitate keyboard use as well
    btnRefresh_.setMnemonic('R');
    btnClose_.setMnemonic('C');
  }

  // HELPERS /////////////////////////////////////////////////
  /**
   * Adds and cosmetic updates to screen objects
   */
  public void refresh() {
    // Row 1 and the subtitle rows read their text through FileHelper, and the other labels read
    // theirs through ResMgr.
    String bytesStr = " " + FileHelper.getRes("memory.bytes.msg");
    String mbAbbr = " " + ResMgr.getRes("memory.bytes.mega.abbr");
    
    // static page heading ///////////////////////////////////
    
    int row = -1;
    
    row++;
    refreshSubTitlePair(row, "application.label");

    row++;
    lblStatic_[row].setText(spacing_ + appName_ + " " + FileHelper.getRes("version.label") + ": ");
    txtValues_[row].setText(appVersion_);

    row++;
    refreshLabelPair(row, "user.name.label", "user.name");

    // dynamic information parts //////////////////////
    row++;
    refreshSubTitlePair(row, "java.vm.label");
    
    row++;
    refreshLabelPair(row, "java.version.label", "java.version");

    row++;
    refreshLabelPair(row, "java.home.label", "java.home");

    row++;
    refreshLabelPair(row, "java.class.version.label", "java.class.version");

    row++;
    refreshSubTitlePair(row, "os.label");

    row++;
    refreshLabelPair(row, "os.name.label", "os.name");

    row++;
    refreshLabelPair(row, "os.arch.label", "os.arch");

    row++;
    refreshLabelPair(row, "os.version.label", "os.version");

    row++;
    refreshSubTitlePair(row, "memory.label");
    
    row++;
    // Memory values come from the Runtime and are read fresh each time refresh is called. Used
    // memory is total minus free, for example 256 MB total with 100 MB free shows 156 MB used.
    lblStatic_[row].setText(spacing_ + ResMgr.getRes("memory.used.label") + ": ");
    txtValues_[row].setText(getMegaBytesFormatted(runtime_.totalMemory() - runtime_.freeMemory()) + mbAbbr);

    row++;
    lblStatic_[row].setText(spacing_ + ResMgr.getRes("memory.free.label") + ": ");
    txtValues_[row].setText(getMegaBytesFormatted(runtime_.freeMemory()) + mbAbbr);

    row++;
    lblStatic_[row].setText(spacing_ + ResMgr.getRes("memory.total.label") + ": ");
    txtValues_[row].setText(getMegaBytesFormatted(runtime_.totalMemory()) + mbAbbr);

    row++;
    lblStatic_[row].setText(spacing_ + ResMgr.getRes("memory.max.label") + ": ");
    txtValues_[row].setText(getMegaBytesFormatted(runtime_.maxMemory()) + mbAbbr);
  }
  
  private String getMegaBytesFormatted(long bytes) {
    return StrHelper.getMegaBytesFormatted(bytes);
  }
  
  private void refreshSubTitlePair(int labelRow, String resource) {
    Font font = lblStatic_[labelRow].getFont();
    // This builds a font with the same name, style and size as the current one.
    font = new Font(font.getName(), font.getStyle(), font.getSize());
    lblStatic_[labelRow].setFont(font);

    Color color = Colors.getBlueKeyword();
    lblStatic_[labelRow].setForeground(color);

    lblStatic_[labelRow].setHorizontalAlignment(SwingConstants.LEFT);
    lblStatic_[labelRow].setText(FileHelper.getRes(resource));

    // Subtitle rows hide their value field, so only the label shows in that row.
    txtValues_[labelRow].setVisible(false);
  }
  
  private void refreshLabelPair(int labelRow, String resource, String property) {
    String dynamicInfo = "";
    try {
      // The catch keeps a failed property read from stopping refresh; the row shows the exception
      // message instead. A property that is not set comes back null and is passed straight to
      // setText.
      dynamicInfo = System.getProperty(property);
    } catch (Exception e) {
      dynamicInfo = e.getMessage();
      LogUtil.logErr(e.getMessage());
    }
    lblStatic_[labelRow].setText(spacing_ + FileHelper.getRes(resource) + ": ");
    txtValues_[labelRow].setText(dynamicInfo);
  }

  // INTERFACE IMPLEMENTATIONS ////////////////////////////////////////////////////
  /**
   * Returns Preffered bounds
   */
  @Override
  public Rectangle getPreferredBounds() {
    // The Rectangle is placed at x and y of zero, with width 375 and height 520.
    return new Rectangle(375, 520);
  }

  /**
   * Checks appName and appVersion String values to ensure they are not
   * {@code null}. A programming exception is raised if either value is
   * {@code null}.
   *
   * @param appName
   *          Application name
   * @param appVersion
   *          associated application version
   */
  private void checkInputs(String appName, String appVersion) {
    if (appName == null) {
      // Checking happens before any field is set or any part of the panel is built.
      StrHelper.throwProgrammingException("RuntimeInfoPanel - appName can not be null.");
    }

    if (appVersion == null) {
      StrHelper.throwProgrammingException("RuntimeInfoPanel - appVersion can not be null.");
    }
  }

  @Override
  public void setParentContainer(RootPaneContainer parentContainer) {
    parentContainer_ = parentContainer;
    // Each call adds the cancel action again for the container it is given.
    addParentListeners();
  }

  @Override
  public ImageIcon getIcon() {
    return Icons.QUESTION;
  }

  @Override
  public String getTitle() {
    return TITLE;
  }

  @Override
  public String getToolTip() {
    return getTitle();
  }

}
