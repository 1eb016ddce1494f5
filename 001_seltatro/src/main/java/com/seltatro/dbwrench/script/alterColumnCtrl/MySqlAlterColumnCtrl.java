/*
 * Writes MySQL column changes as a single ALTER TABLE ... CHANGE COLUMN statement. A
 * ColumnScriptBuilder is created on first use and retargeted to the current table on every later
 * call, so one controller instance can serve many tables. Before a change is scripted,
 * MySqlAlterColChecker decides whether it is allowed.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.MySqlAlterColChecker;
import com.seltatro.dbwrench.script.builder.ColumnScriptBuilder;

public final class MySqlAlterColumnCtrl implements IAlterColumnCtrl {
    /*<---------------------------->
  Private Member Variables
<---------------------------->*/
    private JdbcConfig config_;
    private Database db_;
    /**
     * Null until the first call to updateColScriptBldr; each public method refreshes it before
     * use.
     */
    private ColumnScriptBuilder colScriptBldr_ = null;

    public MySqlAlterColumnCtrl(JdbcConfig config, Database db) {
        this.config_ = config;
        this.db_ = db;
    }

    /*<---------------------------->
   Private Methods
   <---------------------------->*/
    private void updateColScriptBldr(Table table) {
        // The first call creates the builder, and later calls only switch its table, so the
        // builder always matches the most recent table.
        if ( colScriptBldr_ == null ) {
            this.colScriptBldr_ = new ColumnScriptBuilder(table, config_);
        } else {
            this.colScriptBldr_.setTable(table);
        }
    }

    /*<---------------------------->
  Public Methods
    <---------------------------->*/
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        // Retargets the builder even though the checker below does not use it.
        updateColScriptBldr(newTable);
        MySqlAlterColChecker alterColChecker = new MySqlAlterColChecker(db_);
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
    }

    public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
        updateColScriptBldr(table);
        // Produces "ALTER TABLE <table> CHANGE COLUMN <old name> <definition>". The definition
        // text comes from the builder comparing the old and new columns.
        StringBuffer sb = new StringBuffer(ALTER_TBL + " ");
        sb.append(config_.getFormattedName(table) + " ");
        sb.append(CHANGE_COL + " " + config_.getFormattedName(oldColumn) + " ");

        String colDmo = colScriptBldr_.getDmoEmbedded(oldColumn, newColumn);
        sb.append(colDmo);
        return sb.toString();
    }

    /**
     * Builds the old column's definition against itself. replaceFirst then swaps the first match
     * of the old name, read as a regular expression, for the formatted new name.
     */
    private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
        updateColScriptBldr(table);
        String tblName = config_.getFormattedName(table);
        String oldColNm = config_.getFormattedName(oldColumn);
        String newColNm = config_.getFormattedName(newName);

        StringBuffer sb = new StringBuffer(ALTER_TBL + " ");
        sb.append(tblName + " ");
        sb.append(CHANGE_COL + " " + oldColNm + " ");

        String colDmo = colScriptBldr_.getDmoEmbedded(oldColumn, oldColumn);

        sb.append(colDmo.replaceFirst(oldColumn.getName(), newColNm));
        return sb.toString();
    }
}
