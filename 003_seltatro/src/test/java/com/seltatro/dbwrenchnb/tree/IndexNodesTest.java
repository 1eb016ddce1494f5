/*
 * Opens the sample design in the explorer, adds an index to Car and a unique constraint to Engine
 * through the Add popup of their folders, and checks the model. In the editor dialog it sets a
 * name, then moves columns from the available list with pickColumns before pressing OK. Each item
 * is then removed through its node's Remove, and the model's list must be empty afterwards.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.press;
import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.DataGen;

import java.awt.Window;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;
import org.openide.nodes.Node;

/**
 * Indexes and unique constraints of a table: added through the Add of their folder in the Database
 * Explorer, picking the columns in the editor, and removed through Remove of their node.
 */
public class IndexNodesTest extends ExplorerApp {

    /**
     * Each name is matched against the available list, by name for a Column and directly
     * otherwise; the last match is selected. btnToLeft is pressed once per name, so "Make",
     * "Model" moves them in that order.
     */
    private static void pickColumns(Window dlg, String... columns) {
        JList<?> available = find(dlg, "lstRight");
        for (String column : columns) {
            for (int i = 0; i < available.getModel().getSize(); i++) {
                Object item = available.getModel().getElementAt(i);
                if (column.equals(item instanceof Column ? ((Column) item).getName() : item)) {
                    available.setSelectedIndex(i);
                }
            }
            // Moving each column before the next lookup means the scan always reads the list as it
            // is after the last move.
            press(dlg, "btnToLeft");
        }
    }

    @Test
    public void addAndRemoveAnIndex() throws Exception {
        Database db = DataGen.getDatabaseData();
        Table car = db.getSchema("schemaA").getTable("Car");
        Node carNode = node(open(db), "Schemas", "schemaA", "Tables", "Car");

        UserAction.start(popup(node(carNode, "Indexes"), "Add")).answer("btnOk", dlg -> {
            type(dlg, "txtName", "idxMakeModel");
            pickColumns(dlg, "Make", "Model");
        }).finish();
        // The columns keep the order in which they were picked.
        assertEquals("[Make, Model]", car.getIndex("idxMakeModel").getIndexColumnNames().toString());

        UserAction.start(popup(node(carNode, "Indexes", "idxMakeModel"), "Remove")).finish();
        assertTrue(car.getIndexes().isEmpty());
        assertEquals("Indexes (0)", node(carNode, "Indexes").getDisplayName());
    }

    @Test
    public void addAndRemoveAUniqueConstraint() throws Exception {
        Database db = DataGen.getDatabaseData();
        Table engine = db.getSchema("schemaA").getTable("Engine");
        Node engineNode = node(open(db), "Schemas", "schemaA", "Tables", "Engine");

        UserAction.start(popup(node(engineNode, "Unique Constraints"), "Add")).answer("btnOk", dlg -> {
            // The unique constraint dialog's name goes into the first text field found, not into a
            // named one.
            find(dlg, JTextField.class).setText("uqEngineName");
            pickColumns(dlg, "Name");
        }).finish();
        assertEquals("Name", engine.getUniqueConstraint("uqEngineName").getColumnsCsv());
        // Fails through node's assertion if the new constraint's node is missing from the tree.
        node(engineNode, "Unique Constraints", "uqEngineName");

        UserAction.start(popup(node(engineNode, "Unique Constraints", "uqEngineName"), "Remove")).finish();
        assertTrue(engine.getUniqueConstraints().isEmpty());
    }
}
