/*
 * Creates a schema with a varchar(80) column on the server, reverse-engineers it as the design and
 * opens it, then widens the column to varchar(100) on the server only. It refreshes the compare
 * window, waits for a Changed row naming the column, selects that row and opens Difference
 * Details. It then reads the server and design texts from the two panels. After each test the
 * schema is dropped, but only once a connection config was obtained.
 */
package com.seltatro.dbwrenchnb.server.sync;

import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.button;
import static com.seltatro.dbwrench.UserAction.click;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.onEdt;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertTrue;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.sync.RevSyncCtrl;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

/**
 * Database Compare against a PostgreSQL server (system properties seltatro.test.pg.url, .user and
 * .password; skipped without them): Difference Details of a column whose length changed on the
 * server shows the server value and the design value.
 */
public class DatabaseCompareTest extends StartedApp {

    /**
     * A suffix of up to six digits keeps this run's schema apart from others on a shared server.
     */
    private final String sch_ = "dbwt_cmp_" + System.nanoTime() % 1000000;
    /**
     * The column name carries the schema name, so changedRow matches only this run's column.
     */
    private final String col_ = sch_ + "_label";
    /**
     * Stays null when TestServers.pg() does not return, and dropSchema then does nothing.
     */
    private JdbcConfig cfg_;

    @Test
    public void differenceDetailsShowsBothValues() throws Exception {
        cfg_ = TestServers.pg();
        run(cfg_, "CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".item (" + col_ + " varchar(80))");
        // The design is read before the ALTER, so it keeps length 80 while the server gets 100.
        TestServers.open(cfg_.getMetaDataCtrl().reverseEngineer(), cfg_);
        run(cfg_, "ALTER TABLE " + sch_ + ".item ALTER COLUMN " + col_ + " TYPE varchar(100)");

        RevSyncTopComponent tc = onEdt(() -> RevSyncTopComponent.getDefault());
        JTable grid = find(tc, "grid");
        click((AbstractButton) find(tc, "btnRefresh"));
        // Polls until the grid holds the row rather than assuming it is filled when click returns.
        waitFor("a Changed row for the column", () -> changedRow(grid) >= 0);
        onEdt(() -> {
            int row = changedRow(grid);
            grid.setRowSelectionInterval(row, row);
        });
        // Returns the window that the click opens.
        Window dlg = click(button(tc, "Difference Details")).dialog();
        String svr = onEdt(() -> text(dlg, "textPanelA"));
        String design = onEdt(() -> text(dlg, "textPanelB"));
        onEdt(dlg::dispose);
        // The panel text is the failure message, so a failing run shows what the dialog held.
        assertTrue(svr, svr.contains("Length: 100"));
        assertTrue(design, design.contains("Length: 80"));
    }

    @After
    public void dropSchema() throws Exception {
        if (cfg_ != null) {
            run(cfg_, "DROP SCHEMA IF EXISTS " + sch_ + " CASCADE");
        }
    }

    /**
     * The name and Summary columns are found by header and mapped to model indexes. The method
     * returns the first row whose name contains col_ and whose summary is SUMMARY_CHANGED, and -1
     * when there is none.
     */
    private int changedRow(JTable grid) {
        int nm = grid.getColumn(RevSyncCtrl.OBJ_NM_HDR).getModelIndex();
        int summary = grid.getColumn("Summary").getModelIndex();
        for (int r = 0; r < grid.getRowCount(); r++) {
            if (String.valueOf(grid.getModel().getValueAt(r, nm)).contains(col_)
                    && CompareResult.SUMMARY_CHANGED.equals(grid.getModel().getValueAt(r, summary))) {
                return r;
            }
        }
        return -1;
    }

    /**
     * Looks up the named component and reads it as a DbwEditor.
     */
    private static String text(Container c, String name) {
        return ((DbwEditor) find(c, name)).getText();
    }
}
