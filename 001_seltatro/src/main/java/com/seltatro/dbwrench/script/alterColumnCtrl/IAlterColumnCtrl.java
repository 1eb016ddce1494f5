/*
 * Contract for each DBMS-specific column alterer. canAlterColumn reports through an ITestResult
 * whether a design column can be changed into another. getAlterColumnDmo returns the script text
 * that performs the change.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public interface IAlterColumnCtrl {
    /*<---------------------------->
      Public Static Variables
    <---------------------------->*/
    public static final String ALTER_TBL   = "ALTER TABLE";
    /**
     * Used by the SQL Server and PostgreSQL controllers.
     */
    public static final String ALTER_COL   = "ALTER COLUMN";
    /**
     * Used by the MySQL controller, whose statement names the old column before the new
     * definition.
     */
    public static final String CHANGE_COL  = "CHANGE COLUMN";

    /*<---------------------------->
  Public Method
    <---------------------------->*/

    ITestResult canAlterColumn(Table designTable, Table svrTbl, Column designCol, Column svrColumn);

    /*<---------------------------->
   Public Method
   <---------------------------->*/
    String getAlterColumnDmo(Table st, Column oldColumn, Column newColumn);

}
