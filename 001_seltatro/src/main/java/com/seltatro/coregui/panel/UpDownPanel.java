package com.seltatro.coregui.panel;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Column of Move Up and Move Down buttons centred vertically; callers supply the actions.
 */
public class UpDownPanel extends JPanel {

  // FIELDS
  private JButton btnUp_ = new JButton("Move Up");
  private JButton btnDown_ = new JButton("Move Down");

  // CONSTRUCTOR
  public UpDownPanel() {
    setupGui();
  }

  // EXTRA OPERATIONS

  /**
   * Add listener to the UP button.
   *
   * @param listener ActionListener for the UP button
   */
  public void setUpListener(ActionListener listener) {
    // Adds rather than replaces, so calling this twice fires both listeners.
    btnUp_.addActionListener(listener);
  }

  /**
   * Set listener for the DOWN button.
   *
   * @param listener ActionListener for the DOWN button
   */
  public void setDownListener(ActionListener listener) {
    btnDown_.addActionListener(listener);
  }

  /**
   * Set maximum size of the UP and DOWN buttons. Both buttons will have the same size.
   * @param commonSize new maximum size of the button
   */
  public void setButtonMaxSize(Dimension commonSize) {
    btnUp_.setMaximumSize(commonSize);
    // Both buttons share the size so getUpDownButtonMaxSize can read it from either one.
    btnDown_.setMaximumSize(commonSize);
  }

  /**
   * Returns maximum size of the Up/Down buttons. Both UP and DOWN buttons will have the same size,
   * hence this is applicable to both/.
   */
  public Dimension getUpDownButtonMaxSize() {
    return btnDown_.getMaximumSize();
  }

  // HELPER OPERATIONS
  /**
   * constructs the layout
   */
  private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
  }

  /**
   * layout the components in this panel
   */
  private void layoutComponents() {
    // use boxlayout for simplicity
    setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
    // Glue above and below centres the pair vertically, with a 5 pixel gap between them.
    add(Box.createVerticalGlue());
    add(btnUp_);
    add(Box.createVerticalStrut(5));
    add(btnDown_);
    add(Box.createVerticalGlue());

  }

  /**
   * add cosmetics to the panel
   */
  private void setCosmetics() {
  }

  /**
   * set the component names
   */
  private void setNames() {
    btnUp_.setName("btnUp");
    btnDown_.setName("btnDown");
  }

}
