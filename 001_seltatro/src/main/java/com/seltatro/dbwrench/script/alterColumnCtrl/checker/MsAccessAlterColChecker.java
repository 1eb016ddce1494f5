/*
 * Decides whether an Access column allows ALTER COLUMN: the SQL Server rules run first, their
 * reasons are folded into this checker's reason buffer, and a rename adds one more.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;

public class MsAccessAlterColChecker extends BasicAlterColChecker{

    private Database db;

    public MsAccessAlterColChecker(Database db) {
        this.db = db;
    }

    @Override
    public ITestResult canAlterColumn(Table svrTable, Table table, Column oldCol, Column newCol) {

        reset();

        SqlSvrAlterColChecker sqlSvrChecker = new SqlSvrAlterColChecker(this.db);
        // The server table may be null here since the SQL Server check never reads that argument.
        ITestResult sqlSvrRslt = sqlSvrChecker.canAlterColumn(null, table, oldCol, newCol);

        if(!sqlSvrRslt.getPassed()){
            super.addReason(sqlSvrChecker.getReasonsStr().trim());
        }

        // Case-sensitive, so changing only the letter case of the name counts as a rename.
        if(!(oldCol.getName().equals(newCol.getName()))){
            super.addReason("Column rename not supported.");
        }

        return  super.getCanAlterResult(oldCol, newCol);
    }
}
