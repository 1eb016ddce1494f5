/*
 * Picks a column alias builder by testing the current config's dialect flags in a fixed order:
 * MySql, Oracle, Psql, then SqlSvr. The first true flag wins.
 */
package com.seltatro.dbwrenchgui.db.query.bldr.select.alias;

import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.util.LogUtil;

/*
 * Returns the column alias builder for the current JDBC config.
 */
public final class ColumnAliasBldrFactory {
	
	private ConnMgr connMgr;

	public ColumnAliasBldrFactory() {
		// The manager is fetched once, but the config is read again on every call.
		this.connMgr = ConnMgr.getInstance();
	}
	
	public IColumnAliasBldr getAliasBldr() {
		final JdbcConfig cfg = getConfig();
		// Both failure paths log and return null, so callers must check the result.
		if(cfg == null) {
			LogUtil.logErr("ColumnAliasBldrFactory.err: JdbcConfig not set.");
			return null;
		}

		if(cfg.isMySql()) {
			return new MySqlColumnAliasBldr();
		} else if(cfg.isOracle()) {
			return new OracleColumnAliasBldr();
		} else if(cfg.isPsql()) {
			return new PsqlColumnAliasBldr();
		} else if(cfg.isSqlSvr()) {
			return new SqlSvrColumnAliasBldr();
		} else {
			LogUtil.logErr("ColumnAliasBldrFactory.err: ColumnAliasBldr not found for: " + cfg.toString());
			return null;
		}
	}
	
	private JdbcConfig getConfig() {
		return this.connMgr.getCurrentCfg();
	}

}
