package com.seltatro.dbwrench.script.alterColumnCtrl.checker;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

/**
 * Shared reason and result strings. Checkers compare and report through these values, so changing
 * the text changes what users see.
 */
public interface IAlterColChecker {
   public final static String COLUMN_NM_CHANGED = "Column name changed";
    public final static String COL_IS_AUTO_NUM = "Is an autonumbered column.";
    public final static String ALTER_COLUMN_NOT_USABLE = "ALTER COLUMN Not Usable";
    public final static String ALTER_COLUMN_USABLE = "ALTER COLUMN Is Usable";
    public final static String UNIQUE_CHANGED = "UNIQUE flag changed.";
    public final static String SIGNED_CHANGED = "SIGNED/UNSIGNED flag changed.";
    public final static String COMMENT_CHANGED = "Comment changed.";

    public final static String SERVER_COL_IN_FK = "Server column is in a foreign key.";
    public final static String SERVER_COL_IN_PK = "Server column is in a primary key.";
    /**
     * Used by the Oracle checker, which checks both sides, unlike the SERVER_ variants which check
     * only the server column.
     */
    public final static String A_COL_IN_PK = "Server or design column is in a primary key.";
    public final static String A_COL_IN_FK = "Server or design column is in a foreign key.";

    /**
     * Can the column be altered server side without requiring a drop index, fk or pk first.
     *
     * @param svrTable    Table from server.
     * @param designTable Table structure from user.
     * @param oldCol      Column from svrTable.
     * @param newCol      column from designTable.
     * @return A test result that indicated whether or not this is possible.
     */
    ITestResult canAlterColumn(Table svrTable, Table designTable, Column oldCol, Column newCol);
}
