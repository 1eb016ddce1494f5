/*
 * Starts the application in a temporary folder and points the connection manager at the PostgreSQL
 * test server. It then checks that SqlSender reports its work as unfinished while a two-second
 * sleep query runs, and waits until it reports finished.
 */
package com.seltatro.dbwrench.db.comm;

import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertFalse;

import com.seltatro.dbwrench.TestServers;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.App;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The SQL communicator sends its commands through the sender to the PostgreSQL server of
 * seltatro.test.pg.*; the sender tells whether they still run.
 */
public class SqlSenderTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void isNotFinishedWhileTheSqlRuns() throws Exception {
        JdbcConfig cfg = TestServers.pg();
        // App.startup reads and writes its files under this folder, so the run leaves nothing
        // behind.
        App.setAppFolder(tmp.getRoot().getPath() + File.separator);
        App.startup(null, App.MODE_REGULAR);
        // sendSql receives no configuration, so the current one must be set first.
        ConnMgr.getInstance().setCurrentCfg(cfg);

        SqlSender.getInstance().sendSql(new JButton(), new JLabel(), "SELECT pg_sleep(2)");
        // Checked right after sendSql returns: pg_sleep(2) keeps the statement running, so sendSql
        // must not wait for it.
        assertFalse(SqlSender.getInstance().isFinished());
        // The test ends only once the statement is done.
        waitFor("the sql to finish", () -> SqlSender.getInstance().isFinished());
    }
}
