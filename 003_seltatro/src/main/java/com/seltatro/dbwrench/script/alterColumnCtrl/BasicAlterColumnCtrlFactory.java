/*
 * Picks the IAlterColumnCtrl that scripts column changes for the configured DBMS, using the
 * numeric id from JdbcConfig.getDbmsId(). One shared instance serves all callers, and each getCtrl
 * call builds a fresh controller, so the factory keeps no per-call state.
 */
package com.seltatro.dbwrench.script.alterColumnCtrl;

import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.util.LogUtil;

public final class BasicAlterColumnCtrlFactory implements IAlterColumnCtrlFactory {
	/**
	 * The singleton instance of this class
	 */
	private static BasicAlterColumnCtrlFactory instance_ = new BasicAlterColumnCtrlFactory();

	/**
	 * Singleton private constructor
	 */
	private BasicAlterColumnCtrlFactory() {
	}

	/**
	 * Static access to the singleton instance
	 *
	 * @return The singleton instance of this class
	 */
	public static BasicAlterColumnCtrlFactory instance() {
		return instance_;
	}

	@Override
	public IAlterColumnCtrl getCtrl(JdbcConfig config, Database db, Database svrDb) {
		IAlterColumnCtrl ctrl = null;
		int dbmsId = config.getDbmsId();
		// Ids 0 to 4 each map to one controller. Only ids 1 and 4 pass on svrDb; the other
		// controllers never see it.
		switch (dbmsId) {
			case 3:
				ctrl = new SqlSvrAlterColumnCtrl(config, db);
				break;
			case 0:
				ctrl = new MySqlAlterColumnCtrl(config, db);
				break;
			case 1:
				ctrl = new PsqlAlterColumnCtrl(config, db, svrDb);
				break;
			case 2:
				ctrl = new MsAccessAlterColumnCtrl(config, db);
				break;
			case 4:
				ctrl = new OracleAlterColumnCtrl(config, db, svrDb);
				break;
			// Any other id, for example 7, is logged as an error and falls back to the SqlSvr
			// controller, so getCtrl never returns null.
			default:
				LogUtil.logErr("BasicAlterCoumnCtrlFactory.getCtrl: Hit Default with dbmsId:" + dbmsId);
				ctrl = new SqlSvrAlterColumnCtrl(config, db);
		}
		return ctrl;
	}
}
