/*
 * Panel of cascading combo boxes: one label and combo per name from the IComboArrayCtrl, laid out
 * in two columns. Only the first combo is filled when the panel is built. Choosing in any combo
 * reloads the next one from the controller and empties every combo further down. Selections are
 * read and set by combo name.
 */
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

public final class ComboArrayPanel extends JPanel implements IComboArrayDisplay{

    /**
     * Holds each SortableCombo, created with its position as its sort order.
     */
    private IOrderedMap combos_ = new BasicOrderedMap();
    private IComboArrayCtrl ctrl_;
    private SwingThemeCtrl themeCtrl_;



    public ComboArrayPanel(IComboArrayCtrl ctrl){
        ctrl_=ctrl;
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        buildPanel();
    }

    private void buildPanel(){
        // combos_ is still empty here, so the row count is 0. GridLayout takes 0 rows as "as many
        // rows as needed", with two columns: label, then combo.
        setLayout(new GridLayout(combos_.size(),2));
        layoutCombos();
        setCosmetics();
    }

    private void setCosmetics(){
        themeCtrl_.process(this);
    }

    private void layoutCombos(){
        ctrl_.getPreSelectedItems();
        Iterator names = ctrl_.getComboNames().values().iterator();
        SortableCombo combo;
        String name;
        int count = 0;
        while(names.hasNext()){
            name = ((ISortable)names.next()).getName();
            // Only level 0 gets items now. Deeper combos stay empty until the combo above them
            // fires.
            if (count==0){
                combo = new SortableCombo(name,count, ctrl_.getComboItems(name, this).toArray());
            }
            else{
                combo = new SortableCombo(name,count);
            }
            combos_.add(combo);
            JLabel label = new JLabel(name + ":");
            // Labels are named Label0, Label1 and so on, by position.
            label.setName("Label" + Integer.toString(count));
            themeCtrl_.process(label);

            themeCtrl_.process(combo);
            addComboListener(combo);
            add(label);
            add(combo);
            count++;
        }
        
    }

    public void addComboListener(JComboBox combo){
        final ComboArrayPanel parentPanel = this;
        ActionListener listener = new ActionListener(){
            public void actionPerformed(ActionEvent evt){
                SortableCombo sourceCombo = (SortableCombo)evt.getSource();
                // With three combos at levels 0, 1 and 2, an action on level 0 reloads level 1
                // through getComboItems and clears level 2. An action on level 2 changes nothing.
                int level = sourceCombo.getSortOrder();
                Iterator it = combos_.values().iterator();
                while(it.hasNext()){
                    SortableCombo combo = (SortableCombo)it.next();
                    if (combo.getSortOrder()==level + 1){
                        List list = ctrl_.getComboItems(combo.getName(),parentPanel);
                        combo.setModel(new DefaultComboBoxModel(list.toArray()));
                    }
                    else if(combo.getSortOrder() >= level + 2){
                        combo.removeAllItems();
                    }
                }
            }
        };
        combo.addActionListener(listener);
    }

    public Object getSelectedItem(String comboName){
        // Fetches the combo stored under comboName in combos_ and returns its current selection.
        JComboBox combo = (JComboBox)combos_.get(comboName);
        return combo.getSelectedItem();
    }

    public void setSelectedItem(String comboName,Object item){
        JComboBox combo = (JComboBox)combos_.get(comboName);
        combo.setSelectedItem(item);
    }
    
}
