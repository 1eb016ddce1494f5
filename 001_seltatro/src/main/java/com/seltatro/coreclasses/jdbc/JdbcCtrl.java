package com.seltatro.coreclasses.jdbc;

import com.seltatro.coreclasses.db.DbConfig;
import com.seltatro.util.FileHelper;
import com.seltatro.util.Validator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * This class provides an easy api for simple jdbc applications. 
 * 
 */
public final class JdbcCtrl {

	private static String url_;
	private static String driverClassName_;

	/**
	 * Private constructor to prohibit instantiation.
	 */
	private JdbcCtrl() {
	}

	/**
	 * Retrieves a connection to the database.
	 * 
	 * @param dbConfig
	 *            DbConfig
	 * @return Connection
	 * @throws SQLException
	 */
	public static Connection getConnection(DbConfig dbConfig)
			throws SQLException {
		// The driver class is loaded on every call, and the result is kept in static fields shared
		// by all callers.
		setDriverClassName(dbConfig.getDriverName());

		String url = dbConfig.getConnectionString();
		setUrl(url);
		// no user name: connect with the url alone
		if (!Validator.isStringValid(dbConfig.getUserName())) {
			// A blank user name means the URL alone carries any credentials; the password is then
			// ignored.
			return DriverManager.getConnection(url);

		} else {
			return DriverManager.getConnection(url, dbConfig.getUserName(),
					dbConfig.getPassword());
		}
	}

	/**
	 * Issues a SQL command (create table, insert, delete, update etc.) and
	 * returns rows affected.
	 * 
	 * @param Connection
	 *            conn
	 * @param String
	 *            sql
	 * @return int
	 * @throws Exception
	 */

	public static int executeUpdate(Connection conn, String sql)
			throws Exception {
		// The Statement is never closed here; it stays open until the caller closes the
		// connection.
		Statement stmt = conn.createStatement();
		return stmt.executeUpdate(sql);
	}

	/**
	 * Issues a SQL command (create table, insert, delete, update etc.) and
	 * returns rows affected.
	 * 
	 * @param DbConfig
	 *            dbConfig
	 * @param String
	 *            sql
	 * @return int
	 * @throws Exception
	 */

	public static int executeUpdate(DbConfig dbConfig, String sql)
			throws Exception {
		// -1 is returned only if no exception occurred and the update never ran, which the code
		// does not allow, so callers see a row count or an exception.
		int result = -1;
		Connection conn = null;
		// the error is rethrown after the connection is closed
		String errMsg = null;

		try {
			conn = JdbcCtrl.getConnection(dbConfig);
			result = executeUpdate(conn, sql);

		} catch (Exception e) {
			// Only the message survives; the original exception type, SQL state and stack are
			// dropped when it is rethrown.
			errMsg = e.getMessage() != null ? e.getMessage() : e.toString();
		}

		// The connection is closed before rethrowing, so a failure never leaves it open.
		if (conn != null) {
			close(conn);
		}

		if (errMsg != null) {
			throw new Exception(errMsg);
		}
		return result;
	}

	/**
	 * Executes a query and returns a ResultSet.
	 * 
	 * @param DbConfig
	 *            dbConfig
	 * @param String
	 *            sql
	 * @return ResultSet
	 * @throws Exception
	 */

	public static ResultSet doQuery(DbConfig dbConfig, String sql)
			throws Exception {
		// The connection opened here stays open when rows are returned; the caller owns it
		// through the returned ResultSet's statement.
		Connection conn = getConnection(dbConfig);
		ResultSet rs;
		try {
			rs = doQuery(conn, sql);
		} catch (Exception e) {
			close(conn);
			throw e;
		}
		if (rs == null) {
			close(conn);
		}
		return rs;
	}

	/**
	 * Executes a query and returns a ResultSet.
	 * 
	 * @param Connection
	 *            conn
	 * @param String
	 *            sql
	 * @return ResultSet
	 * @throws Exception
	 */

	public static ResultSet doQuery(Connection conn, String sql)
			throws Exception {
		try {
			Statement stmt = conn.createStatement();
			stmt.execute(sql);
			// Null when the SQL produced an update count rather than rows.
			return stmt.getResultSet();

		} catch (SQLException e) {
			// throw exception with the sql as part of the message
			String newMsg = "Sql: " + sql + "\n" + e.getMessage();
			// SQL state and vendor code are kept so callers can still branch on them.
			throw new SQLException(newMsg, e.getSQLState(), e.getErrorCode());
		}
	}

	// PRIVATE METHODS

	/**
	 * Sets the URL to the database to connect to
	 */
	private static void setUrl(String url) {
		url_ = url;
	}

	/**
	 * Sets the full package name of the JDBC Driver class to load
	 */
	private static synchronized void setDriverClassName(String driverClassName)
			throws SQLException {
		driverClassName_ = driverClassName;
		loadDriver();
	}

	/**
	 * Loads the JDBC Driver to be used
	 */
	private static void loadDriver() throws SQLException {
		try {
			// Loading the class lets older drivers register themselves with DriverManager.
			Class.forName(driverClassName_);

		} catch (ClassNotFoundException e) {
			throw new SQLException(FileHelper
					.getResource("err.jdbc.driver.failed.load")
					+ ": " + driverClassName_);
		}
	}

	/**
	 * Closes the ResultSet
	 * 
	 * @param ResultSet
	 *            rs
	 */
	public static void close(ResultSet rs) {
		// Failures while closing are printed and swallowed, so cleanup never throws; a null
		// argument is swallowed the same way.
		try {
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the Statement
	 * 
	 * @param Statement
	 *            stmt
	 */
	public static void close(Statement stmt) {
		try {
			stmt.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes the connection
	 * 
	 * @param Connection
	 *            conn
	 */
	public static void close(Connection conn) {
		try {
			conn.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
