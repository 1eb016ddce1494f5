package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.util.LogUtil;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Opens JDBC connections from a connection config, runs plain SQL on them and closes what it
 * opened. The closing methods never throw: a failure to close is only logged.
 */
public final class ConnectionFactory {

    private ConnectionFactory() {
    }

    /**
     * Opens a connection with the config's driver, connection string and properties (user name,
     * password and driver options). The driver is loaded by this module's class loader, so a
     * driver shipped with the program is found.
     * @throws SQLException when the driver can not be loaded or the server refuses the connection.
     */
    public static Connection getConnection(IConnectionConfig config) throws SQLException {
        String driverNm = config.getDriverClassName();
        String url = config.getConnectionString();
        Driver driver;
        try {
            // The class is initialized through this class's loader, and the driver instance is
            // used directly rather than looked up through DriverManager.
            Class driverClz = Class.forName(driverNm, true, ConnectionFactory.class.getClassLoader());
            driver = (Driver) driverClz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new SQLException("Could not load the JDBC driver: " + driverNm + " (" + e + ")", e);
        }

        // By the JDBC contract, connect gives null rather than an exception when the driver does
        // not take the URL; that null becomes a SQLException here.
        Connection conn = driver.connect(url, config.getProps());
        if (conn == null) {
            throw new SQLException("The driver " + driverNm + " does not accept the connection string: " + url);
        }
        return conn;
    }

    /**
     * Runs the SQL on the connection and returns its result set; close the result set with
     * close(ResultSet), which closes its statement too. A statement that gives no result set (DDL,
     * an update) gives null and its statement is closed here.
     */
    public static ResultSet doSql(Connection conn, String sql) throws SQLException {
        Statement stmt = conn.createStatement();
        try {
            // execute is true when the first result is a result set. For DDL or an update the
            // caller gets null and has nothing to close.
            ResultSet rs = stmt.execute(sql) ? stmt.getResultSet() : null;
            if (rs == null) {
                close(stmt);
            }
            return rs;
        } catch (SQLException e) {
            // The statement is closed before the error is passed on, so a failed run leaves no
            // statement open.
            close(stmt);
            throw e;
        }
    }

    public static void close(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
                LogUtil.logErr("ConnectionFactory: could not close the connection: " + e.getMessage());
            }
        }
    }

    public static void close(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                LogUtil.logErr("ConnectionFactory: could not close the statement: " + e.getMessage());
            }
        }
    }

    /** Closes the result set and the statement it came from. */
    public static void close(ResultSet rs) {
        if (rs != null) {
            Statement stmt = null;
            try {
                // The statement is taken before the result set closes, and it is closed even when
                // closing the result set failed.
                stmt = rs.getStatement();
                rs.close();
            } catch (SQLException e) {
                LogUtil.logErr("ConnectionFactory: could not close the result set: " + e.getMessage());
            }
            close(stmt);
        }
    }
}
