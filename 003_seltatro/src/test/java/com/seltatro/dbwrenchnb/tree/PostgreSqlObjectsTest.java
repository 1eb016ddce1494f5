/*
 * Each test adds a sequence or a custom type to the sample DataGen database and then edits it,
 * checking the model after every step. The Add popup on the schema's folder fills a dialog, and
 * the node's preferred action opens the same kind of dialog for editing. Before any test runs, the
 * per-user explorer options switch both folders on. Without that setting, the node paths used by
 * the tests would have no Sequences or Custom Types folder to find.
 */
package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.option.DbwOptionMgrSvr;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.testData.DataGen;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.nodes.Node;

/**
 * Sequences and custom types of a PostgreSQL model: with their explorer folders switched on in the
 * options, added through the folder's Add and changed through the node's Edit.
 */
public class PostgreSqlObjectsTest extends ExplorerApp {

    /**
     * This is the path from the explorer root to the schema node that both tests start from. It
     * names the same schema that each test fetches with getSchema("schemaA"), so the node's
     * dialogs and the asserts refer to one object.
     */
    private static final String[] SCHEMA = {"Schemas", "schemaA"};

    /**
     * This runs once, before either test opens a tree, so both folders are already switched on
     * when open(db) builds the nodes.
     */
    @BeforeClass
    public static void showFolders() {
        IOptionMgr optMgr = App.getUser().getOptionMgr(DbwOptionMgrSvr.DB_EXPLORER_OPT_MGR);
        optMgr.setBoolValue(DbwOptionMgrSvr.SHOW_SEQUENCE_FOLDER, true);
        optMgr.setBoolValue(DbwOptionMgrSvr.SHOW_CUSTOM_TYPE_FOLDER, true);
    }

    @Test
    public void addAndEditASequence() throws Exception {
        Database db = DataGen.getDatabaseData();
        Schema sch = db.getSchema("schemaA");
        Node schema = node(open(db), SCHEMA);

        UserAction.start(popup(node(schema, "Sequences"), "Add")).answer("btnOk", dlg -> {
            type(dlg, "txtName", "car_id_seq");
            type(dlg, "txtIncrement", "10");
            type(dlg, "txtComment", "numbers the cars");
        }).finish();
        Sequence seq = sch.getSequence("car_id_seq");
        assertEquals(10, seq.getIncrement());
        assertEquals("numbers the cars", seq.getComment());

        UserAction.start(node(schema, "Sequences", "car_id_seq").getPreferredAction())
                .answer("btnOk", dlg -> type(dlg, "txtIncrement", "5")).finish();
        assertEquals(5, sch.getSequence("car_id_seq").getIncrement());
        // A single key after the edit shows that the sequence was changed in place rather than
        // added a second time.
        assertEquals("[car_id_seq]", sch.getKeys(Sequence.getClassName()).toString());
    }

    @Test
    public void addAndEditACustomType() throws Exception {
        Database db = DataGen.getDatabaseData();
        Schema sch = db.getSchema("schemaA");
        Node schema = node(open(db), SCHEMA);

        UserAction.start(popup(node(schema, "Custom Types"), "Add")).answer("btnOk", dlg -> {
            // This dialog's fields are found by class rather than by name. The text field takes
            // the type's name and the text area its definition.
            find(dlg, JTextField.class).setText("fuel");
            find(dlg, JTextArea.class).setText("AS ENUM ('petrol', 'diesel')");
        }).finish();
        // There is no typed getter for custom types, so the type is looked up through the generic
        // get, by class name and key. Its definition is stored as the notes.
        CustomType fuel = (CustomType) sch.get(CustomType.getClassName(), "fuel");
        assertEquals("AS ENUM ('petrol', 'diesel')", fuel.getNotes());
        // Adding the type to one schema must also make it appear in the database-wide list.
        assertTrue(db.getAllCustomTypes().contains(fuel));

        UserAction.start(node(schema, "Custom Types", "fuel").getPreferredAction()).answer("btnOk",
                dlg -> find(dlg, JTextArea.class).setText("AS ENUM ('petrol', 'diesel', 'electric')")).finish();
        CustomType edited = (CustomType) sch.get(CustomType.getClassName(), "fuel");
        assertEquals("AS ENUM ('petrol', 'diesel', 'electric')", edited.getNotes());
        // An equal id shows that the edit updated the existing type instead of replacing it with a
        // new object.
        assertEquals(fuel.getId(), edited.getId());
    }
}
