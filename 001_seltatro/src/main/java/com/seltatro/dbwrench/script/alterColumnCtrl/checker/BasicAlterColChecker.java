package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.DbHelper;
import com.seltatro.dbwrench.object.Table;

/**
 * Base for the per-dialect checkers. Each check appends a reason, and the column counts as
 * alterable only while no reason has been added, so subclasses must call reset() before checking.
 */
public abstract class BasicAlterColChecker implements IAlterColChecker{
    private StringBuilder sbReasons = new StringBuilder();
    protected Database svrDb;
    protected Database designDb;
    protected Table designTable;
    protected Table svrTable;
    protected Column designColumn;
    protected Column svrColumn;

    /**
     * Can the column be altered server side without requiring a drop index, fk or pk first.
     * @param svrTable Table from server.
     * @param designTable Table structure from user.
     * @param oldCol Column from svrTable.
     * @param newCol column from designTable.
     * @return A test result that indicated whether or not this is possible.
     */
    public abstract ITestResult canAlterColumn(Table svrTable, Table designTable, Column oldCol, Column newCol);

    /**
     * Get the Result object which relates to this column.
     * @param oldCol The column from the server.
     * @param newCol The column from the users design.
     * @return A results objects with the appropriate results set.
     */
    protected ITestResult getCanAlterResult(Column oldCol, Column newCol){


        // An empty reason buffer is the only signal of success. Any call to addReason, even with
        // an empty string, turns the result into a failure because a tab and newline are still
        // appended.
        if (sbReasons.toString().isEmpty()) {
            return new DataEntryResult(true, ALTER_COLUMN_USABLE, ALTER_COLUMN_USABLE);
        } else {
            return new DataEntryResult(false, ALTER_COLUMN_NOT_USABLE, getFullExplanation(oldCol, newCol));
        }
    }

    /**
     * Get the reason string for why this table can not be altered.
     * @return The reasons as a StringBuilder toString return.
     */
    public String getReasonsStr(){
        return sbReasons.toString();
    }

    /**
     * The method which is called when this column can not be altered.
     *
     * @param reason The reason why this table can not be altered.
     */
    protected void addReason(String reason) {
        // Each reason becomes one tab-indented line, so getFullExplanation can list them under the
        // column name.
        sbReasons.append("\t").append(reason).append("\n");
    }

    /**
     * Clear the reason string / Reset after previous calls.
     */
    protected void reset() {
        // The checker is reused across columns, so without this the reasons from an earlier column
        // would carry over and fail later ones.
        sbReasons = new StringBuilder();
    }

    /**
     * Check if either the col is in a pk, in which case add the appropriate reason.
     */
    protected void checkColsInPk(){
        // Reads the protected table and column fields, so a subclass must set svrTable,
        // designTable, svrColumn and designColumn first.
        boolean svrInPk = DbHelper.isColumnInPk(svrTable, svrColumn);
        boolean designInPk = DbHelper.isColumnInPk(designTable, designColumn);

        if(designInPk || svrInPk){
            this.addReason(IAlterColChecker.A_COL_IN_PK);
        }


    }

    /**
     *  Check if either the server or design column is in a foreign key.
     */
    protected void checkColsInFk(){
        // Also needs svrDb and designDb to be set, since foreign keys are looked up at database
        // level.
        boolean svrInFk = DbHelper.isColumnInFks(svrDb, svrTable, svrColumn);
        boolean designInFk = DbHelper.isColumnInFks(designDb, designTable, designColumn);

        if(designInFk || svrInFk){
            this.addReason(IAlterColChecker.A_COL_IN_FK);
        }

    }

    /**
     * Get a string including the old and new column, combined with the arl reasons why the column can not be modified.
     * @param oldCol Column from the database.
     * @param newCol Column from user design.
     * @return The full reason for this table not being modifiable as a string
     */
    private String getFullExplanation(Column oldCol, Column newCol){

        // The result has a header line, the tab-indented reasons, then the server and design
        // column descriptions.
        String str = "Column: " + oldCol.getName() + "\n" + sbReasons.toString();

        str += "\tServer Column: " + oldCol.toString() + "\n";
        str += "\tDesign Column: " + newCol.toString();


        return str;
    }

}
