/*
 * Produces the SQL text shown for one table. getSql chooses by EShowSqlType between a CREATE
 * script, built by TableScriptBuilder and rendered by ScriptTextBldr, and the INSERT, UPDATE or
 * DELETE generators. The script builder is made once in the constructor; each generator is made
 * fresh on every call with the shared config.
 */
package com.seltatro.dbwrench.sql.show;

import com.seltatro.coreclasses.interfaces.IStep;
import com.seltatro.coreclasses.script.text.ScriptTextBldr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.builder.TableScriptBuilder;
import com.seltatro.dbwrench.sql.generator.DeleteSqlGenerator;
import com.seltatro.dbwrench.sql.generator.InsertSqlGenerator;
import com.seltatro.dbwrench.sql.generator.UpdateSqlGenerator;

public final class ShowSqlCtrl {

	private final JdbcConfig config;
	private final Table table;
	
	private TableScriptBuilder tableScriptBuilder;
	private ScriptTextBldr textBldr;
	
	
	public ShowSqlCtrl(Database db, JdbcConfig config, Table table) {
		super();
		this.config = config;
		this.table = table;
		
		this.tableScriptBuilder = new TableScriptBuilder(db, config);
	}
	
	public String getSql(EShowSqlType showType) {
		// A null showType throws NullPointerException here. The default branch returns message
		// text rather than SQL and is reached only by a constant not handled here.
		switch(showType) {
		case CREATE:
			return getCreateSql();
		case INSERT:
			return getInsertSql();
		case UPDATE:
			return getUpdateSql();
		case DELETE:
			return getDeleteSql();
		default:
			return "Show SQL case not found";
		}
	}
	
	private String getCreateSql() {
		IStep step = tableScriptBuilder.getStep(null, table);

		// A new ScriptTextBldr is made on every call and kept in textBldr.
		textBldr = new ScriptTextBldr();
		String text = textBldr.asText(step);
		
		return text;
	}
	
	private String getInsertSql() {
		InsertSqlGenerator sqlGenerator = new InsertSqlGenerator(config);
		return sqlGenerator.getSql(table);
	}
	private String getUpdateSql() {
		UpdateSqlGenerator sqlGenerator = new UpdateSqlGenerator(config);
		return sqlGenerator.getSql(table);
	}
	private String getDeleteSql() {
		DeleteSqlGenerator sqlGenerator = new DeleteSqlGenerator(config);
		return sqlGenerator.getSql(table);
	}
	
}
