/*
 * Alter-column controller that checks changes through MsAccessAlterColChecker but produces its
 * ALTER script entirely through a wrapped SqlSvrAlterColumnCtrl, built from the same config and
 * database.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.MsAccessAlterColChecker;

public class MsAccessAlterColumnCtrl implements IAlterColumnCtrl {
	/**
	 * the <code>JdbcConfig</code>
	 */
	private JdbcConfig config_;
	/**
	 * The Database containing the table:column to compare.
	 */
	private Database db_;

	private SqlSvrAlterColumnCtrl sqlSvrCtrl_;

	public MsAccessAlterColumnCtrl(JdbcConfig config, Database db) {
		config_ = config;
		db_ = db;
		sqlSvrCtrl_ = new SqlSvrAlterColumnCtrl(config, db);
	}

	@Override
	public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
		MsAccessAlterColChecker alterColChecker = new MsAccessAlterColChecker(db_);
		// The old table is passed to the checker as null, so only the new table and the two column
		// versions reach it.
		return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
	}

	@Override
	public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
		// The script is exactly what the SqlSvr controller emits for the same table and columns.
		return sqlSvrCtrl_.getAlterColumnDmo(table, oldColumn, newColumn);
	}
}
