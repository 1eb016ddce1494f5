/*
 * A JList whose model holds JCheckBox objects. Each box is rendered as itself and toggled by a
 * mouse press on its row, or by the space key on the selected row. Every toggle writes straight
 * into the checkbox stored in the model, so callers read the checked states from the same objects
 * they added. The renderer takes colours, font and enabled state from the list, and single
 * selection allows one highlighted row at a time.
 */
package com.seltatro.coregui.list;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class CheckList extends JList
{
    /**
     * Unselected rows get a 1-pixel empty inset; selected rows get the look-and-feel focus border
     * instead.
     */
    protected static Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

    public CheckList() {
        super();
        setCellRenderer(new CheckBoxCellRenderer());
        addListeners();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void addListeners() {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // locationToIndex returns the row closest to the point, so -1 comes back only when
                // the list is empty.
                int index = locationToIndex(e.getPoint());
                if (index != -1) {
                    // Every model element must be a JCheckBox, or this cast throws
                    // ClassCastException.
                    JCheckBox checkbox = (JCheckBox)getModel().getElementAt(index);
                    checkbox.setSelected(!checkbox.isSelected());
                    // The list model is not notified of the change, so an explicit repaint is what
                    // shows the new check state.
                    repaint();
                }
            }
        });

        addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    int index = getSelectedIndex();
                    if (index != -1) {
                        JCheckBox checkbox = (JCheckBox)getModel().getElementAt(index);
                        checkbox.setSelected(!checkbox.isSelected());
                        repaint();
                    }
                }
            }
        });
    }


    // CHECKBOX CELL RENDERER
    protected class CheckBoxCellRenderer implements ListCellRenderer
    {
        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // The stored checkbox itself is returned as the cell, so styling it here also changes
            // the object held in the model.
            JCheckBox checkbox = (JCheckBox) value;
            checkbox.setBackground(isSelected ? getSelectionBackground() : getBackground());
            checkbox.setForeground(isSelected ? getSelectionForeground() : getForeground());
            checkbox.setEnabled(isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            checkbox.setBorder(isSelected ?
                UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
            return checkbox;
        }
    }
}
