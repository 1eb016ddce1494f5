/*
 * Each test builds the sample design with its diagram, opens it in the explorer and drives popup
 * actions through UserAction, filling dialogs by their named controls. The first test removes
 * Car's fkEngineId, then adds fkCarEngine from Engine.EngineId through the panel. The second test
 * takes the diagram's commands at a point inside Engine's glyph and runs Add Quick Foreign Key,
 * picking Car. It then checks the new key and the diagram's links.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.seltatro.coregui.list.ComboListPanel;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.diagram.DataGenSketch;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.diagram.DiagramCmdBldr;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;

import javax.swing.JList;
import javax.swing.JMenuItem;

import org.junit.Test;
import org.openide.nodes.Node;

/**
 * Foreign keys: added through the foreign key panel of a table's Foreign Keys folder, added with
 * the diagram's Add Quick Foreign Key, and removed from the explorer.
 */
public class ForeignKeyNodesTest extends ExplorerApp {

    /**
     * The path is looked up again after each change, so every check reads the tree as it stands
     * then.
     */
    private static final String[] CAR = {"Schemas", "schemaA", "Tables", "Car"};

    @Test
    public void addThroughTheForeignKeyPanelAndRemove() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Table car = db.getSchema("schemaA").getTable("Car");
        Node root = open(db);

        // Remove is finished with no answer given, so no dialog is expected.
        UserAction.start(popup(node(node(root, CAR), "Foreign Keys", "fkEngineId"), "Remove")).finish();
        assertNull(car.getForeignKey("fkEngineId"));
        // The folder's display name carries its count, here down to 0.
        assertEquals("Foreign Keys (0)", node(node(root, CAR), "Foreign Keys").getDisplayName());

        UserAction.start(popup(node(node(root, CAR), "Foreign Keys"), "Add")).answer("btnOk", dlg -> {
            type(dlg, "txtName", "fkCarEngine");
            ComboListPanel parent = find(dlg, "parentPanel");
            ComboListPanel child = find(dlg, "childPanel");
            // The parent combo picks the table first, so the parent list can offer its EngineId;
            // btnAdd then pairs the parent and child columns selected.
            parent.getCombo().setSelectedItem("Engine");
            parent.getList().setSelectedValue("EngineId", false);
            child.getList().setSelectedValue("EngineId", false);
            ((AddRemovePanel) find(dlg, "addRemovePanel")).btnAdd.doClick(0);
        }).finish();
        ForeignKey fk = car.getForeignKey("fkCarEngine");
        assertEquals("Engine", fk.getParTbl().getName());
        // A single pair gives a single child column, "EngineId".
        assertEquals("EngineId", fk.getChildColumnsCsv());
        assertEquals("Foreign Keys (1)", node(node(root, CAR), "Foreign Keys").getDisplayName());
    }

    @Test
    public void addQuickForeignKeyOnTheDiagram() throws Exception {
        Database db = DataGenSketch.getDatabaseAndDiagramData();
        Table engine = db.getSchema("schemaA").getTable("Engine");
        open(db);
        Diagram diagram = db.getDiagram(DataGenSketch.DIAGRAM_A_NAME);

        // Stays null if no menu item has that text; if several match, the last one wins.
        JMenuItem quickFk = null;
        // Offset by 10 on both axes from Engine's position, so the point falls inside the Engine
        // glyph.
        Point inEngine = new Point(DataGenSketch.ENGINE_X + 10, DataGenSketch.ENGINE_Y + 10);
        for (Object item : new DiagramCmdBldr(diagram).getCommands(inEngine)) {
            if (item instanceof JMenuItem && "Add Quick Foreign Key".equals(((JMenuItem) item).getText())) {
                quickFk = (JMenuItem) item;
            }
        }
        UserAction.start(quickFk.getAction()).answer("btnOk", dlg -> {
            JList tables = find(dlg, "lstTables");
            tables.setSelectedValue("Car", false);
        }).finish();

        // The new key is taken as the first in Engine's list. Its child column must exist in
        // Engine, and the diagram is expected to hold two links.
        ForeignKey fk = engine.getForeignKeys().get(0);
        assertEquals("Car", fk.getParTbl().getName());
        assertNotNull(engine.getColumn(fk.getChildColumnsCsv()));
        assertEquals(2, diagram.getLinkGlyphs().size());
    }
}
