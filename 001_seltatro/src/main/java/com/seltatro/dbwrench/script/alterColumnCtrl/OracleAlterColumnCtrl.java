/*
 * Writes Oracle column changes as one ALTER TABLE ... MODIFY (...) statement. getAlterColumnDmo
 * first stores the two columns and a fresh ColumnScriptBuilder in fields. It then calls three
 * helpers that read those fields and each return a fragment: data type, nullability and default.
 * These helpers rely on that order and can't be called on their own first. When all three
 * fragments are empty, the result is an empty string instead of a statement.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.OracleAlterColChecker;
import com.seltatro.dbwrench.script.builder.ColumnScriptBuilder;
import com.seltatro.dbwrench.script.converter.OracleDataTypeConverter;
import com.seltatro.util.MathUtil;
import com.seltatro.util.Validator;
import java.util.Objects;

public class OracleAlterColumnCtrl implements IAlterColumnCtrl {
    /*<---------------------------->
    Private Member Variables
  <---------------------------->*/
    private JdbcConfig config;
    /**
     * The design database and the server database are both handed to the checker.
     */
    private Database designDb_;
    private Database svrDb_;
    private OracleDataTypeConverter dataTypeConverter_;
    private ColumnScriptBuilder colScriptBldr;
    private Column oldColumn;
    private Column newColumn;
    /**
     * Text placed after the closing parenthesis of the statement; it gets a comment only when a
     * default is removed.
     */
    private String defaultNote = "";

    public OracleAlterColumnCtrl(JdbcConfig config, Database designDb, Database svrDb) {
        this.dataTypeConverter_ = new OracleDataTypeConverter();
        this.config = config;
        this.designDb_ = designDb;
        this.svrDb_ = svrDb;
    }

    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        // Unlike the other controllers, the real old table is passed through to the checker.
        OracleAlterColChecker alterColChecker = new OracleAlterColChecker(designDb_, svrDb_);
        return alterColChecker.canAlterColumn(oldTable, newTable, oldCol, newCol);
    }

    /*<---------------------------->
   Public Methods
   <---------------------------->*/
    @Override
    public String getAlterColumnDmo(Table designTable, Column oldColumn, Column newColumn) {
        // Rebuilt on every call so that default text is rendered against this table.
        this.colScriptBldr = new ColumnScriptBuilder(designTable, config);
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;

        // Each fragment starts with a space, or is empty, so they can be joined directly.
        String dataTypeModifyStr = getDataTypeModifyStr();
        String nullModifyStr = getNullModifyStr();
        String defaultModifyStr = getDefaultModifyStr();

        boolean hasAlterableChanges = getHasAlterableChanges(dataTypeModifyStr, nullModifyStr, defaultModifyStr);
        String alterColStr = "";

        if ( hasAlterableChanges ) {
            // The fragment order is name, type, default, then nullability. For example, a
            // default-only change gives "ALTER TABLE <t> MODIFY (<c> DEFAULT ...)".
            alterColStr = ALTER_TBL + " " + getForEngNm(designTable)
                            + " MODIFY (" + getForEngNm(newColumn) + dataTypeModifyStr
                            + defaultModifyStr + nullModifyStr
                            + ")" + defaultNote;
        }

        return alterColStr;
    }

    /*<---------------------------->
      Private Methods
    <---------------------------->*/
    private String getDataTypeModifyStr() {
        String modifyStr = "";
        IDataType oldDataType = oldColumn.getDataType();
        IDataType newDataType = newColumn.getDataType();

        // The type is compared by id, and the length by MathUtil.compareNullables; any nonzero
        // result counts as a length change.
        boolean typeChanged = oldDataType.getId() != newDataType.getId();
        int compareValue = MathUtil.compareNullables(oldColumn.getLength(), newColumn.getLength());
        boolean lengthChanged = compareValue != 0;

        if ( typeChanged || lengthChanged) {
            // The full new type text is emitted whenever either part differs, not only the part
            // that changed.
            modifyStr = " "  + dataTypeConverter_.getDataTypeDmo(newColumn);
        }

        return modifyStr;
    }

    private String getForEngNm(Identifiable idf) {
        return config.getForEngNm(idf);
    }

    private String getNullModifyStr() {
        String modifyStr = "";

       // Only a change emits anything; the new column's nullability description is used as the
       // clause.
       boolean changed = oldColumn.getIsNullable() != newColumn.getIsNullable();
        if (changed) {
            modifyStr =  " " + newColumn.getIsNullableDesc();
        }

        return modifyStr;
    }

    private String getDefaultModifyStr() {
        String modifyStr = "";
        String newDefault = newColumn.getDefault();

        // Compared null-safely, so either default may be null.
        boolean changed = !Objects.equals(oldColumn.getDefault(), newDefault);
        if ( changed ) {
            // An invalid or empty new default is treated as a removal.
            boolean defaultRemoved = !Validator.isStringValid(newDefault);
            String defaultDmo = colScriptBldr.getDefaultText(newColumn);

            if ( defaultRemoved ) {
               // Removal is written as DEFAULT NULL, and the explanatory note is attached after
               // the statement.
               defaultDmo = "DEFAULT NULL";
               defaultNote = "\n"
                    + "/* " + "Oracle can not completely remove a column DEFAULT value, the "
                            + "best it can do is set it to NULL." + "\n"
                                    + "If you haven't done so, you should set the design DEFAULT "
                                    + "value to NULL to sync with the oracle server database.*/";
            }

            modifyStr =  " " + defaultDmo;
        }

        return modifyStr;
    }

    private boolean getHasAlterableChanges(String dataTypeModifyStr, String nullModifyStr, String defaultModifyStr) {
        // True when at least one of the three fragments is non-empty.
        return !nullModifyStr.isEmpty() || !dataTypeModifyStr.isEmpty() || !defaultModifyStr.isEmpty();
    }
}
