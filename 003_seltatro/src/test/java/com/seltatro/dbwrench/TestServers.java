package com.seltatro.dbwrench;

import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

import org.junit.Assume;

/**
 * The servers of the server tests, given by the system properties seltatro.test.pg.url, .user and
 * .password (PostgreSQL) and seltatro.test.mysql.url, .user and .password (MySQL or MariaDB); a test
 * whose server is not given is skipped.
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
        // Assume, not assert: a missing or empty URL property marks the test skipped, not failed.
        Assume.assumeTrue("no seltatro.test." + key + ".url", url != null && url.length() > 0);
        Matcher m = Pattern.compile("jdbc:" + urlNm + "://([^:/]+)(?::(\\d+))?/([^?;]+).*").matcher(url);
        assertTrue("not a " + dbmsNm + " JDBC URL: " + url, m.matches());
        // With no port in the URL, the DBMS's usual one is used: 5432 or 3306.
        int port = m.group(2) != null ? Integer.parseInt(m.group(2)) : defPort;
        // User and password are empty when their properties are unset.
        return new JdbcConfig(dbmsNm, m.group(1), m.group(3), "", System.getProperty("seltatro.test." + key + ".user", ""),
                System.getProperty("seltatro.test." + key + ".password", ""), port, driver);
    }

    /**
     * Opens the design and picks the connection, as Tools › Reverse Engineer leaves them (the design
     * open before is not offered for saving): the connection is one of the user's, picked in the
     * toolbar's Connection combo, which keeps it current when another design loads.
     */
    public static void open(Database design, JdbcConfig cfg) throws Exception {
        // The combo must exist before the design loads, since on each load it makes its pick the
        // current connection.
        JComboBox<?> connections = StartedApp.connectionCombo();
        StartedApp.openDesign(design);
        UserAction.onEdt(() -> {
            // The config is added to the user before the pick, as the picked connection is one of
            // the user's.
            App.getUser().add(cfg);
            connections.setSelectedItem(cfg);
        });
    }

    public static void run(JdbcConfig cfg, String... sqls) throws Exception {
        Connection conn = ConnectionFactory.getConnection(cfg);
        try (Statement stmt = conn.createStatement()) {
            for (String sql : sqls) {
                stmt.execute(sql);
            }
        } finally {
            // The statement is closed first; the connection is then closed through the factory
            // even when a statement fails.
            ConnectionFactory.close(conn);
        }
    }

    /** The rows of the query, each row's values joined by commas. */
    public static List<String> rows(JdbcConfig cfg, String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        Connection conn = ConnectionFactory.getConnection(cfg);
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            while (rs.next()) {
                // A SQL NULL becomes "null", here through String.valueOf and later through append.
                // For example, the row (1, NULL) gives "1,null".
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
}
