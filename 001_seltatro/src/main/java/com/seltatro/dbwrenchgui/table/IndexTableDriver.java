/*
 * Supplies a grid with one row per index of a table, taken from the collector under the index
 * class name, and turns an edited row back into an index. The row's hidden ID column holds the
 * index name as it was when the grid was filled, so buildObject can find the existing index and
 * carry its column list over, since the Columns cell cannot be edited. Editing in a separate panel
 * goes through getDataEditor, which needs the collector to be a Table.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.IndexEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class IndexTableDriver implements ITableDriver {
    private Collector collector_;
    private String className_;

    public IndexTableDriver(Table table) {
        setCollector(table);
        className_ = Index.getClassName();
    }

    /**
     * Any Collector is accepted here, but getDataEditor casts it to Table, so a collector of
     * another kind makes that call throw ClassCastException.
     */
    public void setCollector(Collector collector) {
        collector_ = collector;
    }

    public Object[][] getDataMatrix() {
        // Rows come from size and columns from the header count, so the loop below relies on
        // values returning exactly size items.
        Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
        Index index;
        int row = 0;
        for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
            index = (Index) it.next();
            int col = 0;
            matrix[row][col++] = index.getName();
            matrix[row][col++] = index.getColumnsCsv();
            matrix[row][col++] = new Boolean(index.getUnique());
            matrix[row][col++] = new Boolean(index.getClusteredFlag());
            // The name is written twice: the first copy may be edited, while this one stays as the
            // lookup key for buildObject.
            matrix[row][col++] = index.getName();
            row++;
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = { "Name", "Columns", "Unique", "Clustered", "ID" };
        return headers;
    }
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("Columns");
        list.add("ID");
        return list;
    }
    public List getHiddenColumns() {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }
    public int getViewPortRows() {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception {
        String id = (String) data.get("ID");
        Index oldIndex = (Index) collector_.get(className_, id);
        // Columns are taken from the stored index, not from the row, because the row's Columns
        // cell is read-only text.
        List columnNames = oldIndex.getColumns();

        Index newIndex = null;
            newIndex = new Index(
                    (String) data.get("Name"),
                    columnNames,
                    ((Boolean) data.get("Clustered")).booleanValue(),
                    ((Boolean) data.get("Unique")).booleanValue());
        return newIndex;
    }

    public Collector getCollector() {
        return collector_;
    }

    public String getIdfClassName() {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf) {
        return new IndexEditPanel((Index)currentIdf, (Table)collector_);
    }

    public String getDisplayName() {
        return collector_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        return collector_.getDisplayPlural(className_);
    }
    public Map getCustomCellRenderers() {
        return new HashMap();
    }
    public Map getCustomCellEditors() {
        return new HashMap();
    }

}
