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
        nonEditableColumnIndexes_ = indexes;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return editable_ && !nonEditableColumnIndexes_.contains(Integer.valueOf(column));
    }
}
