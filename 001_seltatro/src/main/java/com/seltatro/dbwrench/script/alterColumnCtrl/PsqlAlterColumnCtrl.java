/*
 * Writes PostgreSQL column changes as up to three statements, in this order: a rename, a
 * nullability change and a default change. They are joined by ";" and a newline, with no separator
 * before the first statement or after the last. The later two statements name the column by its
 * new name, so the rename must come first in the script. The data type converter is taken from the
 * config and cast in the constructor; it supplies the standardized default used for comparison.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.PSqlAlterColChecker;
import com.seltatro.dbwrench.script.builder.ColumnScriptBuilder;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;

public final class PsqlAlterColumnCtrl implements IAlterColumnCtrl {
    /*<---------------------------->
   Private Member Variables
 <---------------------------->*/
    private JdbcConfig config_;
    private PostgreSqlDataTypeConverter psqlConverter_;

    public PsqlAlterColumnCtrl(JdbcConfig config){
        this.config_ = config;
        // Requires the config's converter to be a PostgreSqlDataTypeConverter, otherwise the cast
        // throws ClassCastException.
        psqlConverter_ = (PostgreSqlDataTypeConverter)config_.getDataTypeConverter();
    }

    /*<---------------------------->
  Public Methods
    <---------------------------->*/
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        PSqlAlterColChecker alterColChecker = new PSqlAlterColChecker();
        // The checker gets no database and no old table.
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
    }

    @Override
    public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
       StringBuffer sb = new StringBuffer();

       // Goes first because the statements after it refer to the column by its new name.
       String dmoRename = getRenameColumnDmo(table, oldColumn, newColumn.getName());
       if ( dmoRename.length() > 0 ) {
           sb.append(dmoRename);
       }

       String dmoNull = getAlterNullDmo(table, oldColumn, newColumn);
       if ( dmoNull.length() > 0 ) {
           // A separator is added only when a statement is already present, so a lone statement
           // has no leading ";".
           if ( sb.length() > 0 ) {
               sb.append(";" + "\n");
           }
           sb.append(dmoNull);
       }

       String dmoDefault = getAlterDefaultDmo(table, oldColumn, newColumn);
       if ( dmoDefault.length() > 0 ) {
           if ( sb.length() > 0 ) {
              sb.append(";" + "\n");
           }
           sb.append(dmoDefault);
       }

       return sb.toString();
    }

    /*<---------------------------->
  Private Methods
    <---------------------------->*/
    private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
        String dmo = "";
        // Names are compared case-sensitively only when the config supports mixed case. Otherwise
        // "Name" and "name" count as the same and no rename is written.
        boolean checkCase = config_.supportsMixedCase();
        boolean isSame = StrHelper.isSame(oldColumn.getName(), newName, checkCase);

        if ( !isSame ) {
            String tblName = getForEngNm(table);
            String oldColNm = getForEngNm(oldColumn);
            String newColNm = config_.getFormattedName(newName);

            // Gives, for example, "ALTER TABLE t RENAME a TO b".
            dmo = ALTER_TBL + " " + tblName +
                     " RENAME " + oldColNm + " TO " + newColNm;
        }
        return dmo;
    }

    /*<---------------------------->
   The next two methods could be consolidated to a single method if NULL
   and DEFAULT were a single DMO clause. But they are 2 separate clauses,
   so we have these 2 separate but very similar methods.
    <---------------------------->*/
    private String getAlterNullDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer("");

        if ( oldColumn.getIsNullable() != newColumn.getIsNullable() ) {
            sb.append(getAlterBaseDmo(table, newColumn));
            // A column becoming nullable gets DROP NOT NULL, and one becoming required gets SET
            // NOT NULL.
            String nullDmo = newColumn.getIsNullable() ? "DROP NOT NULL" : "SET NOT NULL";
            sb.append(nullDmo);
        }

        return sb.toString();
    }

    private String getAlterDefaultDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer("");
        // The old default is standardized against the new column before comparing, so equivalent
        // spellings don't trigger a statement.
        String standardDefault = psqlConverter_.getStandardizeDefault(oldColumn, newColumn);
        ColumnScriptBuilder columnScriptBldr_ = new ColumnScriptBuilder(table, config_);
        String newDefault = newColumn.getDefault();

        if ( !standardDefault.equals(newDefault) ) {
           sb.append(getAlterBaseDmo(table, newColumn));
           // An empty new default gives DROP DEFAULT; anything else is rendered by the builder
           // after SET.
           String defDmo = newDefault.length() == 0
                   ? "DROP DEFAULT" : "SET " + columnScriptBldr_.getDefaultText(newColumn);
           sb.append(defDmo);
        }

        return sb.toString();
    }

    /**
     * Returns "ALTER TABLE <table> ALTER COLUMN <new column> " with a trailing space, ready for
     * the clause.
     */
    private String getAlterBaseDmo(Table table, Column newColumn) {
        StringBuffer sb = new StringBuffer(ALTER_TBL + " ");
        sb.append(getForEngNm(table) + " ");
        sb.append(ALTER_COL + " ");
        sb.append(getForEngNm(newColumn) + " ");
        return sb.toString();
    }

    private String getForEngNm(Identifiable idf) {
        return config_.getForEngNm(idf);
    }
}
