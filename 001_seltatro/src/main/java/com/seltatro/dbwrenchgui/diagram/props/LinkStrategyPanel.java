/*
 * Lets the user choose between two link strategies, shown as display strings in a combo box, with
 * a description that follows the selection. The initial choice comes from the supplied strategy's
 * name or, when none is given, from the user's diagram option manager. getStrategy turns the
 * selected string back into a new strategy object. The display strings must match exactly across
 * every method, because each mapping compares them with equals.
 */
package com.seltatro.dbwrenchgui.diagram.props;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.diagram.KeyToKeyStrategy;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.linkStrategies.OffsetDirect;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class LinkStrategyPanel extends JPanel {

   private JComboBox cboStrategy;
   private JTextArea txtStrategyDesc = new JTextArea();
   private final Database db;
   private final LinkStrategy strategy;

   public LinkStrategyPanel(Database db, LinkStrategy strategy) {
      this.db = db;
      this.strategy = strategy;
      this.setupGui();
   }

   private void setupGui() {
      // Order matters: the combo must exist before loadData selects an item, and listeners are
      // added last, so loadData sets the first description itself rather than through the
      // listener.
      buildComponents();
      loadData();
      layoutComponents();
      setCosmetics();
      addListeners();
   }

   private void loadOptMgrSettings() {
      DbUser user = App.getUser();
      IOptionMgr optMgr = user.getOptionMgr("diagram.option.mgr");
      int strategyId = optMgr.getIntValue("diagram.default.strategy");
      // A stored id of 2 selects the key-to-key label; any other id falls back to Table Direct.
      String strategyStr = strategyId == 2?"Primary Key to Foreign Key Column":"Table Direct";
      cboStrategy.setSelectedItem(strategyStr);
   }

   private void buildComponents() {
      Vector vec = new Vector();
      vec.add("Table Direct");
      vec.add("Primary Key to Foreign Key Column");
      cboStrategy = new JComboBox(vec);
   }

   private void loadData() {
      if (strategy != null) {
         String strategyName = strategy.getName();
         // Only the name "OffsetDirect" maps to Table Direct; every other strategy name shows the
         // key-to-key label.
         String strategyDisplay = strategyName.equals("OffsetDirect")?"Table Direct":"Primary Key to Foreign Key Column";
         cboStrategy.setSelectedItem(strategyDisplay);
      } else {
         loadOptMgrSettings();
      }

      updateStrategyDesc();
   }

   private void layoutComponents() {
      setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
      add(GuiHelper.getLeftAlignedPanel(cboStrategy));
      add(Box.createVerticalStrut(4));
      add(txtStrategyDesc);
   }

   private void addListeners() {
      cboStrategy.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            updateStrategyDesc();
         }
      });
   }

   private void setCosmetics() {
      // Sizes the combo to its longest label, so its width does not depend on the current
      // selection.
      cboStrategy.setPrototypeDisplayValue("Primary Key to Foreign Key Column");
      txtStrategyDesc.setBackground(this.getBackground());
      txtStrategyDesc.setRows(3);
      txtStrategyDesc.setLineWrap(true);
      txtStrategyDesc.setWrapStyleWord(true);
      GuiHelper.setTitledBorderBuffered(this, "Link Strategy");
   }

   public LinkStrategy getStrategy() {
      String strategyDisplay = (String)cboStrategy.getSelectedItem();
      // A new strategy instance is created on each call; KeyToKeyStrategy is given the panel's
      // database, while OffsetDirect takes none.
      LinkStrategy strategy = null;
      if(strategyDisplay.equals("Primary Key to Foreign Key Column")) {
         strategy = new KeyToKeyStrategy(this.db);
      } else {
         strategy = new OffsetDirect();
      }

      return strategy;
   }

   private void updateStrategyDesc() {
      String desc = "";
      String display = (String)cboStrategy.getSelectedItem();
      if(display.equals("Primary Key to Foreign Key Column")) {
         desc = "Uses right angle lines to connect from the primary key of one table to the foreign key of the other.";
      } else {
         desc = "Uses a single straight or angled line to connect directly from one table to another table.";
      }

      txtStrategyDesc.setText(desc);
   }
}
