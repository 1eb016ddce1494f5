/*
 * Moves column order between a Table and a sort panel that works with display strings.
 * getSortedColDescs turns the table's columns into names tagged " (PK)" or " (FK)". setSortedDescs
 * strips those tags, looks each name up in the table and hands the list back as the table's sorted
 * list. Foreign key column names are refreshed at the start of each getSortedColDescs call and
 * then read by appendKeyInfo. getPreferredBounds sizes the panel from the font size and column
 * count.
 */
package com.seltatro.dbwrench.object;

import java.awt.Font;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Controller for table column sorting.
 */
public final class ColumnSortPanelCtrl {
    private Database db_;
    private Table table_;
    private List fkColumnNames_;
    private final String mapName_ = Column.getClassName();

    public static final int PREFERRED_WIDTH = 360;
    public static final int MAX_HEIGHT = 800;

    /**
     * A null database or table only prints a message and construction carries on. A null table
     * then fails on later calls, while a null database just yields no FK tags.
     */
    public ColumnSortPanelCtrl(Database db, Table table) {
      if (db == null) {
          System.out.println(
                  "ColumnSortPanelCtrl.db can not be null");
      }
      
      if (table == null) {
          System.out.println(
                  "ColumnSortPanelCtrl.table can not be null");
      }
        db_ = db;
        table_ = table;
    }

    public Table getTable() {
        return table_;
    }
    
    private void setSortedList(List sortedList) {
        table_.setSortedList(sortedList);
    }
    
    public void setUseManualSort(boolean useManualSort) {
        table_.setUseManualSort(useManualSort);
    }
    
    public boolean getUseManualSort() {
        return table_.getUseManualSort();
    }
    
    public void setSortedDescs(List sortedDescs) {
        List sortedColumns = new ArrayList();
        
        Iterator it = sortedDescs.iterator();
        while (it.hasNext()) {
            String desc = (String)it.next();
            // Strip the key info suffix, e.g. " (PK)".
            int idx = desc.indexOf(" (");
            // "ID (PK) (FK)" becomes "ID". A column name that itself contains " (" would be cut at
            // that point too.
            String colName = (idx < 0) ? desc : desc.substring(0, idx);
            Column column = table_.getColumn(colName);
            sortedColumns.add(column);
        }
        setSortedList(sortedColumns);
    }
    
    public List getSortedColDescs() {
        List sortedDescs = new ArrayList();
        // Must be filled before appendKeyInfo runs, since that method reads the list and would hit
        // null if getSortedColDescs had never been called.
        fkColumnNames_ = getFkColumnNames();
        
        Iterator it = table_.values(mapName_).iterator();
        while (it.hasNext()) {
            Column column = (Column)it.next();
            StringBuffer sbDesc = new StringBuffer(column.getName());
            appendKeyInfo(column, sbDesc);
            sortedDescs.add(sbDesc.toString());
        }
        
        return sortedDescs;
    }

    private void appendKeyInfo(Column column, StringBuffer sbDesc) {
        String colName = column.getName();
        PrimaryKey pk = table_.getPrimaryKey();
        if ((pk != null) && pk.containsColumnName(colName)) {
            sbDesc.append(" (PK)");
        }
        
        if (fkColumnNames_.contains(colName)) {
            sbDesc.append(" (FK)");
        }
    }
    
    private List getFkColumnNames() {
        List fkColumns = new ArrayList();
        
        if (db_ != null) {
            // Gathers the child columns of every foreign key the database's FK utility returns for
            // this table, with 1 as its second argument; entries are matched against column names.
            List fks = db_.getFkUtil().getFksForTable(table_, 1);
            Iterator it = fks.iterator();
            while (it.hasNext()) {
                ForeignKey fk = (ForeignKey)it.next();
                fkColumns.addAll(fk.getChildColumnsOld());
            }
        }
        
        return fkColumns;
    }
    
    public Rectangle getPreferredBounds(Font font) {
        int fontSz = font.getSize();
        
        // Base metrics for the expected font size.
        int expectedFontSiz = 11;
        int lineHeight = 24;
        int textHeight = 16;
        
        // Only larger fonts grow the metrics. Font size 13 gives a difference of 2, so lineHeight
        // becomes 28 and textHeight becomes 20; smaller fonts keep 24 and 16.
        if (fontSz > expectedFontSiz) {
            int diffSz = fontSz - expectedFontSiz;
            lineHeight += 2*diffSz;
            textHeight += 2*diffSz;
        }
        
        int columnCount = table_.size(mapName_);
        // With font 13 and 10 columns: 14*28 + 12*20 = 632, under the 800 cap, so the rectangle is
        // 360 by 632.
        int height = 14*lineHeight + (columnCount + 2)*textHeight;

        if (height > MAX_HEIGHT) {
            height = MAX_HEIGHT;
        }
        
        return new Rectangle(PREFERRED_WIDTH, height);
    }
}
