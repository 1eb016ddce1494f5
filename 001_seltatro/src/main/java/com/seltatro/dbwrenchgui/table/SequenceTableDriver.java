/*
 * Presents a schema's sequences as rows of name, increment, comment and ID, and creates a new
 * sequence from an edited row after validating it. The Increment cell is read-only in the grid,
 * but its value still reaches buildObject through the row map. Editing a single sequence goes
 * through the panel from getDataEditor, opened on that sequence or on the schema when none is
 * selected.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SequenceTableDriver implements ITableDriver {
    private Schema schema_;
    private String className_;

    public SequenceTableDriver(Schema schema) {
        schema_ = schema;
        className_ = Sequence.getClassName();
    }

    public Object[][] getDataMatrix() {
        Object[][] matrix =
                          new Object[schema_.size(className_)][ getHeaders().length];
        Sequence sequence;

        int row = 0;
        for (Iterator it = schema_.values(className_).iterator(); it.hasNext(); row++) {
            sequence = (Sequence) it.next();

            int col = 0;
            matrix[row][col++] = sequence.getName();
            // Increment is boxed as Integer since buildObject casts it back and reads it with
            // intValue.
            matrix[row][col++] = new Integer(sequence.getIncrement());
            matrix[row][col++] = sequence.getComment();
            matrix[row][col++] = sequence.getName();
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = { "Name", "Increment", "Comment", "ID" };
        return headers;
    }
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("Increment");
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
        Sequence newSequence = null;
        String nm = (String) data.get("Name");
        int incr = ((Integer) data.get("Increment")).intValue();
        // Name and increment are checked together; a failing check throws an Exception carrying
        // the check's detail, and no sequence is made.
        ITestResult result = Sequence.checkValues(nm, incr);
        if (!result.getPassed()) {
            throw new Exception(result.getDetail());
        }
        // The comment is taken from the row without a check, and the new object is returned
        // without being added to the schema here.
        newSequence = new Sequence(nm, incr, (String) data.get("Comment"));
        return newSequence;
    }

    public Collector getCollector() {
        return schema_;
    }
    public String getIdfClassName() {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf) {
        if (currentIdf != null) {
            return new SequenceEditPanel((Sequence) currentIdf);
        }
        return new SequenceEditPanel((Schema) schema_);
    }

    public String getDisplayName() {
        return schema_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        // With several schemas in the database, the schema name and a space lead the plural title;
        // otherwise it is the plain plural.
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
