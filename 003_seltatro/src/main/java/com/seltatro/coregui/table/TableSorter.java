package com.seltatro.coregui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * A table model that shows the rows of another model sorted by one column. A click on a column
 * header sorts by that column: ascending, then descending, then back to the model's own order.
 * The comparator of a column is the one given for its name (setDbWrColumnComparatorMap, e.g. for
 * date columns whose text does not sort alphabetically), else the one given for the class of its
 * values (setColumnComparator), else the values' natural order, else their text.
 */
@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public class TableSorter extends AbstractTableModel {
    // The direction multiplies each comparison result: 1 keeps the order and -1 reverses it.
    private static final int DESCENDING = -1;
    private static final int NOT_SORTED = 0;
    private static final int ASCENDING = 1;

    private TableModel tableModel_;
    private JTableHeader tableHeader_;
    // -1 means no sort column.
    private int sortColumn_ = -1;
    private int direction_ = NOT_SORTED;
    /** View row to model row; null while the rows show in model order or must be sorted again. */
    private Integer[] viewToModel_;
    private final Map<Class, Comparator> classComparators_ = new HashMap<Class, Comparator>();
    // Keys are matched through String.valueOf, ignoring case, against the model's column names.
    private Map columnComparators_ = new HashMap();

    private final MouseAdapter headerListener_ = new MouseAdapter() {
        @Override
        public void mouseClicked(MouseEvent e) {
            // This is a view index, or -1 when the click is outside any column.
            int viewColumn = tableHeader_.columnAtPoint(e.getPoint());
            if (viewColumn >= 0) {
                // The model index is used because the user may have moved columns in the view.
                toggleSort(tableHeader_.getTable().convertColumnIndexToModel(viewColumn));
            }
        }
    };

    private final TableModelListener modelListener_ = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            // Any model change drops the row mapping. It is rebuilt at the next read.
            viewToModel_ = null;
            // HEADER_ROW means the columns changed. The sort is reset because the sort column may
            // no longer exist.
            if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
                sortColumn_ = -1;
                direction_ = NOT_SORTED;
                fireTableStructureChanged();
            } else {
                fireTableDataChanged();
            }
        }
    };

    public TableSorter() {
    }

    /** Shows the rows of this model; the sort column and direction are kept. */
    public void setTableModel(TableModel tableModel) {
        // Detaching the listener stops the old model's changes from refreshing this one.
        if (tableModel_ != null) {
            tableModel_.removeTableModelListener(modelListener_);
        }
        tableModel_ = tableModel;
        if (tableModel_ != null) {
            tableModel_.addTableModelListener(modelListener_);
        }
        viewToModel_ = null;
        fireTableStructureChanged();
    }

    /** Clicks on this header sort the rows. */
    public void setTableHeader(JTableHeader tableHeader) {
        if (tableHeader_ != null) {
            tableHeader_.removeMouseListener(headerListener_);
        }
        tableHeader_ = tableHeader;
        if (tableHeader_ != null) {
            tableHeader_.addMouseListener(headerListener_);
        }
    }

    public void setColumnComparator(Class type, Comparator comparator) {
        classComparators_.put(type, comparator);
        resort();
    }

    /** Comparators by column name; names match regardless of case. */
    public void setDbWrColumnComparatorMap(Map columnComparators) {
        columnComparators_ = columnComparators;
        resort();
    }

    private void setSortingStatus(int column, int direction) {
        sortColumn_ = column;
        direction_ = direction;
        resort();
    }

    private void toggleSort(int column) {
        // A click on a new column starts from NOT_SORTED, so its first sort is ascending.
        int direction = (column == sortColumn_) ? direction_ : NOT_SORTED;
        // NOT_SORTED -> ASCENDING -> DESCENDING -> NOT_SORTED
        direction = (direction == NOT_SORTED) ? ASCENDING : (direction == ASCENDING) ? DESCENDING : NOT_SORTED;
        setSortingStatus(column, direction);
    }

    private void resort() {
        // The mapping is rebuilt on the next getValueAt after listeners hear of the change. The
        // header is repainted so it reflects the new sort state.
        viewToModel_ = null;
        fireTableDataChanged();
        if (tableHeader_ != null) {
            tableHeader_.repaint();
        }
    }

    /** The model row shown at this view row. */
    private int modelIndex(int viewRow) {
        // When the sort column no longer exists in the model, the rows show in model order.
        if (direction_ == NOT_SORTED || sortColumn_ < 0 || sortColumn_ >= tableModel_.getColumnCount()) {
            return viewRow;
        }
        if (viewToModel_ == null) {
            Integer[] rows = new Integer[tableModel_.getRowCount()];
            for (int i = 0; i < rows.length; i++) {
                rows[i] = Integer.valueOf(i);
            }
            // A stable sort: equal rows keep the model's order.
            Arrays.sort(rows, new Comparator<Integer>() {
                public int compare(Integer row1, Integer row2) {
                    // Equal rows still give 0 under DESCENDING, so they keep model order in both
                    // directions.
                    return direction_ * compareRows(row1.intValue(), row2.intValue());
                }
            });
            viewToModel_ = rows;
        }
        // The mapping has as many rows as the model had when it was built. It is only valid after
        // the model has reported each change.
        return viewToModel_[viewRow].intValue();
    }

    private int compareRows(int row1, int row2) {
        Object o1 = tableModel_.getValueAt(row1, sortColumn_);
        Object o2 = tableModel_.getValueAt(row2, sortColumn_);
        if (o1 == null || o2 == null) {
            // nulls first
            return (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        }
        Comparator comparator = getComparator(o1, o2);
        if (comparator != null) {
            return comparator.compare(o1, o2);
        }
        // Values are compared directly only when both share a class. This avoids a
        // ClassCastException, for example between an Integer and a String.
        if (o1 instanceof Comparable && o1.getClass() == o2.getClass()) {
            return ((Comparable) o1).compareTo(o2);
        }
        // Text comparison is case-sensitive and character by character, so "10" sorts before "9".
        return o1.toString().compareTo(o2.toString());
    }

    private Comparator getComparator(Object o1, Object o2) {
        // A comparator given for the column name wins over one given for a class. If several keys
        // differ only by case, the first found in map order is used.
        String columnName = tableModel_.getColumnName(sortColumn_);
        for (Iterator it = columnComparators_.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry) it.next();
            if (String.valueOf(entry.getKey()).equalsIgnoreCase(columnName)) {
                return (Comparator) entry.getValue();
            }
        }
        // The declared column class is tried first, then the values' own class when both share it.
        Comparator comparator = classComparators_.get(tableModel_.getColumnClass(sortColumn_));
        if (comparator == null && o1.getClass() == o2.getClass()) {
            comparator = classComparators_.get(o1.getClass());
        }
        return comparator;
    }

    // ---------------------------- TableModel ----------------------------

    public int getRowCount() {
        return (tableModel_ == null) ? 0 : tableModel_.getRowCount();
    }

    public int getColumnCount() {
        return (tableModel_ == null) ? 0 : tableModel_.getColumnCount();
    }

    @Override
    public String getColumnName(int column) {
        // Columns pass through unchanged; only rows are reordered.
        return tableModel_.getColumnName(column);
    }

    @Override
    public Class getColumnClass(int column) {
        return tableModel_.getColumnClass(column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // The view row is converted to the model row before the model is asked.
        return tableModel_.isCellEditable(modelIndex(row), column);
    }

    public Object getValueAt(int row, int column) {
        return tableModel_.getValueAt(modelIndex(row), column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        tableModel_.setValueAt(value, modelIndex(row), column);
    }
}
