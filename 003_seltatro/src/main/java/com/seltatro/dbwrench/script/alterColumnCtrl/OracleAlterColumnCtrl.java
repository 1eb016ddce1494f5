/*
 * Produces one Oracle ALTER TABLE ... MODIFY (...) statement for a column change and checks
 * feasibility with both the design and server databases. getAlterColumnDmo stores the two columns
 * and a fresh ColumnScriptBuilder in fields. Three helpers then each compare one aspect (type and
 * length, nullability, default) and return either a fragment starting with a space or an empty
 * string. The helpers read those fields, so they only work after getAlterColumnDmo has set them.
 * When all three fragments are empty, the result is an empty string.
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

/**
 * Script controller for Oracle DBMS
 */
public class OracleAlterColumnCtrl implements IAlterColumnCtrl {
    private JdbcConfig config;
    private Database designDb_;
    private Database svrDb_;
    private OracleDataTypeConverter dataTypeConverter_ = new OracleDataTypeConverter();
    private ColumnScriptBuilder colScriptBldr;
    private Column oldColumn;
    private Column newColumn;
    /**
     * Text appended after the MODIFY statement; getDefaultModifyStr fills it when the new default
     * is removed.
     */
    private String defaultNote = "";

    /**
     * Ctor - OracleAlterColumnCtrl
     *
     * @param config - the config
     */
    public OracleAlterColumnCtrl(JdbcConfig config, Database designDb, Database svrDb) {
        this.config = config;
        designDb_ = designDb;
        svrDb_ = svrDb;
    }

    @Override
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        OracleAlterColChecker alterColChecker = new OracleAlterColChecker(designDb_, svrDb_);
        return alterColChecker.canAlterColumn(oldTable, newTable, oldCol, newCol);
    }

    @Override
    public String getAlterColumnDmo(Table designTable, Column oldColumn, Column newColumn) {
        colScriptBldr = new ColumnScriptBuilder(designTable, config);
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;

        // --column building elements--//
        String dataTypeModifyStr = getDataTypeModifyStr();
        String nullModifyStr = getNullModifyStr();
        String defaultModifyStr = getDefaultModifyStr();

        // Example: if only nullability differs, the type and default fragments are empty and the
        // statement becomes MODIFY (name plus the null fragment).
        boolean hasAlterableChanges = getHasAlterableChanges(dataTypeModifyStr, nullModifyStr, defaultModifyStr);
        String alterColStr = "";
        if (hasAlterableChanges) {
            // Inside MODIFY the fragments are ordered data type, then DEFAULT, then nullability,
            // after the column name from getForEngNm.
            alterColStr = "ALTER TABLE " + getForEngNm(designTable) + " MODIFY (" + getForEngNm(newColumn) +
                    dataTypeModifyStr + defaultModifyStr + nullModifyStr + ")" + defaultNote;
        }

        return alterColStr;
    }

    private String getDataTypeModifyStr() {
        String modifyStr = "";

        IDataType oldDataType = oldColumn.getDataType();
        IDataType newDataType = newColumn.getDataType();

        // Types are compared by id. Lengths go through MathUtil.compareNullables, and any non-zero
        // result counts as a change.
        boolean typeChanged = (oldDataType.getId() != newDataType.getId());
        int compareValue = MathUtil.compareNullables(oldColumn.getLength(), newColumn.getLength());

        boolean lengthChanged = (compareValue != 0);

        if (typeChanged || lengthChanged) {
            // The full new type text from OracleDataTypeConverter is emitted even when only the
            // length changed.
            modifyStr = " " + dataTypeConverter_.getDataTypeDmo(newColumn);
        }

        return modifyStr;
    }

    private String getForEngNm(Identifiable idf) {
        return config.getForEngNm(idf);
    }

    private String getNullModifyStr() {
        String modifyStr = "";

        // When nullability differs, the new column's own description text is emitted as the
        // fragment.
        boolean changed = (oldColumn.getIsNullable() != newColumn.getIsNullable());

        if (changed) {
            modifyStr = " " + newColumn.getIsNullableDesc();

        }

        return modifyStr;

    }

    private String getDefaultModifyStr() {
        String modifyStr = "";

        String newDefault = newColumn.getDefault();
        // Compared null-safely, so either default may be null; an empty-to-empty pair counts as
        // unchanged.
        boolean changed = !Objects.equals(oldColumn.getDefault(), newDefault);
        if (changed) {
            // When Validator.isStringValid rejects the new default, it counts as removed: the
            // fragment becomes DEFAULT NULL and the explanatory note is attached after the
            // statement.
            boolean defaultRemoved = !Validator.isStringValid(newDefault);
            String defaultDmo = colScriptBldr.getDefaultText(newColumn);
            if (defaultRemoved) {
                defaultDmo = "DEFAULT NULL";
                defaultNote = "\n" +
                        "/* Oracle can not completely remove a column DEFAULT value, the best it can do is set it to NULL.\n" +
                        "If you haven't done so, you should set the design DEFAULT value to NULL to sync with the oracle server database.*/";
            }

            modifyStr = " " + defaultDmo;
        }

        return modifyStr;

    }

    private boolean getHasAlterableChanges(String dataTypeModifyStr, String nullModifyStr, String defaultModifyStr) {
        // True when at least one of the three fragments is non-empty.
        return !(nullModifyStr.isEmpty() && dataTypeModifyStr.isEmpty() && defaultModifyStr.isEmpty());
    }

}
