/*
 * Decides whether a PostgreSQL column difference can be applied with ALTER COLUMN. It adds a
 * reason for each changed data type, length or scale on a column that a foreign key or view uses,
 * plus one for a changed array flag. The base class then turns the collected reasons into the
 * result.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.MathUtil;

public class PSqlAlterColChecker  extends BasicAlterColChecker {

    
    @Override
    public ITestResult canAlterColumn(Table svrTable, Table designTable,
            Column svrColumn, Column designColumn) {
        // Clears the previous column's reasons, which would otherwise still be in the buffer and
        // force a failure.
        this.reset();
        // Foreign keys and views are searched in the design table's database, using the server
        // column for the lookup.
        Database db = designTable.getSchema().getDb();
        /* For a column in a FK or a view, can't change:
        -Data type
        -Length or Scale */        
        if (svrColumn.getDataTypeId() != designColumn.getDataTypeId()) {
            if (ColumnUsage.isColumnInAForeignKey(db, svrColumn)) {
                addReason("Data type changed of a column used in a foreign key");
            }
            if (ColumnUsage.isColumnInAView(db, svrColumn)) {
                addReason("Data type changed of a column used in a view");
            }            
        }        
        // Each property is tested on its own. A column in both a foreign key and a view whose
        // length and scale both change collects four reasons.
        if (!MathUtil.isEquivalent(svrColumn.getLength(), designColumn.getLength())) {
            if (ColumnUsage.isColumnInAForeignKey(db, svrColumn)) {
                addReason("Length changed of a column used in a foreign key");
            }
            if (ColumnUsage.isColumnInAView(db, svrColumn)) {
                addReason("Length changed of a column used in a view");
            }              
        }   
       
        if (!MathUtil.isEquivalent(svrColumn.getScale(), designColumn.getScale())) {
            if (ColumnUsage.isColumnInAForeignKey(db, svrColumn)) {
                addReason("Scale changed of a column used in a foreign key");
            }
            if (ColumnUsage.isColumnInAView(db, svrColumn)) {
                addReason("Scale changed of a column used in a view");
            }              
        }                

        // Unlike the other properties, an array flag change is rejected whether or not a foreign
        // key or view uses the column.
        if (!MathUtil.isEquivalent(svrColumn.getIsArray(), designColumn.getIsArray())) {
            addReason("Data type 'is array' setting changed.");         
        }  
        return super.getCanAlterResult(svrColumn, designColumn);
    }


    
}
