/*
 * Builds the Columns grid of the sample Car table as a TablePanel over a ColumnTableDriver. It
 * finds the CarId row and checks that the Nulls cell renders as a check box. It then opens the
 * Auto Num. cell for editing and clicks its check box to see the column in the model change.
 */
package com.seltatro.dbwrenchgui.table;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.DataGen;

import javax.swing.JCheckBox;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The Columns grid of a table shows its flags as check boxes, and ticking Auto Num. sets the
 * column's auto numbering.
 */
public class ColumnGridTest extends StartedApp {

    @Test
    public void ticksAutoNumber() {
        Table table = DataGen.getDatabaseData().getSchema("schemaA").getTable("Car");
        TablePanel panel = new TablePanel(new ColumnTableDriver(table));
        JTable grid = UserAction.find(panel, "table");
        int row = 0;
        // Columns are found by header text. The loop walks rows until the Name cell equals the
        // CarId name.
        while (!DataGen.CAR_ID_NM.equals(grid.getValueAt(row, grid.getColumnModel().getColumnIndex("Name")))) {
            row++;
        }
        int nulls = grid.getColumnModel().getColumnIndex("Nulls");
        assertTrue(grid.prepareRenderer(grid.getCellRenderer(row, nulls), row, nulls) instanceof JCheckBox);
        assertFalse(table.getColumn(DataGen.CAR_ID_NM).getAutoNumber());

        // editCellAt returns true only if the cell is editable; the editor component is then a
        // check box.
        assertTrue(grid.editCellAt(row, grid.getColumnModel().getColumnIndex("Auto Num.")));
        ((JCheckBox) grid.getEditorComponent()).doClick();

        // The click changes the value from false to true.
        assertTrue(table.getColumn(DataGen.CAR_ID_NM).getAutoNumber());
    }
}
