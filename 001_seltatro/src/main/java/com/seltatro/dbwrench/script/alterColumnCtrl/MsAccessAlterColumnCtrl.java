/*
 * Handles MS Access column changes by reusing other pieces. MsAccessAlterColChecker decides
 * whether the change is allowed. A SQL Server controller, created once in the constructor with the
 * same config and database, produces the script text.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.MsAccessAlterColChecker;

public class MsAccessAlterColumnCtrl implements IAlterColumnCtrl {
    /*<---------------------------->
      Private Member Variables
    <---------------------------->*/
    private JdbcConfig config_;
    private Database db_;
    /**
     * Holds the delegate that writes all script text for this controller.
     */
    private SqlSvrAlterColumnCtrl sqlSvrCtrl_;

    public MsAccessAlterColumnCtrl(JdbcConfig config, Database db) {
        this.config_ = config;
        this.db_ = db;
        this.sqlSvrCtrl_ = new SqlSvrAlterColumnCtrl(config, db);
    }

    /*<---------------------------->
    Public Methods
    <---------------------------->*/
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        MsAccessAlterColChecker alterColChecker = new MsAccessAlterColChecker(db_);
        // The old table is ignored and null is passed in its place; only the new table and the two
        // columns reach the checker.
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
    }

    public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
        // The output is exactly the SQL Server form, rename through sp_rename plus ALTER COLUMN.
        return sqlSvrCtrl_.getAlterColumnDmo(table, oldColumn, newColumn);
    }
}
