/*
 * design(name) gives each test its own database, and open shows it in the explorer. An Add popup
 * or a node's preferred action opens an editor panel, and editor(Class) finds that panel. write
 * fills the name and SQL on the EDT and then runs SaveDb, which commits the editor into the model.
 * Only after that do the asserts read the view SQL, the procedure source, or the trigger's SQL and
 * flags.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.press;
import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchnb.action.db.SaveDb;

import java.awt.Container;

import org.junit.Test;
import org.openide.nodes.Node;

/**
 * Views, procedures and triggers are written in an editor window opened from their folder (or
 * node) in the Database Explorer; File › Save commits the editor, and the model object keeps the
 * SQL body typed.
 */
public class SqlBodyEditorsTest extends ExplorerApp {

    /**
     * The bodies contain quotes, newlines and $$ so that the equality checks show they are kept
     * exactly as typed.
     */
    private static final String VIEW_SQL = "SELECT \"Make\", \"Model\"\nFROM \"Car\"";
    private static final String PROC_SQL = "CREATE FUNCTION car_count() RETURNS integer AS $$\n"
            + "  SELECT count(*)::integer FROM \"Car\";\n$$ LANGUAGE sql";
    private static final String TRIGGER_SQL = "EXECUTE PROCEDURE car_stamp()";

    /**
     * A null name leaves the name field untouched. The view edit passes null to keep "vwCar", and
     * the procedure passes null because no name is typed for it.
     */
    private static void write(Container editor, String name, String sql) throws Exception {
        UserAction.onEdt(() -> {
            if (name != null) {
                type(editor, "txtName", name);
            }
            ((DbwEditor) find(editor, DbwEditor.class)).setText(sql);
        });
        // This runs after onEdt returns, so the save sees the typed text; without it the model
        // would not hold the editor's contents yet.
        UserAction.run(new SaveDb());
    }

    @Test
    public void viewKeepsItsSqlWhenAddedAndEdited() throws Exception {
        Database db = design("views");
        Schema sch = db.getSchema("schemaA");
        Node root = open(db);

        UserAction.run(popup(node(root, "Schemas", "schemaA", "Views"), "Add"));
        write(editor(ViewEditPanel.class), "vwCar", VIEW_SQL);
        assertEquals(VIEW_SQL, sch.getView("vwCar").getSql());

        UserAction.run(node(root, "Schemas", "schemaA", "Views", "vwCar").getPreferredAction());
        // The edit appends a WHERE clause to the stored SQL and keeps the name, so the same key
        // still finds the view.
        write(editor(ViewEditPanel.class), null, VIEW_SQL + "\nWHERE \"Make\" = 'Fiat'");
        assertEquals(VIEW_SQL + "\nWHERE \"Make\" = 'Fiat'", sch.getView("vwCar").getSql());
    }

    @Test
    public void procedureKeepsItsSource() throws Exception {
        Database db = design("procs");
        Node root = open(db);

        UserAction.run(popup(node(root, "Schemas", "schemaA", "Procedures"), "Add"));
        write(editor(ProcEditPanel.class), null, PROC_SQL);
        assertEquals(PROC_SQL, db.getSchema("schemaA").getProc("car_count()").getSrc());
    }

    @Test
    public void triggerKeepsItsSqlAndEvents() throws Exception {
        Database db = design("triggers");
        Node root = open(db);

        // The Triggers folder sits under the table node, not under the schema.
        UserAction.run(popup(node(root, "Schemas", "schemaA", "Tables", "Car", "Triggers"), "Add"));
        TriggerEditPanel panel = editor(TriggerEditPanel.class);
        // The three presses happen before write, so the save inside write commits them together
        // with the name and the SQL.
        UserAction.onEdt(() -> {
            press(panel, "chkOnInsert");
            press(panel, "rdoBefore");
            press(panel, "rdoRow");
        });
        write(panel, "trgCarStamp", TRIGGER_SQL);
        Trigger trg = db.getSchema("schemaA").getTable("Car").getTrigger("trgCarStamp");
        assertEquals(TRIGGER_SQL, trg.getSql());
        // Each pressed control maps to one flag: chkOnInsert to fire-on-insert, rdoBefore to
        // exec-before, and rdoRow to for-each-row.
        assertTrue(trg.getFireOnInsertFlag() && trg.getExecBefore() && trg.getForEachRow());
    }
}
