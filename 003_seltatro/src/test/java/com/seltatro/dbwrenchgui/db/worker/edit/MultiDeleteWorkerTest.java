/*
 * Tests MultiDeleteWorker against the PostgreSQL test server. It creates a fruit table with ids 1
 * and 2, reads the table back to get its Table object, and deletes the row with id 1 through the
 * worker. An Animator's start and a refresh callback each record whether they ran on the event
 * thread, and afterwards the table must hold only id 2. The @After step drops the schema whenever
 * a configuration was obtained.
 */
package com.seltatro.dbwrenchgui.db.worker.edit;

import static com.seltatro.dbwrench.TestServers.rows;
import static com.seltatro.dbwrench.TestServers.run;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertEquals;

import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Delete of the selected rows of the table data window on the PostgreSQL server of
 * seltatro.test.pg.*: the rows go on the worker thread, the window is driven on the event thread.
 */
public class MultiDeleteWorkerTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private JdbcConfig cfg_;
    /**
     * The suffix runs from 0 to 999999 and is made per test instance, so repeated runs use
     * separate schemas.
     */
    private final String sch_ = "dbwt_del_" + System.nanoTime() % 1000000;

    @After
    public void dropSchema() throws Exception {
        if (cfg_ != null) {
            run(cfg_, "DROP SCHEMA IF EXISTS " + sch_ + " CASCADE");
        }
    }

    @Test
    public void drivesTheWindowOnTheEventThread() throws Exception {
        cfg_ = TestServers.pg();
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
        run(cfg_, "CREATE SCHEMA " + sch_, "CREATE TABLE " + sch_ + ".fruit (id integer PRIMARY KEY)",
            "INSERT INTO " + sch_ + ".fruit VALUES (1), (2)");
        // The Table comes from reading the server, so the key column given to BasicDbValue below
        // matches the real table.
        Table fruit = cfg_.getMetaDataCtrl().reverseEngineer().getSchema(sch_).getTable("fruit");
        // The worker receives no configuration, so the current one must be set before deleting.
        ConnMgr.getInstance().setCurrentCfg(cfg_);

        // Synchronized because the callbacks may add entries from other threads while waitFor
        // reads the list.
        List<String> threads = Collections.synchronizedList(new ArrayList<String>());
        // start only records its thread; nothing is animated.
        Animator animator = new Animator() {
            @Override
            public void start() {
                threads.add("start on event thread: " + SwingUtilities.isEventDispatchThread());
            }
        };
        MultiDeleteWorker worker = new MultiDeleteWorker(fruit, new StatusLabel(1, "", null), animator,
            () -> threads.add("refresh on event thread: " + SwingUtilities.isEventDispatchThread()));
        // One map per row, from column name to value, which selects the single row with id 1.
        worker.deleteMany(Collections.<Map>singletonList(Collections.singletonMap("id", new BasicDbValue(fruit.getColumn("id"), "1"))));

        // The callbacks run while deleteMany's work goes on elsewhere, so the test waits for both
        // entries; their order also shows start came before refresh.
        waitFor("the refresh", () -> threads.size() == 2);
        assertEquals("[start on event thread: true, refresh on event thread: true]", threads.toString());
        assertEquals("[2]", rows(cfg_, "SELECT id FROM " + sch_ + ".fruit").toString());
    }
}
