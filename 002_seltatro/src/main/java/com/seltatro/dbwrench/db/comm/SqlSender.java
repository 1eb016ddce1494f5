/*
 * Splits a block of SQL text into statements, rewrites each one for the current connection's DBMS
 * when a translation is found, and runs them on a background SqlWorker. One shared instance is
 * reached through getInstance. It acts as the worker's process observer and passes each chunk on
 * to every registered observer. isFinished_ turns false just before the worker starts and true in
 * its completion callback.
 */
package com.seltatro.dbwrench.db.comm;

import com.seltatro.coregui.jdesktop.swingworker.IProcessObserver;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.translate.QueryTranslation;
import com.seltatro.dbwrench.translate.TranslatorCtrl;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

public class SqlSender implements IProcessObserver {

	/**
	 * isFinished_ starts true, so isFinished reports done before any sendSql call.
	 */
	private SqlSender() {
		processObservers_ = new ArrayList<IProcessObserver>();
		translatorCtrl_ = new TranslatorCtrl();
		isFinished_ = true;
		translationDesc_ = "";
	}
	
	public static SqlSender getInstance() {
		return SqlSender.instance__;
	}

	public void addSqlProcessObserver(IProcessObserver processObserver) {
		processObservers_.add(processObserver);
	}
	
	public boolean isFinished() {
		return isFinished_;
	}
	
	public void sendSql(final JButton disabledBtn, final JLabel statusLbl, String unparsedSql) {
		final JdbcConfig cfg = getConfig();
		
		final List<String> sqlStrs = new ArrayList<String>();
		final List<String> rawSqlStrs = SqlParser.parse(unparsedSql);
		final List<String> translationMsgs = new ArrayList<String>();
		for(String rawSql : rawSqlStrs) {
			LogUtil.logMsg(this, "sendSql.rawSql: " + rawSql);
			final String sql = applyTranslation(cfg, rawSql);
			
			sqlStrs.add(sql);
			// applyTranslation has just set translationDesc_ for this statement, or left it empty
			// when no translation applied, so translationMsgs matches sqlStrs index for index.
			translationMsgs.add(translationDesc_);
		}
		
		final SqlWorker sqlWorker = new SqlWorker();
		sqlWorker.setDisabledButton(disabledBtn);
		sqlWorker.setStatusLabel(statusLbl);
		sqlWorker.setProcessObserver(this);
		sqlWorker.setTranslationMsgs(translationMsgs);
		// Runs the statements on the worker; sendSql returns before they complete, and isFinished
		// tells false until the worker is done.
		isFinished_ = false;
		sqlWorker.startSqlCmds(sqlStrs, worker -> isFinished_ = true);
	}
	
	private String applyTranslation(final JdbcConfig cfg, final String rawSql) {
		String sql;
		
		// The description is reset first so that a statement with no translation does not carry
		// the previous statement's description.
		translationDesc_ = "";
		final Dbms toDbms = cfg.getDbms();
		final QueryTranslation translation = translatorCtrl_.getTranslation(rawSql, toDbms, cfg);
		// A null translation means none applies, and the raw statement is sent as is.
		if(translation != null) {
			sql = translation.getQuery().getQueryText();
			translationDesc_ = translation.toString();
		}
		else {
			sql = rawSql;
		}
		
		return sql;
	}
	
	private JdbcConfig getConfig() {
		return ConnMgr.getInstance().getCurrentCfg();
	}
	
	@Override
	public void process(List chunks) {
		for(IProcessObserver processObserver : processObservers_) {
			processObserver.process(chunks);
		}
	}

	private static SqlSender instance__ 			= new SqlSender();
	private List<IProcessObserver> processObservers_;
	private TranslatorCtrl translatorCtrl_;
	private boolean isFinished_;
	private String translationDesc_;
}
