/*
 * Holds table data matrices in one process-wide map keyed by string, shared through getInstance.
 * removeTblData deletes by the table's dot-notation name, so only entries stored under exactly
 * that key are affected; clear drops every entry.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.object.Table;

import java.util.HashMap;
import java.util.Map;

public class TableDataStore {
    private static TableDataStore instance__ = new TableDataStore();
    private Map<String, Object[][]> dataMap_ = new HashMap();

    private TableDataStore() {
    }

    public static TableDataStore getInstance() {
        return instance__;
    }

    public void setData(String key, Object[][] data) {
        dataMap_.put(key, data);
    }

    public Object[][] getData(String key) {
        return dataMap_.get(key);
    }

    public void removeTblData(Table tbl) {
        String dotNote = tbl.getDotNote();
        if (dataMap_.containsKey(dotNote) == true) {
            dataMap_.remove(dotNote);
        }
    }

    public void clear() {
        this.dataMap_.clear();
    }
}
