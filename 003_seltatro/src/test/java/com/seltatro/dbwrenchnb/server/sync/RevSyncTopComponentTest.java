/*
 * Connects before each test, builds a schema with one table on the server, reverse-engineers it as
 * the design and opens it. It then makes three server-only changes: it adds a column, widens a
 * column and adds a table. Refresh must list exactly those three rows of this schema; the test
 * selects them, runs Sync and waits for the Synced column to turn to Yes. Afterwards it checks the
 * design objects themselves. After each test the schema is dropped and designSaved runs.
 */
package com.seltatro.dbwrenchnb.server.sync;

import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.click;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tools › Database Compare against the PostgreSQL server of seltatro.test.pg.*: Refresh lists what
 * was changed on the server since the design was read, and Sync Design takes the selected
 * differences into the design. The test works in a schema of its own, which it drops at the end.
 */
public class RevSyncTopComponentTest extends StartedApp {

    private JdbcConfig cfg_;
    /**
     * Up to six digits from nanoTime keep parallel or repeated runs in separate schemas.
     */
    private final String sch_ = "dbwt_sync_" + System.nanoTime() % 1000000;

    @Before
    public void connect() {
        // If pg() does not return, cfg_ stays null and dropSchema skips both the drop and
        // designSaved.
        cfg_ = TestServers.pg();
    }

    @After
    public void dropSchema() throws Exception {
        if (cfg_ != null) {
            run(cfg_, "DROP SCHEMA IF EXISTS " + sch_ + " CASCADE");
            designSaved();
        }
    }

    @Test
    public void serverChangesAreListedAndSyncedIntoTheDesign() throws Exception {
        run(cfg_, "CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".item (id integer PRIMARY KEY, name varchar(20))");
        // The design is read before the server changes, so each change shows up as a difference.
        Database design = cfg_.getMetaDataCtrl().reverseEngineer();
        TestServers.open(design, cfg_);
        // The three statements give the three expected rows: name Changed, price and supplier Not
        // In Design.
        run(cfg_, "ALTER TABLE " + sch_ + ".item ADD COLUMN price numeric(8,2)",
            "ALTER TABLE " + sch_ + ".item ALTER COLUMN name TYPE varchar(40)",
            "CREATE TABLE " + sch_ + ".supplier (id integer PRIMARY KEY)");

        RevSyncTopComponent tc = onEdt(() -> RevSyncTopComponent.getDefault());
        JTable grid = (JTable) find(tc, "grid");
        click((AbstractButton) find(tc, "btnRefresh"));
        // Waits only for the first row to appear, then compares the whole list; a partly filled
        // grid would fail the equality below.
        waitFor("the differences", () -> !diffs(grid).isEmpty());
        String p = sch_ + ".";
        // Each entry reads type, name, summary and Synced, for example "Column
        // dbwt_sync_123.item.name Changed No", listed in the grid's row order.
        assertEquals("[Column " + p + "item.name Changed No, Column " + p + "item.price Not In Design No, Table " + p
            + "supplier Not In Design No]", onEdt(() -> diffs(grid)).toString());

        onEdt(() -> select(grid));
        click((AbstractButton) find(tc, "btnSync"));
        // The sync is seen finishing through the grid, once all three rows show Yes.
        waitFor("the sync", () -> diffs(grid).toString().equals("[Column " + p + "item.name Changed Yes, Column " + p
            + "item.price Not In Design Yes, Table " + p + "supplier Not In Design Yes]"));
        Schema sch = design.getSchema(sch_);
        Table item = sch.getTable("item");
        // The design now has the server's values: length 40, a NUMERIC price column and the
        // supplier table.
        assertEquals(Integer.valueOf(40), item.getColumn("name").getLength());
        assertEquals("NUMERIC", item.getColumn("price").getDataType().getName());
        assertTrue(sch.containsTable("supplier"));
    }

    /** Type, name, summary and Synced of the listed differences of this test's schema. */
    private List<String> diffs(JTable grid) {
        List<String> diffs = new ArrayList<String>();
        TableModel m = grid.getModel();
        for (int r = 0; r < m.getRowCount(); r++) {
            // Column 3 holds the qualified name; the trailing dot keeps schema dbwt_sync_12 from
            // matching rows of dbwt_sync_123.
            if (m.getValueAt(r, 3).toString().startsWith(sch_ + ".")) {
                diffs.add(m.getValueAt(r, 2) + " " + m.getValueAt(r, 3) + " " + m.getValueAt(r, 4) + " " + m.getValueAt(r, 6));
            }
        }
        return diffs;
    }

    /** Selects the rows of this test's schema, as the user does. */
    private Void select(JTable grid) {
        // Clearing first means only this schema's rows end up selected.
        grid.clearSelection();
        for (int r = 0; r < grid.getRowCount(); r++) {
            if (grid.getModel().getValueAt(r, 3).toString().startsWith(sch_ + ".")) {
                // addRowSelectionInterval extends the selection, so rows that are not next to each
                // other are all kept.
                grid.addRowSelectionInterval(r, r);
            }
        }
        return null;
    }
}
