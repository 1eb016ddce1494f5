/*
 * Lays out one label and text field per StringTriplet, top to bottom in a GridBagLayout, and lets
 * callers read or set each field by the triplet's key. Fields are kept in a TreeMap under that
 * key. With a duplicate key, both rows are shown but only the last field can be reached. Elements
 * are cast to StringTriplet while the panel is built, so any other element type raises
 * ClassCastException in the constructor.
 */
package com.seltatro.coregui.text;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.text.element.StringTriplet;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This is a panel containing a list of labels and
 * textfields.
 *
 */
public final class LabelFieldArrayPanel extends JPanel {
  /** @pre triplets are StringTriplets. */
  public LabelFieldArrayPanel(List stringTriplets) {
    stringTriplets_ = stringTriplets;
    themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
    buildPanel();
  }

  public void setText(String key, String newText) {
    JTextField textfield = getTextField(key);
    if (textfield != null) {
      textfield.setText(newText);
    }
  }

  public String getText(String key) {
    JTextField textfield = getTextField(key);
    if (textfield != null) {
      return textfield.getText();
    }
    return "";
  }

  /**
   * An unknown key is reported through StrHelper.throwProgExcept. If that returns, null comes
   * back, so setText does nothing and getText yields "".
   */
  private JTextField getTextField(String key) {
    if (textFields_.containsKey(key)) {
      return (JTextField)textFields_.get(key);
    }
    StrHelper.throwProgExcept(
      "LabelFieldArray does not contain: " + key);
    return null;
  }

  private void buildPanel() {
    layoutControls();
    setCosmetics();
  }

  private void layoutControls() {
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    int row = 0;

    Iterator iter = stringTriplets_.iterator();
    while (iter.hasNext()) {
      StringTriplet triplet = (StringTriplet) iter.next();
      JLabel lbl = new JLabel(triplet.getPrompt());
      // The triplet's default value prefills the field. For key "ShortText" the field is named
      // "textFieldShortText".
      JTextField textField = new JTextField(triplet.getDefaultValue());
      themeCtrl_.process(lbl);
      themeCtrl_.process(textField);

      textField.setName("textField" + triplet.getKey());
      textFields_.put(triplet.getKey(), textField);
      // row++ gives each pair its own grid row: 0, 1, 2 and so on.
      GuiHelper.addGridbagPair(lbl, textField, gbc, this, row++);
    }
  }

  private void setCosmetics() {
    themeCtrl_.process(this);
  }

  /**
   * Initialized at declaration, so the map already exists when the constructor calls buildPanel.
   */
  private Map textFields_ = new TreeMap();
  private List stringTriplets_;
  private SwingThemeCtrl themeCtrl_;
}
