package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.interfaces.Identifiable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The columns of a table by name (case ignored). The columns keep the order the user gave them
 * (manual sort: the order of adding, moves and sorted lists); else they come by name. Key sets,
 * values and entries are copies in that order.
 */
final class ColumnMap extends AbstractMap {

    /** The columns in the user's order. */
    private final List<Column> columns_ = new ArrayList<>();
    /**
     * False means listings come sorted by name; setColumnPostion turns it on.
     */
    private boolean useManualSort_ = false;

    /**
     * A linear search that ignores case; a key that is not a String is never found.
     */
    private int indexOf(Object key) {
        if (key instanceof String) {
            for (int i = 0; i < columns_.size(); i++) {
                if (columns_.get(i).getName().equalsIgnoreCase((String) key)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private List<Column> getOrdered() {
        // Sorts a copy, so columns_ keeps the user's order even while name order is shown.
        List<Column> ordered = new ArrayList<>(columns_);
        if (!useManualSort_) {
            Collections.sort(ordered, new Comparator<Column>() {
                @Override
                public int compare(Column colA, Column colB) {
                    return String.CASE_INSENSITIVE_ORDER.compare(colA.getName(), colB.getName());
                }
            });
        }
        return ordered;
    }

    @Override
    public Set entrySet() {
        // A LinkedHashSet keeps the order of getOrdered; changes to the set do not reach the map.
        Set entries = new LinkedHashSet();
        for (Column col : getOrdered()) {
            entries.add(new SimpleImmutableEntry(col.getName(), col));
        }
        return entries;
    }

    @Override
    public boolean containsKey(Object key) {
        return indexOf(key) >= 0;
    }

    @Override
    public Object get(Object key) {
        int idx = indexOf(key);
        return idx >= 0 ? columns_.get(idx) : null;
    }

    /** A column of the same name keeps its place; a new one goes last. */
    @Override
    public Object put(Object key, Object value) {
        int idx = indexOf(key);
        if (idx >= 0) {
            return columns_.set(idx, (Column) value);
        }
        columns_.add((Column) value);
        return null;
    }

    @Override
    public Object remove(Object key) {
        int idx = indexOf(key);
        return idx >= 0 ? columns_.remove(idx) : null;
    }

    @Override
    public int size() {
        return columns_.size();
    }

    @Override
    public void clear() {
        columns_.clear();
    }

    /** Puts the new column in the place of the old one (a rename or a change keeps the position). */
    public void updateIdf(Identifiable oldIdf, Identifiable newIdf) {
        int idx = indexOf(oldIdf.getName());
        if (idx >= 0) {
            columns_.set(idx, (Column) newIdf);
        } else {
            columns_.add((Column) newIdf);
        }
    }

    /** Moves the column to the position in the user's order; the table then keeps that order. */
    public void setColumnPostion(Column column, int newPos) {
        int idx = indexOf(column.getName());
        if (idx < 0) {
            return;
        }
        Column col = columns_.remove(idx);
        // Clamped to the list after the removal: with 4 columns, 10 puts the column last (3) and
        // -2 puts it first (0).
        int pos = Math.max(0, Math.min(newPos, columns_.size()));
        columns_.add(pos, col);
        useManualSort_ = true;
    }

    /** Orders the columns as in the list; columns not in it follow in their present order. */
    public void setSortedList(List sortedList) {
        List<Column> sorted = new ArrayList<>();
        for (Iterator it = sortedList.iterator(); it.hasNext();) {
            Object obj = it.next();
            // Entries may be columns or names; unknown names and repeats are skipped.
            int idx = indexOf(obj instanceof Column ? ((Column) obj).getName() : obj);
            if (idx >= 0 && !sorted.contains(columns_.get(idx))) {
                sorted.add(columns_.get(idx));
            }
        }
        for (Column col : columns_) {
            if (!sorted.contains(col)) {
                sorted.add(col);
            }
        }
        // Only columns_ changes here; listings show this order only while manual sort is on.
        columns_.clear();
        columns_.addAll(sorted);
    }

    public void setUseManualSort(boolean useManualSort) {
        useManualSort_ = useManualSort;
    }

    public boolean getUseManualSort() {
        return useManualSort_;
    }
}
