/*
 * Decides whether a SQL Server column can be changed with ALTER COLUMN, adding one reason to the
 * inherited buffer for each blocker: a default on either column, an auto-numbered design column,
 * or the server column being in a primary key, index or foreign key.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.DbHelper;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.Validator;

public final class SqlSvrAlterColChecker extends BasicAlterColChecker{

    public SqlSvrAlterColChecker(Database svrDb){
        super.svrDb = svrDb;
    }



    /**
     * The svrTable argument is never read; key and index lookups use the table passed as the
     * second table argument.
     */
    @Override
    public ITestResult canAlterColumn(Table svrTable, Table table, Column oldCol, Column newCol) {
        reset();

        if(Validator.isStringValid(oldCol.getDefault())){
            addReason("Server column has a default value.");
        }

        if(Validator.isStringValid(newCol.getDefault())){
            addReason("Design column has a default value.");
        }

        // Only the design column's auto-number flag is checked here, not the server column's.
        if(newCol.getAutoNumber()){
            addReason(COL_IS_AUTO_NUM);
        }

        if(DbHelper.isColumnInPk(table, oldCol)){
            addReason(IAlterColChecker.SERVER_COL_IN_PK);
        }

        if(DbHelper.isColumnInIndexes(table, oldCol)){
            addReason("Server column is in index.");
        }

        if(DbHelper.isColumnInFks(super.svrDb, table, oldCol)){
            addReason(SERVER_COL_IN_FK);
        }

        return super.getCanAlterResult(oldCol, newCol);
    }




}
