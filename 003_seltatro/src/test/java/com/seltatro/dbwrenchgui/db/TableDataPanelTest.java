/*
 * Runs the table data window against a live PostgreSQL server. Each test creates a schema, table
 * and rows with plain SQL through TestServers.run, then reverse engineers the server into a design
 * and opens it. It opens the data window for the table on the event thread, then works its Insert,
 * Update and Delete dialogs. It checks the grid through names and the server rows through rows.
 * The schema name is new for each instance, and dropSchema removes it after every test. type and
 * select change Swing components and are called inside onEdt.
 */
package com.seltatro.dbwrenchgui.db;

import static com.seltatro.dbwrench.TestServers.rows;
import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.button;
import static com.seltatro.dbwrench.UserAction.click;
import static com.seltatro.dbwrench.UserAction.dialog;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.table.ShowTableDataTC;
import com.seltatro.dbwrenchgui.db.viewData.TableDataTopComponent;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import junit.extensions.jfcunit.JFCTestHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.openide.windows.TopComponent;

/**
 * The data window of a table (View Table Data) on the PostgreSQL server of seltatro.test.pg.*:
 * Insert, Update and Delete change the rows on the server, and the grid shows them after. The test
 * works in a schema of its own, which it drops at the end.
 */
public class TableDataPanelTest extends StartedApp {

    private JdbcConfig cfg_;
    /**
     * nanoTime modulo 1000000 keeps at most six digits; a nanoTime of 123456789012 gives
     * dbwt_data_789012. JUnit 4 makes a new instance for each test method, so each test computes
     * its own name.
     */
    private final String sch_ = "dbwt_data_" + System.nanoTime() % 1000000;

    @Before
    public void connect() {
        cfg_ = TestServers.pg();
    }

    @After
    public void dropSchema() throws Exception {
        // cfg_ stays null if connect failed before assigning it. IF EXISTS keeps the drop from
        // failing when a test stopped before CREATE SCHEMA, and CASCADE removes the table with the
        // schema.
        if (cfg_ != null) {
            run(cfg_, "DROP SCHEMA IF EXISTS " + sch_ + " CASCADE");
        }
    }

    @Test
    public void insertsUpdatesAndDeletesRows() throws Exception {
        // run executes the statements in order: schema, then table, then one row.
        run(cfg_, "CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".fruit (id integer PRIMARY KEY, name varchar(20))",
            "INSERT INTO " + sch_ + ".fruit VALUES (1, 'apple')");
        // The reverse engineering runs after the table exists, so the design holds the new schema
        // and its table.
        Database design = cfg_.getMetaDataCtrl().reverseEngineer();
        TestServers.open(design, cfg_);
        Table fruit = design.getSchema(sch_).getTable("fruit");
        // The command returns nothing, so the lambda returns null for onEdt.
        onEdt(() -> { new ShowTableDataTC(fruit).actionPerformed(null); return null; });
        // The window is looked up by its class name and the title made for this table.
        TopComponent tc = onEdt(() -> NbUtil.findTopComponent(TableDataTopComponent.class.getName(), TableDataTopComponent.getTitle(fruit)));
        JTable grid = (JTable) find(tc, "dataGrid");
        // Waits until the grid shows the single server row before any button is clicked.
        waitFor("the rows", () -> names(grid).equals("[apple]"));
        // Ordered by id so the expected row lists are stable.
        String fruits = "SELECT id, name FROM " + sch_ + ".fruit ORDER BY id";

        click(button(tc, "Insert"));
        Dialog insert = dialog("Insert Record");
        // The && means the name is typed only if the id field was found. The result is returned
        // through onEdt.
        onEdt(() -> type(insert, "id", "2") && type(insert, "name", "pear"));
        click(button(insert, "Insert"));
        // The insert dialog stays open and logs the insert; the grid is read again once it closes.
        JTextComponent log = (JTextComponent) new JFCTestHelper().findNamedComponent("mainTextPane", insert, 1);
        // The log text is the sign that the insert finished.
        waitFor("the insert", () -> log.getText().contains("A record was inserted into table fruit"));
        // rows joins each row's values with a comma and the rows with a comma and space, giving
        // [1,apple, 2,pear].
        assertEquals("[1,apple, 2,pear]", rows(cfg_, fruits).toString());
        click(button(insert, "Close"));
        // The grid shows pear only after the dialog closes.
        waitFor("the new row", () -> names(grid).equals("[apple, pear]"));

        // pear must be selected before Update so the dialog edits that row.
        onEdt(() -> select(grid, "pear"));
        click(button(tc, "Update"));
        Dialog update = dialog("Update Record");
        onEdt(() -> type(update, "name", "plum"));
        click(button(update, "Update"));
        // Waits for both the dialog to close and the grid to show the new name.
        waitFor("the updated row", () -> !update.isShowing() && names(grid).equals("[apple, plum]"));
        assertEquals("[1,apple, 2,plum]", rows(cfg_, fruits).toString());

        onEdt(() -> select(grid, "apple"));
        click(button(tc, "Delete"));
        // Delete asks for confirmation; Yes carries it out.
        click(button(dialog("Confirm Remove"), "Yes"));
        waitFor("the row deleted", () -> names(grid).equals("[plum]"));
        assertEquals("[2,plum]", rows(cfg_, fruits).toString());
    }

    @Test
    public void insertsANameWithAnApostrophe() throws Exception {
        run(cfg_, "CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".person (id integer PRIMARY KEY, name varchar(20))",
            "INSERT INTO " + sch_ + ".person VALUES (1, 'Ann')");
        Database design = cfg_.getMetaDataCtrl().reverseEngineer();
        TestServers.open(design, cfg_);
        Table person = design.getSchema(sch_).getTable("person");
        onEdt(() -> { new ShowTableDataTC(person).actionPerformed(null); return null; });
        TopComponent tc = onEdt(() -> NbUtil.findTopComponent(TableDataTopComponent.class.getName(), TableDataTopComponent.getTitle(person)));
        JTable grid = (JTable) find(tc, "dataGrid");
        waitFor("the rows", () -> names(grid).equals("[Ann]"));

        click(button(tc, "Insert"));
        Dialog insert = dialog("Insert Record");
        // The apostrophe must reach the server as part of one value.
        onEdt(() -> type(insert, "id", "2") && type(insert, "name", "O'Brien"));
        click(button(insert, "Insert"));
        JTextComponent log = (JTextComponent) new JFCTestHelper().findNamedComponent("mainTextPane", insert, 1);
        waitFor("the insert", () -> log.getText().contains("A record was inserted into table person"));
        // The stored name equals the typed one, apostrophe included.
        assertEquals("[1,Ann, 2,O'Brien]", rows(cfg_, "SELECT id, name FROM " + sch_ + ".person ORDER BY id").toString());
        click(button(insert, "Close"));
    }

    /** Types the text into the field of the column of that name. */
    private static boolean type(Container dlg, String colNm, String text) {
        // Searches the container tree depth first for a JLabel whose text is the column name. The
        // field is taken as the component right after the label in the same parent: a label at
        // index 3 means the field at index 4. It returns true at the first match, which ends both
        // the loop and the recursion.
        for (Component c : dlg.getComponents()) {
            if (c instanceof JLabel && colNm.equals(((JLabel) c).getText())) {
                ((JTextComponent) dlg.getComponent(Arrays.asList(dlg.getComponents()).indexOf(c) + 1)).setText(text);
                return true;
            }
            // Nested panels are searched the same way; false from a child lets the scan go on.
            if (c instanceof Container && type((Container) c, colNm, text)) {
                return true;
            }
        }
        return false;
    }

    /** The names the grid shows, sorted. */
    private static String names(JTable grid) {
        // Column 1 is read, which is name in the tables these tests create. String.valueOf turns a
        // null cell into the text null.
        List<String> names = new ArrayList<String>();
        for (int r = 0; r < grid.getRowCount(); r++) {
            names.add(String.valueOf(grid.getValueAt(r, 1)));
        }
        // Sorting makes the result independent of the order the grid shows its rows in.
        Collections.sort(names);
        return names.toString();
    }

    /** Selects the row of that name. */
    private static Void select(JTable grid, String name) {
        // Every row with that name is selected in turn. setRowSelectionInterval replaces the
        // selection, so the last match stays selected. The method returns null so it can run
        // inside onEdt.
        for (int r = 0; r < grid.getRowCount(); r++) {
            if (name.equals(grid.getValueAt(r, 1))) {
                grid.setRowSelectionInterval(r, r);
            }
        }
        return null;
    }
}
