/*
 * Keeps one process-wide map from each table's getDotNote key to its data matrix. Tables with the
 * same key share an entry, setData replaces any earlier matrix, and getData returns null for a
 * table never stored.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.object.Table;

import java.util.HashMap;
import java.util.Map;

public class TableDataStore {
    private static TableDataStore instance__ = new TableDataStore();
    private Map<String, Object[][]> dataMap_ = new HashMap<String, Object[][]>();
    private TableDataStore() { }
    public static TableDataStore getInstance() {
        return instance__;
    }

    public void setData(Table table, Object[][] data) {
        dataMap_.put(table.getDotNote(), data);
    }
    public Object[][] getData(Table table) {
        return dataMap_.get(table.getDotNote());
    }

    public void removeTblData(Table tbl) {
        String dotNote = tbl.getDotNote();
        if (dataMap_.containsKey(dotNote)) {
            dataMap_.remove(dotNote);
        }
    }

    public void clear() {
        dataMap_.clear();
    }
}
