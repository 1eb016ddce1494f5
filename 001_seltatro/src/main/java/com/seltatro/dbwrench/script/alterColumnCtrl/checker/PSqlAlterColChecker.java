/*
 * Decides whether a PostgreSQL column can be altered in place by comparing type id, length, scale
 * and array flag of the server and design columns; each differing property adds one reason, and
 * any reason makes the result fail. Names, defaults and key membership are not compared here.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.MathUtil;

public class PSqlAlterColChecker extends BasicAlterColChecker{

    @Override
    public ITestResult canAlterColumn(Table svrTable, Table table, Column oldCol, Column newCol) {
        reset();

        //check type
        if(oldCol.getDataTypeId() != newCol.getDataTypeId()){
            addReason("Data type changed.");
        }

        //check type length
        if(!MathUtil.isEquivalent(oldCol.getLength(), newCol.getLength())){
            addReason("Data type length changed.");
        }

        //check type scale
        if(!MathUtil.isEquivalent(oldCol.getScale(), newCol.getScale())){
            addReason("Data type scale changed.");
        }

        if(!MathUtil.isEquivalent(oldCol.getIsArray(), newCol.getIsArray())){
            addReason("Data type 'is array' setting changed.");
        }

        return super.getCanAlterResult(oldCol, newCol);
    }
}
