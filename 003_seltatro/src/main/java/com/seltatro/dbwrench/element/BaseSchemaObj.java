/*
 * Builds the name an item is written under, optionally double-quoted, prefixed with its schema
 * name, or escaped when it is a reserved word. getForEngNm prefixes the schema whenever any of
 * three switches holds: the current connection config, the schema reporting many schemas, or a
 * user option. The schema is set per object, and the user is taken from App.getUser() when the
 * object is created.
 */
package com.seltatro.dbwrench.element;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;

public class BaseSchemaObj implements ISchemaObj {

	@Override
	public Schema getSchema() {
		return schema_;
	}

	@Override
	public void setSchema(Schema schema) {
		schema_ = schema;
	}
	
	/**
	 * Returns 0 while no schema is set.
	 */
	public int getDbSchemaCount() {
		int count = 0;
		if(isSchemaSet()) {
			count = schema_.getDbSchemaCount();
		}
		return count;
	}

	private boolean isSchemaSet() {
		return schema_ != null;
	}
	
	@Override
	public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas, boolean doDblQuote, IStrEscapeCtrl strEscapeCtrl) {
		// Example: item orders, schema sales, doDblQuote true and dot notation on gives each part
		// wrapped by encloseDblQuotes and joined as sales.orders; with doDblQuote false it is
		// plain sales.orders.
		String fullNm = doDblQuote ? dblEnquote(itemNm) : itemNm;
		// Without a schema, or when the DBMS lacks schemas, the name is returned as built above
		// and never escaped.
		if(isSchemaSet() && dbmsSupportsSchemas) {
			if(isAlwaysDotNoteConfig() || getDbHasManySchemas() || getAlwaysUseDotNoteToggled()) {
				fullNm = buildDotNote(doDblQuote, fullNm);
			} else if (!doDblQuote) {
				fullNm = escapeIfReserved(fullNm, strEscapeCtrl);
			}
		}
		return fullNm;
	}
	
	private boolean getAlwaysUseDotNoteToggled() {
		IOptionMgr forEngOptionMgr = user.getOptionMgr("forward.engineer.option.mgr");
		return forEngOptionMgr.getBoolValue("forward.engineer.always.prepend.schema");
	}

	private boolean getDbHasManySchemas() {
		boolean hasManySchemas = false;
		if(isSchemaSet()) {
			hasManySchemas = schema_.getDbHasManySchemas();
		}
		return hasManySchemas;
	}

	private String buildDotNote(boolean doDblQuote, String fullNm) {
		// Reached only after isSchemaSet has passed in getForEngNm.
		String schNmRaw = getSchema().getName();
		String schNm = doDblQuote ? dblEnquote(schNmRaw) : schNmRaw;
		return schNm + "." + fullNm;
	}
	
	private String dblEnquote(String inStr) {
		return StrHelper.encloseDblQuotes(inStr);
	}

	/**
	 * Uses this object's schema but the argument's name; a non-INamed argument gives the schema
	 * name and a dot with nothing after it, and no schema gives the bare name.
	 */
	public String getDotNote(ISchemaObj schemaObj) {
		Schema schema = getSchema();
		String schNm = (schema != null) ? schema.getName() + "." : "";
		String nm = (schemaObj instanceof INamed) ? ((INamed)schemaObj).getName() : "";
		return schNm + nm;
	}

	@Override
	public ISchemaObj getDupSchemaNull() {
		/* return new instance of the target class */
		return new BaseSchemaObj();
	}

	private boolean isAlwaysDotNoteConfig() {
		JdbcConfig cfg = ConnMgr.getInstance().getCurrentCfg();
		// Dot notation is forced only when the current config reports isSqlSvr.
		if(cfg != null && cfg.isSqlSvr()) {
			return true;
		}
		return false;
	}

	private String escapeIfReserved(String nmIn, IStrEscapeCtrl escapeCtrl) {
		String nmOut = nmIn;
		// A null escapeCtrl leaves the name unchanged even when it is reserved.
		if(escapeCtrl != null) {
			SqlReservedWordGui sqlReserveds = SqlReservedWordGui.instance();
			if(sqlReserveds.isReserved(nmIn)) {
				nmOut = escapeCtrl.escapeStr(nmIn);
			}
		}
		return nmOut;
	}
	
	/** The schema that this object is contained within. */
	private Schema schema_ = null;
	
	/** handle onto current user object */
	private final DbUser user = App.getUser(); 
}
