/*
 * Titled panel with a checkbox that reports whether click actions are enabled, and a gray,
 * word-wrapped explanation beneath it. The constructor sets the checkbox from its argument before
 * building the layout, and callers read the choice back through getClickActionsEnabled.
 */
package com.seltatro.dbwrenchgui.diagram.props;

import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Color;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public final class ClickActionsEditPanel extends JPanel {

   private JCheckBox chkEnabled = new JCheckBox("Click Actions Enabled");
   private final String TITLE = "Click Actions";
   private JTextArea txtDesc = new JTextArea("Click Actions allow database entities to be edited by clicking on them in the diagram.", 3, 1);

   public ClickActionsEditPanel(boolean clickActionsEnabled) {
      setClickActionsEnabled(clickActionsEnabled);
      init();
   }

   public void setClickActionsEnabled(boolean clickActionsEnabled) {
      chkEnabled.setSelected(clickActionsEnabled);
   }

   public boolean getClickActionsEnabled() {
      return chkEnabled.isSelected();
   }

   private void init() {
      setupGui();
   }

   private void setupGui() {
      layoutComponents();
      setCosmetics();
   }

   private void layoutComponents() {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      add(GuiHelper.getLeftAlignedPanel(chkEnabled));
      add(txtDesc);
      // Vertical glue absorbs extra height, so the checkbox and text stay at the top of the panel.
      add(Box.createVerticalGlue());
   }

   private void setCosmetics() {
      GuiHelper.setTitledBorderBuffered(this, TITLE);
      chkEnabled.setHorizontalAlignment(SwingConstants.LEFT);
      // Using the checkbox background blends the text area into the panel so it reads as a
      // description.
      txtDesc.setBackground(chkEnabled.getBackground());
      txtDesc.setForeground(Color.GRAY);
      txtDesc.setLineWrap(true);
      txtDesc.setWrapStyleWord(true);
   }
}
