package com.seltatro.dbwrench;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import junit.extensions.jfcunit.JFCTestHelper;

import org.junit.Assume;

/**
 * The servers of the server tests, given by the system properties seltatro.test.pg.url, .user and
 * .password (PostgreSQL) and seltatro.test.mysql.url, .user and .password (MySQL or MariaDB); a test
 * whose server is not given is skipped. Also the steps the tests take on the windows as a user does:
 * click, wait for the worker threads, find a dialog.
 */
public final class TestServers {

    private TestServers() {
    }

    public static JdbcConfig pg() {
        return config("pg", "PostgreSql", "postgresql", 5432, "org.postgresql.Driver");
    }

    public static JdbcConfig mysql() {
        return config("mysql", "MySql", "mysql", 3306, Dbms.MYSQL_DRV_NM);
    }

    private static JdbcConfig config(String key, String dbmsNm, String urlNm, int defPort, String driver) {
        String url = System.getProperty("seltatro.test." + key + ".url");
        Assume.assumeTrue("no seltatro.test." + key + ".url", url != null && url.length() > 0);
        Matcher m = Pattern.compile("jdbc:" + urlNm + "://([^:/]+)(?::(\\d+))?/([^?;]+).*").matcher(url);
        assertTrue("not a " + dbmsNm + " JDBC URL: " + url, m.matches());
        int port = m.group(2) != null ? Integer.parseInt(m.group(2)) : defPort;
        return new JdbcConfig(dbmsNm, m.group(1), m.group(3), "", System.getProperty("seltatro.test." + key + ".user", ""),
                System.getProperty("seltatro.test." + key + ".password", ""), port, driver);
    }

    /**
     * Opens the design and picks the connection, as Tools › Reverse Engineer leaves them (the design
     * open before is not offered for saving): the connection is one of the user's, picked in the
     * toolbar's Connection combo, which keeps it current when another design loads.
     */
    public static void open(Database design, JdbcConfig cfg) throws Exception {
        JComboBox<?> connections = StartedApp.connectionCombo();
        onEdt(() -> {
            SetDb.getInstance().setCheckSaveFlag(false);
            SetDb.getInstance().set(design);
            SetDb.getInstance().setCheckSaveFlag(true);
            App.getUser().add(cfg);
            connections.setSelectedItem(cfg);
            return null;
        });
    }

    public static void run(JdbcConfig cfg, String... sqls) throws Exception {
        Connection conn = ConnectionFactory.getConnection(cfg);
        try (Statement stmt = conn.createStatement()) {
            for (String sql : sqls) {
                stmt.execute(sql);
            }
        } finally {
            ConnectionFactory.close(conn);
        }
    }

    /** The rows of the query, each row's values joined by commas. */
    public static List<String> rows(JdbcConfig cfg, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        Connection conn = ConnectionFactory.getConnection(cfg);
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                StringBuilder sb = new StringBuilder(String.valueOf(rs.getString(1)));
                for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
                    sb.append(",").append(rs.getString(i));
                }
                rows.add(sb.toString());
            }
        } finally {
            ConnectionFactory.close(conn);
        }
        return rows;
    }

    /** Runs the call on the event thread and returns its result. */
    public static <T> T onEdt(Callable<T> call) throws Exception {
        List<T> result = new ArrayList<T>();
        List<Exception> error = new ArrayList<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.add(call.call());
            } catch (Exception e) {
                error.add(e);
            }
        });
        if (!error.isEmpty()) {
            throw error.get(0);
        }
        return result.get(0);
    }

    /** Waits, up to a minute, until the check holds; it runs on the event thread. */
    public static void waitFor(String what, Callable<Boolean> check) throws Exception {
        for (long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end; Thread.sleep(100)) {
            if (onEdt(check)) {
                return;
            }
        }
        fail("waited in vain for " + what);
    }

    public static Component find(Container container, String name) {
        Component c = new JFCTestHelper().findNamedComponent(name, container, 0);
        assertTrue("no " + name, c != null);
        return c;
    }

    public static AbstractButton button(Container container, String text) {
        AbstractButton b = buttonOrNull(container, text);
        assertTrue("no button " + text, b != null);
        return b;
    }

    private static AbstractButton buttonOrNull(Container container, String text) {
        for (Component c : container.getComponents()) {
            AbstractButton b = (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) ? (AbstractButton) c
                    : (c instanceof Container) ? buttonOrNull((Container) c, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** Clicks the button on the event thread; a modal dialog it opens does not hold the test. */
    public static void click(AbstractButton button) {
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /** Waits for the dialog of that title to show. */
    public static Dialog dialog(String title) throws Exception {
        List<Dialog> found = new ArrayList<Dialog>();
        waitFor("the dialog " + title, () -> {
            for (Object d : new JFCTestHelper().getShowingDialogs()) {
                if (title.equals(((Dialog) d).getTitle())) {
                    found.add((Dialog) d);
                }
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }
}
