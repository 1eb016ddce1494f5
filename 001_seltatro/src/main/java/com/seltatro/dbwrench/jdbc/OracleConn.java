/*
 * Opens a JDBC connection from the ConnData.getOracle11_Cfg configuration through
 * ConnectionFactory, logging that configuration; on failure it logs the error and returns null
 * instead of throwing.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.dbwrench.testData.ConnData;
import com.seltatro.util.LogUtil;

import java.sql.Connection;

import org.openide.util.Exceptions;

public class OracleConn {
    
    public Connection getConnection() {
        
        JdbcConfig oracle11_cfg = ConnData.getOracle11_Cfg();
        LogUtil.logMsg("oracleConn.cfg: " + oracle11_cfg);
        
        Connection conn = null;
		try {
			conn = ConnectionFactory.getConnection(oracle11_cfg);
		} catch (Exception ex) {
			LogUtil.logMsg(ex.getMessage());
			Exceptions.printStackTrace(ex);
		}
		return conn;
    }
    
}
