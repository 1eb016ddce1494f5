/*
 * Builds a white header strip with a bold green title on the left and a plain gray description on
 * the right. Vertical gaps of VERT_GAP pixels sit above and below the text row, with a separator
 * at the bottom. START_SPACE pixels pad both ends of the text row.
 */
package com.seltatro.coregui.panel;

import com.seltatro.coreclasses.display.Colors;
import com.seltatro.util.Validator;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

//// ===================================================================================================
////                                           XP HEADER PANEL
//// ===================================================================================================

public class XpHeaderPanel extends JPanel {

  // FIELDS
  public JLabel lblTitle_ = new JLabel();
  public JLabel lblDesc_ = new JLabel();
  public static final int VERT_GAP = 9;// vertical gap between items (in pixels)
  public static final int HORZ_SPACE = 15; // horizontal space between elements in textpanel;
  public static final int START_SPACE = 25;

  // CONSTRUCTOR
  /**
   * Constructs the panel
   */
  public XpHeaderPanel(String title, String desc) {
    lblTitle_.setText(title);
    // An invalid description leaves lblDesc_ with no text, so only the title shows.
    if (Validator.isStringValid(desc))
      lblDesc_.setText(desc);

    buildPanel();
    setCosmetics();
    setNames();
  }

  /**
   * constructs the layout
   */
  private void buildPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    add(Box.createVerticalStrut(VERT_GAP));
    add(getTextPanel());
    add(Box.createVerticalStrut(VERT_GAP));
    add(new JSeparator());
  }

  /**
   * Constructs center panel
   */
  public JPanel getTextPanel() {
    JPanel panel = new JPanel();
    panel.setBackground(Color.WHITE);
    panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
    panel.add(Box.createHorizontalStrut(START_SPACE));
    panel.add(lblTitle_);
    // Glue takes up the spare width, which keeps the title at the left and pushes the description
    // to the right.
    panel.add(Box.createHorizontalGlue()); // have no max width
    panel.add(lblDesc_);
    panel.add(Box.createHorizontalStrut(START_SPACE));
    return panel;
  }

  // OPERATIONS
  /**
   * add cosmetics to the panel
   */
  private void setCosmetics() {
    setBackground(Color.WHITE);
    lblTitle_.setBackground(Color.WHITE);
    lblDesc_.setBackground(Color.WHITE);
    Font regFont = lblTitle_.getFont();
    // Plain and bold variants are taken from the title's current font family and size, so both
    // labels keep the same size.
    Font plainFont = new Font(regFont.getFamily(), Font.PLAIN, regFont.getSize());
    Font boldFont = new Font(regFont.getFamily(), Font.BOLD, regFont.getSize());
    lblTitle_.setFont(boldFont);
    lblDesc_.setFont(plainFont);

    lblTitle_.setForeground(Colors.getGreenMilitary());
    lblDesc_.setForeground(Color.GRAY);
  }

  /**
   * set the component names
   */
  private void setNames() {
    lblTitle_.setName("lblTitle");
    lblDesc_.setName("lblDesc");
  }
}
