/*
 * Builds MySQL ALTER TABLE ... CHANGE COLUMN statements and checks column changes through
 * MySqlAlterColChecker. A single ColumnScriptBuilder is created lazily and re-pointed at whatever
 * table the current call names. Every method that uses the builder must therefore call
 * updateColScriptBldr first.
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
	/**
	 * the <code>JdbcConfig</code>
	 */
	private JdbcConfig config_;
	
	 /** The Database containing the table:column to compare. */
    private Database db_;
    
	
	/**
	 * The <code>ColumnScriptBuilder</code>
	 */
	private ColumnScriptBuilder colScriptBldr_ = null;

	
	public MySqlAlterColumnCtrl(JdbcConfig config, Database db) {
		config_ = config;
		db_ = db;
	}

	
	/**
	 * Creates the builder on first use and afterwards only swaps its table, so one instance is
	 * reused across calls and tables.
	 */
	private void updateColScriptBldr(Table table) {
		if (colScriptBldr_ == null) {
			colScriptBldr_ = new ColumnScriptBuilder(table, config_);
		} else {
			colScriptBldr_.setTable(table);
		}
	}
	
		
	@Override
	public ITestResult canAlterColumn(Table oldTable, Table newTable, Column oldCol, Column newCol) {
		// The builder is updated here only to keep its table current; the checker is built from
		// db_ alone.
		updateColScriptBldr(newTable);
        MySqlAlterColChecker alterColChecker = new MySqlAlterColChecker(db_);
        return alterColChecker.canAlterColumn(null, newTable, oldCol, newCol);
	}


	@Override
	public String getAlterColumnDmo(Table table, Column oldColumn, Column newColumn) {
		updateColScriptBldr(table);
		//	create the sb and add initial SQL content
		StringBuffer sb = new StringBuffer("ALTER TABLE ");
		
		//	table
		sb.append(config_.getFormattedName(table) + " "); 
		
		//	alter action for column
		sb.append("CHANGE COLUMN " + config_.getFormattedName(oldColumn) + " "); 
		
		// The builder's text for the new column follows the formatted old name, completing the
		// CHANGE COLUMN clause.
		String colDmo = colScriptBldr_.getDmoEmbedded(oldColumn, newColumn); 
		sb.append(colDmo);
		return sb.toString();
	}

		
	@SuppressWarnings("unused")
	private String getRenameColumnDmo(Table table, Column oldColumn, String newName) {
		updateColScriptBldr(table);
		String tblName = config_.getFormattedName(table);
		String oldColNm = config_.getFormattedName(oldColumn);
		String newColNm = config_.getFormattedName(newName);
		
		//	create the sb and add initial SQL content
		StringBuffer sb = new StringBuffer("ALTER TABLE ");
		
		//	table
		sb.append(tblName + " "); 
		
		//	alter action for column
		sb.append("CHANGE COLUMN " + oldColNm + " ");
		
		// The unchanged column's definition is built, then the first match of the old name is
		// replaced with the formatted new name. replaceFirst reads the old name as a regular
		// expression.
		String colDmo = colScriptBldr_.getDmoEmbedded(oldColumn, oldColumn); 
		sb.append(colDmo.replaceFirst(oldColumn.getName(), newColNm));
		return sb.toString();
	}
}
