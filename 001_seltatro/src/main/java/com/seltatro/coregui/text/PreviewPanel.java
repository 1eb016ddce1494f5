/*
 * Shows one read-only text field labelled "Preview"; callers set and read its text.
 */
package com.seltatro.coregui.text;

import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This little panel consists of a text field to show preview text, as well
 * as a label for the text field.
 *
 */
public final class PreviewPanel extends JPanel {
  public PreviewPanel() {
    setupGui();
  }

  private void setupGui() {
    layoutComponents();
    setCosmetics();
    setNames();
  }

  public void setPreviewText(String text) {
    txtPreview_.setText(text);
  }

  public String getPreviewText() {
    return txtPreview_.getText();
  }

  private void layoutComponents() {
    JPanel previewPanel = getPreviewPanel();
    themeCtrl_.process(previewPanel);
    setLayout(new BorderLayout(0, 0));
    // Placing the row at NORTH, with glue in the center, keeps the row at its preferred height at
    // the top while the glue takes up extra space.
    add(previewPanel, BorderLayout.NORTH);
    add(Box.createGlue());
  }

  private JPanel getPreviewPanel() {
    JPanel panel = new JPanel();
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    panel.setLayout(gbl);
    // There is a single label and field pair, so it sits in row 0.
    int row = 0;

    GuiHelper.addGridbagPair(lblPreview_, txtPreview_, gbc, panel, row++);
    return panel;
  }

  private void setNames() {
    lblPreview_.setName("lblPreview");
    txtPreview_.setName("txtPreview");
  }

  private void setCosmetics() {
    txtPreview_.setEditable(false);
    // The theme's uneditable-column background marks the field as read-only.
    txtPreview_.setBackground(themeCtrl_.getUneditColumnBackground());
  }

  private JLabel lblPreview_ = new JLabel("Preview");
  /**
   * Twenty-five columns set the field's preferred width.
   */
  private JTextField txtPreview_ = new JTextField(25);
  private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
}
