/*
 * The test takes a schema through add, rename and remove in the Database Explorer. After each step
 * it checks the model, the Schemas folder's label, and diagram A from the same sample data. The
 * diagram keys its glyphs as "schema.table", so a rename must carry the new schema name into those
 * keys, and a remove must drop them.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;

import org.junit.Test;
import org.openide.nodes.Node;

/**
 * Schemas in the Database Explorer: Add of the Schemas folder, Edit (rename) and Remove of a schema.
 */
public class SchemaNodesTest extends ExplorerApp {

    @Test
    public void addRenameAndRemoveASchema() throws Exception {
        // This sample also holds a diagram, and its glyph for schemaA.Car is used to follow the
        // rename and the remove.
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);
        Node root = open(db);

        UserAction.start(popup(node(root, "Schemas"), "Add")).answer("btnOk", dlg -> {
            type(dlg, "txtName", "sales");
            type(dlg, "txtComment", "orders and invoices");
        }).finish();
        assertEquals("orders and invoices", db.getSchema("sales").getComment());
        // The folder label carries the child count: schemaA plus the new "sales" gives 2.
        assertEquals("Schemas (2)", node(root, "Schemas").getDisplayName());

        UserAction.start(node(root, "Schemas", "schemaA").getPreferredAction())
                .answer("btnOk", dlg -> type(dlg, "txtName", "garage")).finish();
        // After the rename the old key is gone, while the tables, the foreign key to Engine and
        // the Car glyph all answer to "garage".
        assertFalse(db.getKeys(Schema.getClassName()).contains("schemaA"));
        Table car = db.getSchema("garage").getTable("Car");
        assertEquals("Engine", car.getForeignKey("fkEngineId").getParTbl().getName());
        assertNotNull(diagram.getGlyph("garage.Car"));

        // "Yes" confirms the removal prompt; there is nothing to fill in, hence null.
        UserAction.start(popup(node(root, "Schemas", "garage"), "Remove")).answer("Yes", null).finish();
        assertEquals("[sales]", db.getKeys(Schema.getClassName()).toString());
        assertEquals("Schemas (1)", node(root, "Schemas").getDisplayName());
        // Removing the schema also takes its tables' glyphs off the diagram, and the count falls
        // to 1 because only "sales" is left.
        assertNull(diagram.getGlyph("garage.Car"));
    }
}
