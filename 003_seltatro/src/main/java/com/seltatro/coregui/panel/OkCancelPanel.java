package com.seltatro.coregui.panel;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.BorderUtil;
import com.seltatro.util.ResMgr;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.border.Border;

/**
 * {@code OkCancelPanel} is a child panel for an ok/cancel form type panel.
 *
 */
public class OkCancelPanel extends JPanel {

  // INITIALIZATIONS
  /**
   * Display for row of OK/Cancel buttons
   */
  public JButton btnOk = new JButton(ResMgr.getRes("ok"));

  /**
   * Display for row of OK/Cancel buttons
   */
  public JButton btnCancel = new JButton(ResMgr.getRes("cancel"));

  /**
   * Display for row of OK/Cancel buttons. Indicates the panel should retain
   * entries and the create button remains enabled.
   */
  public JButton btnAddAnother = new JButton("Add & Add Another");

  /**
   * Flag determining if the ok button was hit
   */
  private boolean okHit = false;

  /**
   * Flag determining if the panel is being used to add new data. This will
   * change the ok button label to "Add"
   */
  private boolean isAddPanel_ = false;

  private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

  // CONSTRUCTOR
  /**
   * Constructor - instantiates an {@code OkCancelPanel} object.
   */
  public OkCancelPanel() {
    // initComponents sets a null layout and buildPanel replaces it with a vertical BoxLayout, so
    // the order of these two calls decides which layout the panel ends up with.
    initComponents();
    buildPanel();
    // setCosmetics copies the Cancel button's preferred size to OK, so it has to run after the
    // button text and icons are set.
    setCosmetics();
    setNames();
    addListeners();
  }

  /**
   * GETTERS //////////////////////////////
   */
  /**
   * Returns the value of {@code okHit}
   *
   * @return value of {@code okHit}
   */
  public boolean getOkHit() {
    return okHit;
  }

  /**
   * Sets the {@code isAddPanel_} flag and then rebuilds the panel display to
   * reflect the change
   *
   * @param isAddPanel
   *          the new flag for {@code isAddPanel_}
   */
  public void setIsAddPanel(boolean isAddPanel) {
    // This only resets OK's text, icon and mnemonic; the other buttons and the layout stay as
    // built.
    isAddPanel_ = isAddPanel;
    setOkButtonCosmetics();
    // The label switches between "Add" and the localized OK text, and its width can change with
    // it, so the panel is laid out and painted again.
    invalidate();
    revalidate();
    repaint();
  }

  /**
   * Displays/hides the "Add Another" button
   *
   * @param show
   *          determines if button should be displayed
   */
  public void setShowAddAnotherBtn(boolean show) {
    // The button starts hidden in getBtnPanel, so callers have to turn it on themselves.
    btnAddAnother.setVisible(show);
  }

  // HELPERS /////////////////////////////
  /**
   * Assembles the screen objects according to screen layout
   */
  private void buildPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

    add(new JSeparator());
    add(getBtnPanel());
  }

  /**
   * Assembles the button panel
   *
   * @return button panel with buttons displays
   */
  private JPanel getBtnPanel() {
    // begin building the button panel
    btnAddAnother.setVisible(false);
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(btnAddAnother);
    // The glue keeps Add Another on the left and pushes OK and Cancel to the right edge.
    panel.add(Box.createGlue());
    panel.add(btnOk);
    panel.add(Box.createHorizontalStrut(5));
    panel.add(btnCancel);
    Border border = BorderUtil.getFooterBorder();
    panel.setBorder(border);
    return panel;
  }

  /**
   * "Fine Tunes" the panel's appearance.
   */
  private void setCosmetics() {
    // buttons for buttonPanel
    setOkButtonCosmetics();
    // Cancel and Add Another get icons only if button icons are turned on. They never get icons if
    // the setting is turned on after construction.
    if (useIcons()) {
      btnCancel.setIcon(Icons.CANCEL);
      btnAddAnother.setIcon(Icons.ADD_MULTI);
    }
    btnCancel.setMnemonic('C');
    btnAddAnother.setMnemonic('R');
    btnAddAnother.setToolTipText("Keep this panel displayed to another item");

    // alignment so that all buttons are the same size
    btnOk.setPreferredSize(btnCancel.getPreferredSize());
    int gap = 5;
    Border border = BorderFactory.createEmptyBorder(0, gap, 0, gap);
    this.setBorder(border);

    // Only this panel and the OK and Cancel buttons pass through the theme. Add Another keeps the
    // look it was created with.
    themeCtrl_.process(this);
    themeCtrl_.process(btnOk);
    themeCtrl_.process(btnCancel);
  }

  /**
   * Sets the cosmetics for the ok button
   */
  private void setOkButtonCosmetics() {
    if (isAddPanel_) {
      btnOk.setText("Add");
      if (useIcons()) {
        btnOk.setIcon(Icons.ADD);
      }
      btnOk.setMnemonic('A');
    } else {
      btnOk.setText(ResMgr.getRes("ok"));
      if (useIcons()) {
        btnOk.setIcon(Icons.OK);
      }
      btnOk.setMnemonic('O');
    }
  }

  /**
   * Returns whether or not screen buttons are displayed with icons
   * 
   * @return whether or not icons are used
   */
  private boolean useIcons() {
    // This reads the shared setting on every call, so each cosmetics pass uses the value current
    // at that moment.
    return ButtonUtil.getUseButtonIcons();
  }

  /**
   * Adds screen listeners
   */
  private void addListeners() {
    addOkCancelListeners();
  }

  /**
   * Sets up names for all screen objects
   */
  private void setNames() {
    // base object
    this.setName("okCancelPanel");

    // buttons of button panel
    btnCancel.setName("btnCancel");
    // btnAddAnother gets no component name here.
    btnOk.setName("btnOk");
  }

  /**
   * Sets up listeners for ok/cancel buttons
   */
  private void addOkCancelListeners() {
    btnOk.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        // okHit stays true until Cancel is pressed, even across later displays of the panel.
        // Closing the parent some other way leaves it unchanged.
        okHit = true;
      }
    });

    btnCancel.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        okHit = false;
      }
    });
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    setLayout(null);
  }
}
