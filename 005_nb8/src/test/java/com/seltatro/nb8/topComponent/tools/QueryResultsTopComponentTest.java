/*
 * Starts the application once in a temporary folder, then checks the query results window. One
 * test feeds a successful result and a failed result straight to process, expects one tab each
 * with the last selected, and expects clear to empty the same tab pane. The other registers the
 * one window three times as an observer of the shared SqlSender and publishes a single result
 * through the sender. It expects one tab, so repeated registration must not repeat the result.
 */
package com.seltatro.nb8.topComponent.tools;

import static org.junit.Assert.assertEquals;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.dbwrench.db.comm.SqlSender;
import com.seltatro.dbwrench.security.App;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTabbedPane;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The results window of the sql communicator: each result the sql worker publishes gets a tab, in
 * order, and a new run starts from an empty window.
 */
public class QueryResultsTopComponentTest {

    @BeforeClass
    public static void startApp() throws Exception {
        File appFolder = Files.createTempDirectory("nb-test").toFile();
        App.setAppFolder(appFolder.getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
    }

    /**
     * Looks only at direct children, unlike a recursive search, and fails the test when no tab
     * pane is there.
     */
    private static JTabbedPane tabs(Container tc) {
        for (Component c : tc.getComponents()) {
            if (c instanceof JTabbedPane) {
                return (JTabbedPane) c;
            }
        }
        throw new AssertionError("no tabs");
    }

    @Test
    public void showsOneTabPerResult() {
        QueryResultsTopComponent tc = new QueryResultsTopComponent();
        DbDataResult rows = new DbDataResult(true, SqlHelper.getEmptyDataMatrix(), false);
        rows.setCmdText("select 1");
        // A failure still gets its own tab, so the count below is 2, not 1.
        DataEntryResult failed = new DataEntryResult(false, "Connection failed", "no server");
        tc.process(Arrays.asList(rows, failed));

        JTabbedPane tabs = tabs(tc);
        assertEquals(2, tabs.getTabCount());
        // Tab titles count from 1: index 1 holds "Result 2".
        assertEquals("Result 2", tabs.getTitleAt(1));
        assertEquals("the last result is shown", 1, tabs.getSelectedIndex());

        // The same pane object is checked again, so clear must remove its tabs rather than swap in
        // a new pane.
        tc.clear();
        assertEquals(0, tabs.getTabCount());
    }

    @Test
    public void showsEachResultOnceWithSeveralCommunicatorsOpen() {
        QueryResultsTopComponent tc = new QueryResultsTopComponent();
        // Each SQL communicator built registers the one results window with the sender.
        for (int i = 0; i < 3; i++) {
            SqlSender.getInstance().addSqlProcessObserver(tc);
        }
        // Goes through the sender, not the window, so every registration is exercised; three
        // registrations but one tab expected.
        SqlSender.getInstance().process(Arrays.asList(new DataEntryResult(false, "Failed", "no server")));
        assertEquals(1, tabs(tc).getTabCount());
    }
}
