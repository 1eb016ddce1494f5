/*
 * Scripts SQL Server column changes as up to two statements joined by ";\n": an sp_rename call
 * when the name differs, then ALTER TABLE ... ALTER COLUMN when the structure differs. Whether the
 * structure differs is decided by SqlSvrCompareCtrl, not by comparing fields one by one. The MS
 * Access controller delegates its scripting to this class.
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
	private JdbcConfig config_;
	private SqlSvrCompareCtrl compareCtrl_;

	private Database db_;

	public static final String SP_RENAME = "sp_rename";

	public SqlSvrAlterColumnCtrl(JdbcConfig config, Database db) {
		config_ = config;
		this.db_ = db;
		compareCtrl_ = new SqlSvrCompareCtrl(config_);
	}

	@Override
    public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
        SqlSvrAlterColChecker alterColChecker = new SqlSvrAlterColChecker(db_);
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
    }

	@Override
	public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
		StringBuffer sb = new StringBuffer();

		String dmoRename = getRenameColumnDmo(table, oldColumn, newColumn.getName());
		if (dmoRename.length() > 0) {
			sb.append(dmoRename);
		}

		String dmoStructure = getAlterStructureDmo(table, oldColumn, newColumn);
		if (dmoStructure.length() > 0) {
			if (sb.length() > 0) {
				sb.append(";"
					+ "\n");
			}
			sb.append(dmoStructure);
		}

		return sb.toString();
	}


	private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
		String dmo = "";

		// String.equals compares case-sensitively, so a change in case alone also produces a
		// rename.
		if (!oldColumn.getName().equals(newName)) {
			String tblName = config_.getForEngNm(table);
			String oldColNm = config_.getFormattedName(oldColumn);
			config_.getFormattedName(newName);
			// Example: table T with column a renamed to b gives sp_rename 'T.a', 'b','COLUMN'. The
			// table and old column are formatted by the config; the new name is inserted as given.
			dmo = SP_RENAME + " " + "'"+tblName + "." + oldColNm + "'"
				+ ", '"
                + newName + "'"
                + "," + "'COLUMN'";
		}

		return dmo;
	}

	private String getAlterStructureDmo(Table table, Column oldColumn, Column newColumn) {
		StringBuffer sb = new StringBuffer();
		// Comparing a duplicate renamed with getRenameDup keeps the name difference, already
		// handled by sp_rename, out of the structural check.
		Column renamedOldCol = oldColumn.getRenameDup(newColumn.getName());
		IIdfPair pair = new BasicIdfPair(renamedOldCol, newColumn, table.getDotNote());
		ITestResult result = compareCtrl_.isEquivalent(pair, null);

		// Only a failed equivalence result produces the ALTER COLUMN statement; a passing one
		// leaves the string empty.
		if (!result.getPassed()) {
			ColumnScriptBuilder colScriptBldr = new ColumnScriptBuilder(table, config_);
			sb.append("ALTER TABLE ");
			sb.append(config_.getForEngNm(table) + " ")
			  .append("ALTER COLUMN ");
			// The builder gets the renamed old column and the new column and supplies the column
			// definition that follows ALTER COLUMN.
			String colDmo = colScriptBldr.getDmoEmbedded(renamedOldCol, newColumn);
			sb.append(colDmo);
		}
		return sb.toString();
	}
}
