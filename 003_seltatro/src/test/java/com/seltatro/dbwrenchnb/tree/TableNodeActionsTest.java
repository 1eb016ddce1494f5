/*
 * The tests drive table commands from the explorer's node menus on the sample DataGen database and
 * check the model afterwards. tableAction finds a table node under TABLES of the current root and
 * picks one of its menu actions by label. columnNames turns a table's columns into their names in
 * order, so asserts can compare both content and order. Remove acts on the explorer's whole
 * selection, so that test selects two nodes first and clears the selection at the end. The Change
 * Schema test then opens a Table Transfer window and reads its grid for the move.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchnb.tree.node.IIdentifiableNode;
import com.seltatro.dbwrenchnb.tree.panel.DbExpTopComponent;
import com.seltatro.nb8.topComponent.view.TableTransferTopComponent;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;
import org.openide.nodes.Node;

/**
 * The table commands of the Database Explorer: Remove of several selected objects, Clone Table,
 * Sort Columns and Change Schema (which the Table Transfer window then lists).
 */
public class TableNodeActionsTest extends ExplorerApp {

    /**
     * This is the path from the root to a schema's Tables folder; tableAction appends the table
     * name to it.
     */
    private static final String[] TABLES = {"Schemas", "schemaA", "Tables"};

    private static Action tableAction(String table, String label) {
        return action(((IIdentifiableNode) node(node(root(), TABLES), table)).getSingleSelectionActions(), label);
    }

    /**
     * The list keeps the column order, which the Sort Columns and Clone Table checks depend on.
     */
    private static List<String> columnNames(Table table) {
        List<String> nms = new ArrayList<>();
        for (Column col : table.getColumns()) {
            nms.add(col.getName());
        }
        return nms;
    }

    @Test
    public void removeSelectedTableAndView() throws Exception {
        Database db = DataGen.getDatabaseData();
        Schema sch = db.getSchema("schemaA");
        // The view is added to the model before open, so the explorer already shows it under
        // Views.
        sch.add(new View("vwCar", "SELECT \"Make\" FROM \"Car\""));
        Node root = open(db);
        Node car = node(root, "Schemas", "schemaA", "Tables", "Car");
        Node view = node(root, "Schemas", "schemaA", "Views", "vwCar");

        // The explorer is opened and made active with both nodes selected, so the Remove from
        // Car's popup applies to the whole selection.
        DbExpTopComponent explorer = DbExpTopComponent.getDefault();
        UserAction.onEdt(() -> {
            explorer.open();
            explorer.requestActive();
            explorer.getExplorerManager().setSelectedNodes(new Node[] {car, view});
        });
        UserAction.run(popup(car, "Remove"));

        // Only Engine is left, which shows that Car was removed along with the view.
        assertEquals("[Engine]", sch.getKeys(Table.getClassName()).toString());
        assertFalse(sch.getKeys(View.getClassName()).contains("vwCar"));
        // This clears the selection on the shared default explorer so it does not carry into later
        // tests.
        UserAction.onEdt(() -> explorer.getExplorerManager().setSelectedNodes(new Node[0]));
    }

    @Test
    public void cloneTable() throws Exception {
        Database db = DataGen.getDatabaseData();
        Schema sch = db.getSchema("schemaA");
        open(db);

        // Pressing "btnOk" without changes accepts the dialog's defaults, which name the copy
        // "Car_dup".
        UserAction.start(tableAction("Car", "Clone Table")).answer("btnOk", null).finish();

        Table dup = sch.getTable("Car_dup");
        assertEquals(columnNames(sch.getTable("Car")), columnNames(dup));
        assertEquals("[CarId]", dup.getPrimaryKey().getKeyColumnNames().toString());
        assertNotSame(sch.getTable("Car").getColumn("Make"), dup.getColumn("Make"));
        // Finding the node is the check: the lookup is expected to fail if the explorer does not
        // list the clone.
        node(root(), "Schemas", "schemaA", "Tables", "Car_dup");
    }

    @Test
    public void sortColumns() throws Exception {
        Database db = DataGen.getDatabaseData();
        Table car = db.getSchema("schemaA").getTable("Car");
        open(db);

        UserAction.start(tableAction("Car", "Sort Columns")).answer("btnOk", dlg -> {
            ((JList<?>) find(dlg, "lstColumns")).setSelectedIndex(3);
            press(dlg, "Up");
            press(dlg, "Up");
        }).finish();

        assertEquals("[CarId, EngineId, Make, Model]", columnNames(car).toString());
    }

    @Test
    public void changeSchemaIsListedInTheTransferHistory() throws Exception {
        Database db = DataGen.getDatabaseData();
        // A second schema is needed as the target of the move.
        db.add(new Schema("sales"));
        open(db);

        UserAction.start(tableAction("Car", "Change Schema")).answer("btnOk",
                dlg -> ((JComboBox<?>) find(dlg, "cboNewSchema")).setSelectedItem("sales")).finish();

        Table car = db.getSchema("sales").getTable("Car");
        assertEquals("[Engine]", db.getSchema("schemaA").getKeys(Table.getClassName()).toString());
        // The foreign key still reaches Engine although the two tables now sit in different
        // schemas.
        assertEquals("Engine", car.getForeignKey(DataGen.FK_ENGINE_NM).getParTbl().getName());
        node(root(), "Schemas", "sales", "Tables", "Car");

        UserAction.onEdt(() -> {
            // The window is filtered by Car's schema-bracket text, and its grid holds one move:
            // column 1 is the old schema and column 2 the table.
            TableTransferTopComponent transfers = new TableTransferTopComponent();
            ((JComboBox<?>) find(transfers, "cboObj")).setSelectedItem(car.getSchemaBracket());
            JTable grid = find(transfers, "transfersGrid");
            assertEquals(1, grid.getRowCount());
            assertEquals("schemaA", grid.getValueAt(0, 1));
            assertEquals("Car", grid.getValueAt(0, 2));
        });
    }
}
