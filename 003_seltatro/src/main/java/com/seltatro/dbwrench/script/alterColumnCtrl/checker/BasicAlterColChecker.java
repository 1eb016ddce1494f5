/*
 * Collects readable reasons why a server column cannot be changed in place with ALTER COLUMN and
 * turns them into a pass/fail test result. A subclass's canAlterColumn is expected to call reset,
 * then the check helpers or addReason, and finally getCanAlterResult. The reason buffer is state
 * shared across those calls, so without reset, reasons from an earlier column would carry into the
 * next verdict.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.DbHelper;
import com.seltatro.dbwrench.object.Table;

public abstract class BasicAlterColChecker implements  IAlterColChecker {    
    
    protected Database svrDb;
    protected Database designDb;
    protected Table designTable;
    protected Table svrTable;
    protected Column designColumn;
    protected Column svrColumn;    
    /**
     * Each reason takes one tab-indented line, and an empty buffer means the alter is usable.
     */
    private StringBuilder sbReasons = new StringBuilder();

    public abstract ITestResult canAlterColumn(Table svrTable, Table designTable
                                                   , Column svrColumn, Column designColumn);
    /**
     * Passes only when no reason was recorded; otherwise the message carries the column name,
     * every reason and both column descriptions.
     */
    protected ITestResult getCanAlterResult(Column svrColumn, Column designColumn) {
        if (sbReasons.toString().isEmpty()) {
            return new DataEntryResult(true, "ALTER COLUMN Is Usable"
                                        , "ALTER COLUMN Is Usable");
        }
        
        return new DataEntryResult(false,"ALTER COLUMN Not Usable"
                                , getFullExplanation(svrColumn,designColumn));
    }
    
    public String getReasonsStr() {
        return sbReasons.toString();
    }
    
    protected void addReason(String s) {
        sbReasons.append("\t").append(s).append("\n");
    }
    
    protected void reset() {
        this.sbReasons = new StringBuilder();
    }
  
    
    /**
     * Reads the shared table and column fields rather than parameters, so those must be assigned
     * first; a hit on either side adds one combined reason.
     */
    protected void checkColsInPk() {
        boolean svrInPk = DbHelper.isColumnInPk(this.svrTable, this.svrColumn);
        boolean designInPk = DbHelper.isColumnInPk(this.designTable
                                                , this.designColumn);
        if (designInPk || svrInPk) {
            addReason("Server or design column is in a primary key.");
        }
    }
    
    protected void checkColsInFk() {
        boolean svrInFk = DbHelper.isColumnInFks(this.svrDb, this.svrTable
                                                , this.svrColumn);
        boolean designInFk = DbHelper.isColumnInFks(this.designDb
                                        , this.designTable, this.designColumn);
        if (designInFk || svrInFk) {
            addReason("Server or design column is in a foreign key.");
        }
    }
    

    /**
     * Example: reason "\tX\n" for column qty gives "Column: qty\n\tX\n\tServer Column:
     * ...\n\tDesign Column: ...", with each column's toString filling the last two lines.
     */
    private String getFullExplanation(Column svrColumn, Column designColumn) {
        String str = "Column: " + svrColumn.getName() + "\n"
                     + sbReasons.toString();
        str += "\tServer Column: " + svrColumn.toString() + "\n"
                  + "\tDesign Column: " + designColumn.toString();        
        return str;
    }
}
