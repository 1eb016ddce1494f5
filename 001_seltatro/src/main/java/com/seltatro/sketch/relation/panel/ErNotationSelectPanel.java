/*
 * Swing panel offering a combo box of the ER notations the notation factory supplies, preselecting
 * the one passed to the constructor. Construction builds the model and combo, lays them out
 * vertically and sets the border. Afterwards getErNotation reads the current selection, and
 * loadOptMgrSettings can switch it to the factory's option-manager notation.
 */
package com.seltatro.sketch.relation.panel;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.relation.notation.erNotation.DbwErNotationFactory;
import com.seltatro.sketch.relation.notation.erNotation.IErNotation;

import java.util.Collection;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ErNotationSelectPanel extends JPanel {
   private DbwErNotationFactory factory;

   private final IErNotation notation;

   // GUI controls
   private JLabel lbl;

   private JComboBox  cboNotations;
   private ComboBoxModel model;

   // Constructor(s)
   public ErNotationSelectPanel(IErNotation erNotation) {
      factory = DbwErNotationFactory.getInstance();
      lbl = new JLabel("Entity Relation Notation");
      notation = erNotation;
      init();
   }

   // Getter(s)
   public IErNotation getErNotation() {
      // Returns whatever the combo currently shows, so it reflects user changes rather than the
      // notation given at construction.
      return (IErNotation) cboNotations.getSelectedItem();
   }

   public void loadOptMgrSettings() {
      IErNotation optionNotation = factory.getOptionMgrNotation();

      // When the factory has no option-manager notation, the current selection is kept.
      if (optionNotation != null) {
         model.setSelectedItem(optionNotation);
      }
   }

   private void createComboBox() {
      Collection<IErNotation> notations = factory.getNotations();
      Vector notationVector = new Vector<IErNotation>(notations);

      model = new DefaultComboBoxModel<IErNotation>(notationVector);
      cboNotations = new JComboBox<IErNotation>(model);
      // Selecting through the model picks the constructor's notation before the panel is ever
      // shown.
      model.setSelectedItem(notation);
   }

   private void init() {
      setupGui();
   }

   // GUI methods
   private void setupGui() {
      // Order matters: layout and cosmetics both use the combo box, which only exists after
      // createComponents has run.
      createComponents();
      layoutComponents();
      setCosmetics();
   }

   private void layoutComponents() {
      // Main layout
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      add(GuiHelper.getLeftAlignedPanel(cboNotations));

      add(Box.createVerticalGlue());
   }

   private void setCosmetics() {
      GuiHelper.setTitledBorderBuffered(this, "Entity Relation (ER) Notation");
      cboNotations.setPrototypeDisplayValue("Information Engineering00000000");
   }

   private void createComponents() {
      createComboBox();
   }
}
