/*
 * Shows a combo box of foreign-key column pairs and lets the user pick which pair draws the link
 * on the diagram. Each item is a string split on "/", and its second part is the parent column
 * name. The public setters refill or reselect the combo with its listener detached, so only user
 * choices reach notifyChanged. The remembered parent name is shared state: observers hear of a
 * selection only when its parent part differs from that name. Observer calls go to an inner
 * BasicObservable.
 */
package com.seltatro.dbwrenchgui.sub;

import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.helper.GuiHelper;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class FkPairLinkPanel extends JPanel implements IObservable {

  /**
   * Pairs given at construction. buildControls copies them into a Vector for the combo's model, so
   * later combo edits leave this list as it was.
   */
  private List pairs_;  // list of Strings
  /**
   * Parent column of the last selection that observers were told about or that a setter made;
   * notifyChanged compares the new selection against it.
   */
  private String lastParentLinkColNm_;

  private JLabel lblPrompt_ = new JLabel("Draw Link Using");
  private JComboBox cboLinkPair_;
  private JTextPane txtHelp_ = new JTextPane();

  private BasicObservable observable_ = new BasicObservable();
  private ActionListener lisCombo_;

  public static final String CLAZZ = "FkPairLinkPanel";

  /**
   * buildControls must run first, because setupGui lays out the combo it creates and attaches a
   * listener to it. Selecting the given parent comes after that, so its listener removal and
   * re-adding act on a real listener. The remembered name is then set to the argument exactly as
   * given.
   */
  public FkPairLinkPanel(List pairs, String parentLinkColNm) {
    pairs_ = pairs;
    buildControls();
    setupGui();
    setSelectedParentLinkColNm(parentLinkColNm);
    lastParentLinkColNm_ = parentLinkColNm;
  }

  public void setPairs(List pairs) {
    // The old selection is saved so it can be reselected if the new list still holds it. If it is
    // absent, the selection stays as the refill left it.
    String oldPair = (String) cboLinkPair_.getSelectedItem();
    cboLinkPair_.removeActionListener(lisCombo_);
    cboLinkPair_.removeAllItems();
    Iterator it = pairs.iterator();
    while (it.hasNext()) {
      cboLinkPair_.addItem((String) it.next());
    }
    if (oldPair != null) {
      cboLinkPair_.setSelectedItem(oldPair);
    }
    // With no items, the prototype string gives the empty combo a usable width; otherwise the
    // items set the width.
    if (pairs.size() == 0) {
      cboLinkPair_.setPrototypeDisplayValue("xxxxxxxxx");
    } else {
      cboLinkPair_.setPrototypeDisplayValue(null);
    }
    lastParentLinkColNm_ = getSelectedParentLinkColNm();
    cboLinkPair_.addActionListener(lisCombo_);
  }

  public void setSelectedParentLinkColNm(String parentLinkColNm) {
    cboLinkPair_.removeActionListener(lisCombo_);
    int itemCount = cboLinkPair_.getItemCount();
    for (int i = 0; i<itemCount;i++) {
      String pairStr = (String)cboLinkPair_.getItemAt(i);
      // Each item must contain a "/" with text after it; for "ORDER_ID/ID" the parent is "ID".
      // Matching ignores case and the first match wins. With no match, the selection is left
      // unchanged.
      String[] strs = pairStr.split("/");
      String parentNm = strs[1];
      if (parentNm.equalsIgnoreCase(parentLinkColNm)) {
        cboLinkPair_.setSelectedIndex(i);
        break;
      }
    }
    lastParentLinkColNm_ = getSelectedParentLinkColNm();
    cboLinkPair_.addActionListener(lisCombo_);
  }


  public String getSelectedParentLinkColNm() {
    String selectedParent = null;
    // Returns null when the combo is empty. Otherwise it returns the part between the first and
    // second "/" of the selected item.
    if (cboLinkPair_.getItemCount() > 0) {
      String pairStr = (String) cboLinkPair_.getSelectedItem();
      String[] strs = pairStr.split("/");
      selectedParent = strs[1];
    }
    return selectedParent;
  }

  private void setupGui() {
    layoutComponents();
    setNames();
    addListeners();
  }

  private void buildControls() {
    txtHelp_.setText("If this foreign key has multiple column pairs, specify which pair to use to draw the link on the diagram.");
    Color bkg = getBackground();
    Color dupColor = new Color(bkg.getRed(), bkg.getGreen(), bkg.getBlue());
    txtHelp_.setBackground(dupColor);
    txtHelp_.setEditable(false);
    txtHelp_.setForeground(Color.BLACK);
    Vector v = new Vector(pairs_);
    cboLinkPair_ = new JComboBox(v);
  }

  private void layoutComponents() {
    GuiHelper.setTitledBorderBuffered(this, "Draw Link Pair");
    GridBagLayout gbl = new GridBagLayout();
    GridBagConstraints gbc = new GridBagConstraints();
    setLayout(gbl);
    int row = 0;
    GuiHelper.addGridbagPairFixed(lblPrompt_, cboLinkPair_, gbc, this, row++);
    GuiHelper.addGridbagPair(new JLabel(), txtHelp_, gbc, this, row++);
  }

  private void setNames() {
    setName(CLAZZ);
    cboLinkPair_.setName("cboLinkPair");
  }

  private void addListeners() {
    lisCombo_ = new ActionListener() {
      @Override public void actionPerformed(ActionEvent e) {
        notifyChanged();
      }
    };
    cboLinkPair_.addActionListener(lisCombo_);
  }

  /**
   * Observers are told only when the selected parent differs from the remembered name. That name
   * is updated to the new selection before notifying.
   */
  private void notifyChanged() {
    if (cboLinkPair_.getItemCount() > 0) {
      String newParentLinkColNm = getSelectedParentLinkColNm();
      // The new name is non-null because the combo has items. The remembered name may be null, and
      // a null always counts as a change.
      if (!newParentLinkColNm.equals(lastParentLinkColNm_)) {
        lastParentLinkColNm_ = newParentLinkColNm;
        notifyObservers(new UpdateChain(this));
      }
    }
  }

  public int getObserverCount() {
    return observable_.getObserverCount();
  }

  public void removeAllObservers() {
    observable_.removeAllObservers();
  }

  public void addObserver(IObserver observer) {
    observable_.addObserver(observer);
  }

  public void notifyObservers(UpdateChain chain) {
    // A null chain is replaced by a new one. This panel is added to the chain before forwarding,
    // so observers can find it there.
    if (chain == null) {
      chain = new UpdateChain();
    }
    chain.add(this);
    observable_.notifyObservers(chain);
  }

  public void removeObserver(IObserver observer) {
    observable_.removeObserver(observer);
  }

}
