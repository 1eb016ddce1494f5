/*
 * List whose model elements must be JCheckBox objects, each drawn as the checkbox itself. A mouse
 * press toggles the row under the pointer, and the space bar toggles the selected row. Both then
 * repaint, because changing a checkbox's state sends no event to the list. Only one row can be
 * selected at a time.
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

public class CheckList extends JList{

    /**
     * Shared by every CheckList: an empty one-pixel border, so unselected rows take the same space
     * as the highlighted one.
     */
    protected static Border noFocusBorder = new EmptyBorder(1,1,1,1);

    public CheckList(){
        setCellRenderer(new CheckBoxCellRenderer());
        addListeners();
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    private void addListeners(){
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // locationToIndex returns the nearest row, so a press below the last row toggles
                // that row. It returns -1 only when the list is empty.
                int index = locationToIndex(e.getPoint());

                if (index != -1) {
                    JCheckBox checkbox = (JCheckBox)
                            getModel().getElementAt(index);
                    checkbox.setSelected(
                            !checkbox.isSelected());
                    repaint();
                }
            }
        });

        addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    int index = getSelectedIndex();

                    if (index != -1) {
                        JCheckBox checkbox = (JCheckBox)
                                getModel().getElementAt(index);
                        checkbox.setSelected(
                                !checkbox.isSelected());
                        repaint();
                    }
                }
            }
        });

    }

    protected class CheckBoxCellRenderer implements ListCellRenderer {
        @Override
        public Component getListCellRendererComponent(
                JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            // Returns the model's own checkbox after styling it with this list's colours, font and
            // enabled state. An element that is not a JCheckBox throws ClassCastException.
            JCheckBox checkbox = (JCheckBox) value;
            checkbox.setBackground(isSelected ?
                    getSelectionBackground() : getBackground());
            checkbox.setForeground(isSelected ?
                    getSelectionForeground() : getForeground());
            checkbox.setEnabled(isEnabled());
            checkbox.setFont(getFont());
            checkbox.setFocusPainted(false);
            checkbox.setBorderPainted(true);
            checkbox.setBorder(isSelected ?
                    UIManager.getBorder(
                            "List.focusCellHighlightBorder") : noFocusBorder);
            return checkbox;
        }
    }

}
