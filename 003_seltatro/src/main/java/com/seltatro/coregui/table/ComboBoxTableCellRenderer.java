package com.seltatro.coregui.table;

import java.awt.Component;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a table cell as a combo box holding the cell's value, to match a ComboBoxTableCellEditor
 * column.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class ComboBoxTableCellRenderer extends JComboBox implements TableCellRenderer {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // A new one-item model is set for every cell. DefaultComboBoxModel selects its first item,
        // so the box shows this cell's value.
        setModel(new DefaultComboBoxModel(new Object[] {value}));
        // Colors follow the table's selection state, so a selected row looks the same across all
        // its cells.
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        return this;
    }
}
