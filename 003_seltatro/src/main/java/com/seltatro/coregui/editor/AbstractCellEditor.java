package com.seltatro.coregui.editor;

import javax.swing.table.TableCellEditor;

/**
 * Base of the table cell editors of this package that show a component in the cell without
 * changing the cell's value: ending the edit cancels it, so the table keeps the value it had.
 */
@SuppressWarnings("serial")
public abstract class AbstractCellEditor extends javax.swing.AbstractCellEditor implements TableCellEditor {

    @Override
    public boolean stopCellEditing() {
        // A cancelled edit makes the table drop the editor without calling setValueAt, so the cell
        // keeps its value.
        cancelCellEditing();
        return true;
    }

    /** Not read by the table, since an edit always ends as cancelled. */
    public Object getCellEditorValue() {
        return null;
    }
}
