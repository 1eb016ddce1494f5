/*
 * Scripts PostgreSQL column changes as separate ALTER TABLE statements joined by ";\n", in the
 * order rename, type, nullability, auto-number, default. Each step compares the old and new column
 * and returns an empty string when its aspect is unchanged, so only changed aspects appear and an
 * identical pair yields an empty string. The rename comes first, so the later statements name the
 * column by its new name. Feasibility is checked by PSqlAlterColChecker, which is given no old
 * table.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.alterColumnCtrl.checker.PSqlAlterColChecker;
import com.seltatro.dbwrench.script.builder.ColumnScriptBuilder;
import com.seltatro.dbwrench.script.builder.SequenceScriptBldr;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;

import java.util.Objects;

public final class PsqlAlterColumnCtrl implements IAlterColumnCtrl {

	private final JdbcConfig config_;
    private final Database svrDb_;
	private final PostgreSqlDataTypeConverter typeConverter_;

	/**
	 * The <code>SequenceScriptBldr</code>
	 */
	private SequenceScriptBldr seqScriptBldr_;

	public PsqlAlterColumnCtrl(JdbcConfig config, Database db, Database svrDb) {
		config_ = config;
        svrDb_ = svrDb;
		// The config's converter is cast to the PostgreSQL type; a config holding any other
		// converter makes construction throw ClassCastException.
		typeConverter_ = (PostgreSqlDataTypeConverter) config_.getDataTypeConverter();
	}

	@Override
	public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        PSqlAlterColChecker alterColChecker = new PSqlAlterColChecker();
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
	}

	@Override
	public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
		// Example: column a renamed to b and made NOT NULL gives the RENAME statement, then ";\n",
		// then ALTER TABLE ... ALTER COLUMN b SET NOT NULL.
		StringBuilder sb = new StringBuilder();

		String dmoRename = getRenameColumnDmo(table, oldColumn, newColumn.getName());
		if (dmoRename.length() > 0) {
			sb.append(dmoRename);
		}

		String dmoDataType = getAlterDataType(table, oldColumn, newColumn);
		if (dmoDataType.length() > 0) {
			// The separator goes only between statements, never before the first one or after the
			// last.
			if (sb.length() > 0) {
				sb.append(";\n");
			}
			sb.append(dmoDataType);
		}

		String dmoNull = getAlterNullDmo(table, oldColumn, newColumn);
		if (dmoNull.length() > 0) {
			if (sb.length() > 0) {
				sb.append(";\n");
			}
			sb.append(dmoNull);
		}

		String dmoAutoNum = getAlterAutoNumDmo(table, oldColumn, newColumn);
		if (dmoAutoNum.length() > 0) {
			if (sb.length() > 0) {
				sb.append(";\n");
			}
			sb.append(dmoAutoNum);
		}

		String dmoDefault = getAlterDefaultDmo(table, oldColumn, newColumn);
		if (dmoDefault.length() > 0) {
			if (sb.length() > 0) {
				sb.append(";\n");
			}
			sb.append(dmoDefault);
		}

		return sb.toString();
	}


	@SuppressWarnings("unused")
	public void setSeqScriptBldr(SequenceScriptBldr seqScriptBldr) {
		seqScriptBldr_ = seqScriptBldr;
	}

	private String getAlterDataType(Table table, Column oldColumn, Column newColumn) {
		String dmo = "";

		// Length and scale are compared with Objects.equals, so a change from null to a value also
		// counts. The full new type text from the converter is emitted.
		boolean isTypeChanged = oldColumn.getDataTypeId() != newColumn.getDataTypeId();
		boolean isLengthChanged = !Objects.equals(oldColumn.getLength(), newColumn.getLength());
        boolean isScaleChanged = !Objects.equals(oldColumn.getScale(), newColumn.getScale());

		if (isTypeChanged || isLengthChanged || isScaleChanged) {
			dmo = "ALTER TABLE " + getForEngNm(table) + " " +
                    "ALTER COLUMN" + " "+
                    getFormattedName(newColumn.getName()) +
				" TYPE " +
				typeConverter_.getDataTypeDmo(newColumn);
		}

		return dmo;
	}

	private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
		String dmo = "";
		// The config's mixed-case support is passed to the name comparison as its case flag.
		boolean checkCase = config_.supportsMixedCase();
		boolean isSame = StrHelper.isSame(oldColumn.getName(), newName, checkCase);
		if (!isSame) {
			String tblName = getForEngNm(table);
			String oldColNm = getForEngNm(oldColumn);
			String newColNm = getFormattedName(newName);
			dmo = "ALTER TABLE " + tblName
				+ " RENAME " + oldColNm + " TO " + newColNm;
		}

		return dmo;
	}

	public String getFormattedName(String newName) {
		return config_.getFormattedName(newName);
	}

    private String getAlterNullDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer("");
        if (oldColumn.getIsNullable() != newColumn.getIsNullable()) {
            sb.append(getAlterBaseDmo(table, newColumn));

            // A nullable new column drops the NOT NULL constraint; a non-nullable one sets it.
            String nullDmo = newColumn.getIsNullable() ? "DROP NOT NULL" : "SET NOT NULL";
            sb.append(nullDmo);
        }
    
        return sb.toString();
    }
    
    
    @SuppressWarnings("unused")
    private String getAlterDefaultDmo(Table table, Column oldColumn, Column newColumn) {
        StringBuffer sb = new StringBuffer("");
        // compare against the old default as standardized by the type converter
        String standardDefault = typeConverter_.getStandardizeDefault(oldColumn, newColumn);
        ColumnScriptBuilder columnScriptBldr_ = new ColumnScriptBuilder(table, config_);
        String newDefault = newColumn.getDefault();
        if (!standardDefault.equals(newDefault)) {
            sb.append(getAlterBaseDmo(table, newColumn));
            // An empty new default drops the default; otherwise SET is followed by the builder's
            // default text.
            String defDmo = newDefault.length() == 0 ? 
            "DROP DEFAULT" :
            "SET " + columnScriptBldr_.getDefaultText(newColumn);
            sb.append(defDmo);
        }
        
        return sb.toString();
    }
    
    private String getAlterAutoNumDmo(Table table, Column oldColumn, Column newColumn) {
    	StringBuffer sb = new StringBuffer("");

	    return sb.toString();
		
	}

    /**
     * Shared prefix "ALTER TABLE t ALTER COLUMN c ", ending in a space, to which the null and
     * default steps append their action.
     */
    private String getAlterBaseDmo(Table table, Column newColumn) {
        StringBuffer sb = new StringBuffer("ALTER TABLE ");
        // table
        sb.append(getForEngNm(table) + " ");

        // column
        sb.append("ALTER COLUMN " + getForEngNm(newColumn) + " ");
        return sb.toString();
    }

    private String getForEngNm(Identifiable idf) {
		return config_.getForEngNm(idf);
	}
}
