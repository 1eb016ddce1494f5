/*
 * Builds a ResultsGridPanel from a two-dimensional result array and reads its table, row label and
 * text area back by component name; changing an option on the same BasicOptionMgrSvr afterwards
 * must change what the table shows.
 */
package com.seltatro.coregui.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.option.IOptionMgrSvr;
import com.seltatro.coregui.option.BasicOptionMgrSvr;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * Showing the result of a SQL query in the results window: a grid of the rows under the column
 * names, the same as text, and the row count.
 */
public class ResultsGridPanelTest {

    /**
     * Depth-first search by component name: returns the first match in child order, or null if
     * none; every Swing component is a Container, so the whole tree is searched.
     */
    private static Component find(Container parent, String name) {
        for (Component comp : parent.getComponents()) {
            if (name.equals(comp.getName())) {
                return comp;
            }
            if (comp instanceof Container) {
                Component found = find((Container) comp, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void resultShowsAsGridAndTextWithNullsAsOptionSays() {
        // The first row holds the column names, so two data rows remain.
        Object[][] result = {
            {"id", "name"},
            {"1", "anna"},
            {"2", null},
        };
        BasicOptionMgrSvr options = new BasicOptionMgrSvr();
        ResultsGridPanel panel = new ResultsGridPanel(options, new DbDataResult(true, result, false));

        JTable table = (JTable) find(panel, "table");
        assertEquals(2, table.getRowCount());
        assertEquals("name", table.getColumnName(1));
        assertEquals("anna", table.getValueAt(0, 1));
        assertEquals("NULL", table.getValueAt(1, 1));
        assertEquals("Rows: 2", ((JLabel) find(panel, "rowStatusLabel")).getText());
        String text = ((JTextArea) find(panel, "dataTextBox")).getText();
        assertTrue(text, text.startsWith("id") && text.contains("anna") && text.contains("NULL"));

        // the "show null as blank" option redraws the shown result at once
        options.getOptionMgr(IOptionMgrSvr.RESULT_GRID_OPTION_MGR).setBoolValue("results.null.as.blank", true);
        // Looked up again in case the panel replaced the table when redrawing.
        table = (JTable) find(panel, "table");
        // The null cell now shows empty text while the other cells keep their values.
        assertEquals("", table.getValueAt(1, 1));
        assertEquals("anna", table.getValueAt(0, 1));
    }
}
