/*
 * Table cell editor that edits its cell through the given combo box.
 */
package com.seltatro.coregui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

public final class ComboBoxTableCellEditor extends DefaultCellEditor {
    public ComboBoxTableCellEditor(JComboBox combo) {
        super(combo);
    }
}
