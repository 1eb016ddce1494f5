/*
 * Lists the notes of a diagram as grid rows of ID, text and origin coordinates, and rebuilds a
 * note from such a row. Every column is read-only in the grid and only Text is visible, so changes
 * are made through the note panel from getDataEditor, which receives the diagram too. The diagram
 * doubles as the collector the grid reads from.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.panel.NoteEditPanel;

import java.awt.Point;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NoteTableDriver implements ITableDriver {
    private Diagram diagram_;
    private String className_;

    public NoteTableDriver(Diagram diagram) {
        className_ = Note.getClassName();
        diagram_ = diagram;
    }

    public Object[][] getDataMatrix() {
        Object[][] matrix =
          new Object[diagram_.size(className_)][ getHeaders().length ];
        Note note;

        int row = 0;
        // The row counter advances in the loop header, so each pass fills the next row after
        // writing its four cells.
        for (Iterator it = diagram_.values(className_).iterator(); it.hasNext(); row++) {
            note = (Note) it.next();

            int col = 0;
            matrix[row][col++] = note.getName();
            matrix[row][col++] = note.getText();
            // Origin coordinates are boxed as Integer so buildObject can cast them back; a note at
            // (40, 120) gives X 40 and Y 120.
            matrix[row][col++] = new Integer(note.getOrigin().x);
            matrix[row][col++] = new Integer(note.getOrigin().y);
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = { "ID", "Text", "X", "Y" };
        return headers;
    }
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("ID"); list.add("Text");
        list.add("X"); list.add("Y");
        return list;
    }
    public List getHiddenColumns() {
        List list = new ArrayList();
        list.add("ID");
        list.add("X");
        list.add("Y");
        return list;
    }
    public int getViewPortRows() {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception {
        Note newNote = null;
        String nm = (String) data.get("Name");
        String text = (String) data.get("Text");
        int x = ((Integer) data.get("X")).intValue();
        int y = ((Integer) data.get("Y")).intValue();
        // A new Point is made from the two cells, so the note gets its own point rather than one
        // held in the row data.
        Point origin = new Point(x, y);
        newNote = new Note(text, origin);
        return newNote;
    }

    public Collector getCollector() {
        return diagram_;
    }
    public String getIdfClassName() {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf) {
        if (currentIdf != null) {
            return new NoteEditPanel((Note) currentIdf, diagram_);
        }
        // With no note selected the panel gets a null note and only the diagram.
        return new NoteEditPanel((Note) null, diagram_);
    }

    public String getDisplayName() {
        return diagram_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        return diagram_.getDisplayPlural(className_);
    }
    public Map getCustomCellRenderers() {
        return new HashMap();
    }
    public Map getCustomCellEditors() {
        return new HashMap();
    }

}
