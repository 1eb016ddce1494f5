/*
 * Panel with a label, a combo box and a second label stacked above a scrolling list. setComboItems
 * fills the combo in sorted order. A caller adds an ActionListener with setComboListener and fills
 * the list with setListItems, so a choice in the combo can drive the list contents. Every
 * component is passed to the default SwingThemeCtrl and given a fixed name.
 */
package com.seltatro.coregui.list;

import com.seltatro.coregui.display.SwingThemeCtrl;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class ComboListPanel extends JPanel{
    private JLabel comboLabel_ = new JLabel();
    private JLabel listLabel_ = new JLabel();
    private DefaultListModel listModel_ = new DefaultListModel();
    private DefaultComboBoxModel comboModel_ = new DefaultComboBoxModel();
    private JComboBox combo_ = new JComboBox();
    private JList list_ = new JList();
    private SwingThemeCtrl ctrl_;

    public ComboListPanel(String comboTitle, String listTitle, List comboItems){
        comboLabel_.setText(comboTitle);
        listLabel_.setText(listTitle);
        combo_.setEditable(false);
        ctrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        // initComponents sets a null layout, which addComponents then replaces with a
        // BorderLayout. The combo items are loaded before the components are added.
        initComponents();
        setModels();
        setComboItems(comboItems);
        addComponents();
        setCosmetics();
        setNames();
    }

    private void setModels(){
        list_.setModel(listModel_);
        combo_.setModel(comboModel_);
    }

    public void setComboListener(ActionListener listener){
        combo_.addActionListener(listener);
    }

    public void forceListReload(){
        // Selecting the current index again still makes JComboBox fire its action event. The
        // listener therefore runs and reloads the list even though the choice has not changed.
        combo_.setSelectedIndex(combo_.getSelectedIndex());
    }

    public void lockComboBox(){
        combo_.setEnabled(false);
    }

    private void addComponents(){
        JPanel northPanel = new JPanel(new GridLayout(3,1));
        northPanel.add(comboLabel_);
        northPanel.add(combo_);
        northPanel.add(listLabel_);
        BorderLayout bl = new BorderLayout();
        setLayout(bl);
        ctrl_.process(northPanel);
        add(northPanel, BorderLayout.NORTH);
        add(new JScrollPane(list_), BorderLayout.CENTER);
    }

    private void setCosmetics(){
        ctrl_.process(this);
        ctrl_.process(comboLabel_);
        ctrl_.process(listLabel_);
        ctrl_.process(combo_);
        ctrl_.process(list_);
    }

    private void setNames(){
        combo_.setName("combo");
        list_.setName("list");
        listLabel_.setName("lblList");
        comboLabel_.setName("lblCombo");
    }

    public void setComboItems(List items){
        comboModel_.removeAllElements();
        if (items!=null){
            // Sorts the caller's own list in place, ignoring case, so every item must be a String.
            // For example, [beta, Alpha, gamma] becomes [Alpha, beta, gamma]. DefaultComboBoxModel
            // makes the first added item the selection.
            Collections.sort(items, String.CASE_INSENSITIVE_ORDER);
            Iterator it = items.iterator();
            while(it.hasNext()){
                comboModel_.addElement(it.next());
            }
        }
    }

    public void setListItems(List items){
        // Items are added in the given order, without sorting. A null list leaves the list empty.
        listModel_.removeAllElements();
        if (items!=null){
            Iterator it = items.iterator();
            while(it.hasNext()){
                Object obj = it.next();
                listModel_.addElement(obj);
            }
        }
    }



    public JComboBox getCombo(){
        return combo_;
    }

    public JList getList(){
        return list_;
    }


    @SuppressWarnings("unchecked")
    private void initComponents(){

        setLayout(null);

    }

}
