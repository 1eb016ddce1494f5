package com.seltatro.coregui.panel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * {@code PropertyPanel} is a JPanel object that houses a main child panel.
 * <p>
 * This panel also has the abilty to be 'hidden' by means of its hide button.
 */
public final class PropertyPanel extends JPanel {

  /**
   * Main Panel of screen
   */
  private JPanel mainPanel_;

  /**
   * Flag determining if the panel was or is currently hidden
   */
  private boolean hidden_;

  /**
   * "(Un) Hide Panel Button"
   */
  private JButton btnHide_ = new JButton();

  /**
   * Panel borderLayout
   */
  private BorderLayout borderLayout = new BorderLayout();

  // CONSTRUCTOR
  /**
   * Constructor - instantiates a single {@code PropertyPanel} object.
   *
   * @param mainPanel
   *          associated main panel
   */
  public PropertyPanel(JPanel mainPanel) {
    setMainPanel(mainPanel);
    initComponents();
    addComponents();
    setCosmetics();
    setNames();
    addListeners();
  }

  // PUBLIC ROUTINES
  /**
   * Sets the main panel, un-hides the panel and refreshes the display
   *
   * @param mainPanel
   *          new panel to display as the main panel
   */
  public void setMainPanel(JPanel mainPanel) {
    // A null argument is replaced with an empty panel, so mainPanel_ is never null. setNames and
    // addComponents depend on that.
    mainPanel_ = (mainPanel != null) ? mainPanel : new JPanel();
    // Setting a new main panel always shows this panel again, whatever state it was in before.
    hidden_ = false;
    refresh();
  }

  // HELPERS //////////////////////////////////////////////
  /**
   * Assembles the component objects according to the GUI design parameters
   */
  private void addComponents() {
    // removeAll runs before the two children are added again, so calling refresh over and over
    // does not stack duplicate components.
    this.removeAll();
    this.setLayout(borderLayout);
    this.add(mainPanel_, BorderLayout.NORTH);
    this.add(btnHide_, BorderLayout.SOUTH);
  }

  /**
   * "Fine Tunes" the panel's appearance
   */
  private void setCosmetics() {
    // "Hide" Button
    String text = isHidden() ? "Un Hide" : "Hide";
    btnHide_.setText(text);
  }

  /**
   * Adds screen listeners
   */
  private void addListeners() {
    btnHide_.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent evt) {
        toggleHide();
      }
    });
  }

  /**
   * Sets the name for the all components
   */
  private void setNames() {
    // Main Panel
    mainPanel_.setName("mainPanel");

    btnHide_.setName("btnHide");
  }

  /**
   * Readjusts the panel visibility and rebuilds its components
   */
  private void refresh() {
    // Only the main panel is hidden; the hide button stays visible so it can unhide the panel.
    mainPanel_.setVisible(!hidden_);
    addComponents();
    setCosmetics();
  }

  /**
   * Toggles the panel
   */
  private void toggleHide() {
    hidden_ = !hidden_;
    refresh();
  }

  /**
   * Returns whether or not the panel is hidden
   *
   * @return whether or not the panel is hidden
   */
  public boolean isHidden() {
    return hidden_;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  private void initComponents() {
    // addComponents replaces this layout with borderLayout straight away.
    setLayout(new BorderLayout());
  }
}
