package com.seltatro.dbwrench.db.comm;

import com.seltatro.coregui.jdesktop.swingworker.IProcessObserver;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.translate.QueryTranslation;
import com.seltatro.dbwrench.translate.TranslatorCtrl;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;

/** This class implements Jdbc communication of SQL commands to the database. It also forwards
 * process updates to the registered IProcessObserver's.
 */
public class SqlSender
implements IProcessObserver
{

	/** private static members */
	private static SqlSender instance__ = new SqlSender();

	/** private members */
	// A set: every communicator built adds the one results window, which is told each update once.
	private Set<IProcessObserver> processObservers_ = new LinkedHashSet<IProcessObserver>();
	/**
	 * Both fields are shared by every call on the singleton, so sendSql is not safe to run on
	 * several threads at once.
	 */
	private TranslatorCtrl translatorCtrl_ = new TranslatorCtrl();
	private boolean isFinished_ = true;
	/**
	 * Holds the description of the last translation; sendSql reads it right after each
	 * applyTranslation call.
	 */
	private String translationDesc_ = "";
	
	/** private constructors */
	private SqlSender()
	{
	}
	
	/** public static members */
	//get the singleton instance of the sender
	public static SqlSender getInstance()
	{
		return instance__;
	}

	/** public members */

	/* add a sql process observer to get process updates on the SQL background process */
	public void addSqlProcessObserver(IProcessObserver processObserver)
	{
		processObservers_.add(processObserver);
	}

	/* return whether or not the sql is finished */
	public boolean isFinished()
	{
		return isFinished_;
	}
	
	/** Send SQL to the database.  */
	public void sendSql(JButton disabledBtn, JLabel statusLbl, String unparsedSql)
	{
		JdbcConfig cfg = getConfig();
		List<String> sqlStrs = new ArrayList<String>();
		// Each parsed statement is translated on its own, and translationMsgs stays index-aligned
		// with sqlStrs, with an empty string when no translation applied.
		List<String> rawSqlStrs = SqlParser.parse(unparsedSql);
		List<String> translationMsgs = new ArrayList<String>();
		
		//for each raw sql, apply translation if necessary
		for (String rawSql : rawSqlStrs)
		{
			String sql = applyTranslation(cfg, rawSql);
			sqlStrs.add(sql);
			translationMsgs.add(translationDesc_);
		}
		
		//start SqlWorker in the thread.
		SqlWorker sqlWorker = new SqlWorker();
		sqlWorker.setDisabledButton(disabledBtn);
		sqlWorker.setStatusLabel(statusLbl);
		// The sender registers itself as the observer, so worker updates reach every observer
		// added through addSqlProcessObserver.
		sqlWorker.setProcessObserver(this);
		sqlWorker.setTranslationMsgs(translationMsgs);
		// Not finished until the worker is done with the last statement.
		isFinished_ = false;
		sqlWorker.startSqlCmds(sqlStrs, worker -> isFinished_ = true);
	}

	/* prepare the sql for the dbms if necessary */
	private String applyTranslation(JdbcConfig cfg, String rawSql)
	{
		//run the sql thru the TranslatorCtrl and return the translated sql.
		translationDesc_ = "";
		// cfg comes from ConnMgr and is used without a null check, so sending with no current
		// config throws here.
		Dbms toDbms = cfg.getDbms();
		QueryTranslation translation = translatorCtrl_.getTranslation(rawSql, toDbms, cfg);
		String sql;
		// A null translation means the statement is sent unchanged.
		if (translation != null)
		{
			sql = translation.getQuery().getQueryText();
			translationDesc_ = translation.toString();
		}
		else
		{
			sql = rawSql;
		}
		return sql;
	}

	/** private members */
	private JdbcConfig getConfig()
	{
		return ConnMgr.getInstance().getCurrentCfg();
	}
	
	/** interface implementation */

	/** @see IProcessObserver.process */
	public void process(List chunks)
	{
		// Observers are called in the order they were added; none are ever removed.
		for (IProcessObserver processObserver : processObservers_)
		{
			processObserver.process(chunks);
		}
	}

}
