/*
 * Fills a grid with a schema's stored procedures, one row of name, source, comment and ID each,
 * and builds a new procedure from an edited row. Only Comment can be edited in the grid; the
 * source stays hidden and is passed back unchanged through the row map. getDataEditor opens the
 * procedure panel on the selected procedure, or on the schema when none is chosen.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ProcTableDriver implements ITableDriver {
    private Schema schema_;
    private String className_;

    public ProcTableDriver(Schema schema) {
        schema_ = schema;
        className_ = Proc.getClassName();
    }

    public Object[][] getDataMatrix() {
        Object[][] matrix =
                                              new Object[schema_.size(className_)][ getHeaders().length];
        Proc proc;

        int row = 0;
        // The row index is advanced by the loop header after each procedure's cells are written.
        for (Iterator it = schema_.values(className_).iterator(); it.hasNext(); row++) {
            proc = (Proc) it.next();

            int col = 0;
            matrix[row][col++] = proc.getName();
            matrix[row][col++] = proc.getSrc();
            matrix[row][col++] = proc.getComment();
            // A second copy of the name fills the hidden ID column, kept apart from the visible
            // Name cell.
            matrix[row][col++] = proc.getName();
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = { "Name", "Src", "Comment", "ID" };
        return headers;
    }
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("Src"); list.add("Name"); list.add("ID");
        return list;
    }
    public List getHiddenColumns() {
        List list = new ArrayList();
        list.add("Src"); list.add("ID");
        return list;
    }
    public int getViewPortRows() {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception {
        Proc newProc = null;
        // The constructor takes source first, then comment, then name, the reverse of the grid's
        // order.
        newProc = new Proc((String) data.get("Src"),
              (String) data.get("Comment"),
              (String) data.get("Name"));
        return newProc;
    }

    public Collector getCollector() {
        return schema_;
    }
    public String getIdfClassName() {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf) {
        if (currentIdf != null) {
            return new ProcEditPanel((Proc) currentIdf);
        }
        return new ProcEditPanel((Schema) schema_);
    }

    public String getDisplayName() {
        return schema_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        // When the database has several schemas the title is prefixed by the schema name and a
        // space, so schema sales gives "sales " followed by the plural; otherwise there is no
        // prefix.
        String schPrefix =
            schema_.getDbHasManySchemas() ? schema_.getName() + " " : "";
        return schPrefix + schema_.getDisplayPlural(className_);
    }
    public Map getCustomCellRenderers() {
        return new HashMap();
    }
    public Map getCustomCellEditors() {
        return new HashMap();
    }

}
