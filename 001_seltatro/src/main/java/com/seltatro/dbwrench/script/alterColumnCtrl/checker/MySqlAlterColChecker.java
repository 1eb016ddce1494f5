/*
 * Blocks ALTER COLUMN on MySQL when the existing column sits in a foreign key or either column is
 * auto-numbered; each hit adds one reason to the inherited buffer, and any reason makes the result
 * fail.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.DbHelper;
import com.seltatro.dbwrench.object.Table;

public class MySqlAlterColChecker extends BasicAlterColChecker{

    public MySqlAlterColChecker(Database db) {
        super.svrDb = db;
    }

    @Override
    public ITestResult canAlterColumn(Table svrTable, Table table, Column oldCol, Column newCol) {
        reset();

        // The key lookup pairs the server column with the design table passed in.
        if(DbHelper.isColumnInFks(super.svrDb, table, oldCol)){
            addReason(SERVER_COL_IN_FK);
        }

        if(oldCol.getAutoNumber() || newCol.getAutoNumber()){
            addReason(COL_IS_AUTO_NUM);
        }


        return super.getCanAlterResult(oldCol, newCol);
    }
}
