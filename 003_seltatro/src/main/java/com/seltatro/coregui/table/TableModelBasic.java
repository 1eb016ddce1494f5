package com.seltatro.coregui.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * The table model of the grids: a DefaultTableModel whose cells can be made read-only, all at
 * once (setEditable) or by column (setNonEditableColumnIndexes, model indexes).
 */
@SuppressWarnings("serial")
public class TableModelBasic extends DefaultTableModel {
    private boolean editable_ = true;
    private List<Integer> nonEditableColumnIndexes_ = new ArrayList<Integer>();

    public TableModelBasic() {
        super();
    }

    public TableModelBasic(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    public void setEditable(boolean editable) {
        editable_ = editable;
    }

    public void setNonEditableColumnIndexes(List<Integer> indexes) {
        // The list is kept, not copied, so later changes by the caller apply. It must not be null,
        // since isCellEditable calls contains on it.
        nonEditableColumnIndexes_ = indexes;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // setEditable(false) overrides the column list: every cell is then read-only.
        return editable_ && !nonEditableColumnIndexes_.contains(Integer.valueOf(column));
    }

    /** The class of the column's value in the first row, so that Boolean cells show and edit as check boxes. */
    @Override
    public Class<?> getColumnClass(int column) {
        // An empty table, or a null in the first row, gives Object.class. The result can change as
        // rows are added or removed.
        Object value = getRowCount() > 0 ? getValueAt(0, column) : null;
        return value != null ? value.getClass() : Object.class;
    }
}
