/*
 * Writes SQL Server column changes as up to two statements joined by ";" and a newline. A name
 * change becomes an sp_rename call. Any remaining structural difference becomes ALTER TABLE ...
 * ALTER COLUMN, emitted only when SqlSvrCompareCtrl finds the columns not equivalent. The MS
 * Access controller also delegates its script text here.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.SqlSvrAlterColChecker;
import com.seltatro.dbwrench.script.builder.ColumnScriptBuilder;
import com.seltatro.dbwrench.script.compare.SqlSvrCompareCtrl;

public class SqlSvrAlterColumnCtrl implements IAlterColumnCtrl {
    /*<---------------------------->
      Private Member Variables
    <---------------------------->*/
    private JdbcConfig config_;
    private SqlSvrCompareCtrl compareCtrl_;
    private Database db_;
    /**
     * Name of the system procedure used for column renames.
     */
    public static final String SP_RENAME = "sp_rename";

    public SqlSvrAlterColumnCtrl(JdbcConfig config, Database db) {
        config_ = config;
        db_ = db;
        this.compareCtrl_ = new SqlSvrCompareCtrl(config_);
    }

    /*<---------------------------->
    Public Methods
    <---------------------------->*/
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        SqlSvrAlterColChecker alterColChecker = new SqlSvrAlterColChecker(db_);
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
    }

    public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer();

        String dmoRename = getRenameColumnDmo(table, oldColumn, newColumn.getName());
        if ( dmoRename.length() > 0 ) {
            sb.append(dmoRename);
        }

        String dmoStructure = getAlterStructureDmo(table, oldColumn, newColumn);
        if ( dmoStructure.length() > 0 ) {
            if ( sb.length() > 0 ) {
                sb.append(";" + "\n");
            }
            sb.append(dmoStructure);
        }

        return sb.toString();
    }

    /*<---------------------------->
      Private Methods
    <---------------------------->*/
    private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
        String dmo = "";

        // Case-sensitive comparison, so a change in letter case alone still produces a rename.
        if ( !oldColumn.getName().equals(newName) ) {
            String tblName = config_.getForEngNm(table);
            String oldColNm = config_.getFormattedName(oldColumn);
            config_.getFormattedName(newName);

            /*  Syntax:
          	    sp_rename 'Customers.ContactName', 'FullName','COLUMN';  */
            dmo = SP_RENAME + " "
                    + "'" + tblName + "." + oldColNm +"'"
                       + ", '" + newName + "'"
                        + ",'COLUMN'";
        }

        return dmo;
    }

    private String getAlterStructureDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer();
        // The old column is compared under the new name, so a rename alone doesn't also produce an
        // ALTER COLUMN.
        Column renamedOldCol = oldColumn.getRenameDup(newColumn.getName());
        IIdfPair pair = new BasicIdfPair(renamedOldCol, newColumn, table.getDotNote());

        ITestResult result = compareCtrl_.isEquivalent(pair, null);

        // Structure DDL is written only when the comparison fails; equivalent columns add nothing.
        if ( !result.getPassed() ) {
            ColumnScriptBuilder colScriptBldr = new ColumnScriptBuilder(table, config_);

            sb.append(ALTER_TBL + " ");
            sb.append(config_.getForEngNm(table) + " ");
            sb.append(ALTER_COL + " ");

            // The builder receives the renamed old column, so its definition uses the new name.
            String colDmo = colScriptBldr.getDmoEmbedded(renamedOldCol, newColumn);
            sb.append(colDmo);
        }

        return sb.toString();
    }
}
