/*
 * Decides whether an Oracle column can be changed with MODIFY COLUMN. canAlterColumn stores both
 * tables and columns in inherited fields, which checkTypesReasons and the inherited key checks
 * read. Name, type and signedness changes are checked first; key membership only when those added
 * no reason.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.DbHelper;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.helper.OracleAlterColDataTypeHelper;

public class OracleAlterColChecker extends BasicAlterColChecker{

    public OracleAlterColChecker(Database svrDb, Database designDb){
        super.svrDb = svrDb;
        super.designDb = designDb;
    }

    @Override
    public ITestResult canAlterColumn(Table svrTable, Table designTable, Column oldCol, Column newCol) {
        super.svrTable = svrTable;
        super.designTable = designTable;
        super.svrColumn = oldCol;
        super.designColumn = newCol;
        reset();

        //check column name is same
        if(!svrColumn.getName().equalsIgnoreCase(designColumn.getName())){
            addReason(IAlterColChecker.COLUMN_NM_CHANGED);
        }

        checkTypesReasons();

        if(DbHelper.isSignedChanged(oldCol, newCol)){
            addReason(SIGNED_CHANGED);
        }

        // Example: a renamed column that is also in a primary key reports only the rename, not the
        // key.
        if(super.getReasonsStr().isEmpty()) {
            super.checkColsInPk();
            super.checkColsInFk();
        }

        return super.getCanAlterResult(oldCol,newCol);
    }

    private void checkTypesReasons(){
        OracleAlterColDataTypeHelper dataTypeHelper = new OracleAlterColDataTypeHelper();

        // Only a type or length change triggers the helper, which accepts two character types or
        // two Date/Timestamp types, so Date to Timestamp passes.
        boolean typeLengthChanged = DbHelper.hasTypeLengthChanged(svrColumn, designColumn);

        if(typeLengthChanged){
            IDataType dataTypeOld = svrColumn.getDataType();
            IDataType dataTypeNew = designColumn.getDataType();

            boolean areAlterable = dataTypeHelper.areAlterableTypes(dataTypeOld, dataTypeNew);

            if(!areAlterable) {
                addReason("Data type or length changed. The data type used doesn't support MODIFY COLUMN.");
            }

        }

    }


}
