/*
 * Shows a horizontal separator above a right-aligned close button, and closes a parent window once
 * one is supplied. The button and its separator are built in the constructor. The close behaviour
 * is added only later, when setParentContainer receives a non-null container. The button's
 * listener and the cancel keystroke then both act on that stored container.
 */
package com.seltatro.coregui.subPanel;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.RootPaneContainer;

/**
 * A button bar panel, displays a close button below a horizontal separator.
 */

public class CloseBtnPanel extends JPanel {
  
  public JButton btnClose_ = GuiHelper.getCloseBtn();
  public JSeparator sep_ = new JSeparator();
  private RootPaneContainer parentContainer_;
  /**
   * Half of the vertical gap, in pixels: the layout doubles it, so separator and button row sit 8
   * pixels apart.
   */
  private int gap_ = 4;
  
  public CloseBtnPanel() {
    setupGui();
    setCosmetics();
    setNames();
  }
  
  public void setParentContainer(RootPaneContainer parentContainer) {
    parentContainer_ = parentContainer;
    // Passing null stores null but adds neither the cancel stroke nor the listener. Each non-null
    // call adds one more close listener to the same button.
    if (parentContainer_ != null) {
      GuiHelper.addCancelStroke(parentContainer_);
      addCloseListener();
    }
  }
  
  private void addCloseListener() {
    btnClose_.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // Reads the field at click time, so it closes whichever container was stored most
        // recently.
        GuiHelper.closeParent(parentContainer_);
      }
    });
  }
  
  private void setupGui() {
    setLayout(new BorderLayout(0, 2 * gap_));
    add(sep_, BorderLayout.NORTH);
    add(getButtonPanel(), BorderLayout.CENTER);
  }
  
  private JPanel getButtonPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    // The glue takes up the spare width, pushing the button to the right edge.
    panel.add(Box.createGlue());
    panel.add(btnClose_);
    panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 10, 5));
    
    return panel;
  }
  
  private void setCosmetics() {}
  
  private void setNames() {
    sep_.setName("sep");
  }
}
