package com.seltatro.coregui.list;

import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.ISortable;
import com.seltatro.coreclasses.interfaces.implementation.BasicOrderedMap;
import com.seltatro.coreclasses.list.abstraction.IComboArrayCtrl;
import com.seltatro.coreclasses.list.abstraction.IComboArrayDisplay;
import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

// Behaves as a normal panel, except it places a bunch of combo boxes in a grid format.
public final class ComboArrayPanel extends JPanel implements IComboArrayDisplay
{
    // METHODS

    public ComboArrayPanel(IComboArrayCtrl ctrl) {
        this.ctrl_ = ctrl;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        buildPanel();
    }

    // Builder...

    private void buildPanel() {
        // combos_ is still empty at this point, so the grid is built with zero rows and GridLayout
        // adds rows as needed for the two columns.
        setLayout(new GridLayout(combos_.size(), 2));
        layoutCombos();
        setCosmetics();
    }

    private void setCosmetics() {
        themeCtrl_.process(this);
    }

    private void layoutCombos() {
        // The returned value is discarded.
        ctrl_.getPreSelectedItems();

        Iterator iNames = ctrl_.getComboNames().values().iterator();
        int count = 0;

        while (iNames.hasNext()) {
            final String name = ((ISortable) iNames.next()).getName();
            SortableCombo curCombo;

            // Only the first combo is filled at build time; each later one is filled when the
            // combo above it is selected.
            if (count == 0) { // get items from the user code
                curCombo = new SortableCombo(name, count, ctrl_.getComboItems(name, this).toArray());
            } else { // set this to an empty combo: that will be populated by the event-handler when the parent combo is selected
                curCombo = new SortableCombo(name, count);
            }

            combos_.add(curCombo);

            JLabel curLabel = new JLabel(name + ":");
            // Labels are named Label0, Label1 and so on by their order in the grid.
            curLabel.setName("Label" + Integer.toString(count));

            // process (Theme) panel components for internal appearance:
            themeCtrl_.process(curLabel);
            themeCtrl_.process(curCombo);

            addComboListener(curCombo);

            add(curLabel);
            add(curCombo);

            count++;
        }
    }

    public void addComboListener(JComboBox combo) {
        // Refill the child combos whenever a new item has been selected:
        final ComboArrayPanel parentPanel = this;
        ActionListener cbActionListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // NOTE: the combo whose sort order is 0 is prepopulated

                // Get the level of the selected combo box:
                SortableCombo sourceCombo = (SortableCombo) evt.getSource();
                // Sort order equals the build position, so level 0 is the top combo.
                int level = sourceCombo.getSortOrder();

                // Every combo is checked on each selection: the direct child is refilled and
                // deeper ones are emptied, so a choice never leaves stale children.
                Iterator iCombos = combos_.values().iterator();
                while (iCombos.hasNext()) {
                    SortableCombo combo = (SortableCombo) iCombos.next();
                    // if it's the immediate child of this level, set its items from the user code:
                    if (combo.getSortOrder() == (level + 1)) {
                        List list = ctrl_.getComboItems(combo.getName(), parentPanel);
                        // Replacing the model fires no action event on the child, so grandchildren
                        // stay empty until the child is chosen by the user.
                        combo.setModel(new DefaultComboBoxModel(list.toArray()));

                    } else if (combo.getSortOrder() >= (level + 2)) {
                        // if it's multiple levels below, set them to empty:
                        combo.removeAllItems();
                    }
                }
            }
        };

        combo.addActionListener(cbActionListener);
    }

    // IComboArrayDisplay;

    @Override
    public Object getSelectedItem(String comboName) {
        // Lookup is by combo name; an unknown name yields a null and this call throws.
        JComboBox combo = (JComboBox) combos_.get(comboName);

        return combo.getSelectedItem();
    }

    @Override
    public void setSelectedItem(String comboName, Object item) {
        JComboBox combo = (JComboBox) combos_.get(comboName);

        combo.setSelectedItem(item);
    }

    // DATA
    // Keys combo names to combo objects...
    private IOrderedMap combos_ = new BasicOrderedMap();

    private IComboArrayCtrl ctrl_;
    private SwingThemeCtrl themeCtrl_;
}
