/*
 * Runs one or more SQL strings in order on one connection in the background. It publishes a
 * DbDataResult for each command to an optional process observer and returns the last result.
 * Callers set the status widgets, executing text and translation messages, then call startSqlCmd
 * or startSqlCmds. startSqlCmd wraps a single string in a list. done shows ready, notifies the
 * thread observer and closes the connection. getResult later fetches the returned result.
 */
package com.seltatro.dbwrenchgui.db.worker.sql;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IProcessObserver;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.subPanel.ServerStatusBar;
import com.seltatro.dbwrench.db.JdbcHelper;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.dbwrenchgui.db.worker.helper.SqlResultMsgBldr;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.openide.util.Exceptions;

public class SqlWorker extends SwingWorker<ITestResult, ITestResult> {
	private IThreadObserver threadObserver;
	private final DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
	/**
	 * Shared by doInBackground and done; closeConnection nulls it, so a second close does nothing.
	 */
	private Connection conn = null;
	private String execText = "Executing SQL";
	private List<String> sqlStrs;
	private List<String> translationMsgs;
	private IProcessObserver processObserver;

	@Override
	protected ITestResult doInBackground() throws Exception {
		DbDataResult result = null;
		try {
			this.updateHelper.displayConnecting();
			this.conn = ConnectionFactory.getConnection(getConfig());
			this.updateHelper.setStatusMsg(this.execText);
			// Starts at -1 so the first command gets index 0, matching the position in
			// translationMsgs.
			int cmdIdx = -1;
			for (String sql : this.sqlStrs) {
				cmdIdx += 1;
				// getRecordSetResult catches statement errors itself, so a failing command is
				// published as failed and later commands still run.
				result = getRecordSetResult(sql, cmdIdx);
				publish(new ITestResult[]{result});
			}
			closeConnection();
		} catch (Exception e) {
			// Reached on connection failure; any earlier result is replaced by a failure summary
			// carrying the exception message.
			result = getFailResult(e.getMessage());
		}
		// This is the last command's result; with an empty list the loop is skipped and null is
		// returned.
		return result;
	}

	private DbDataResult getRecordSetResult(String sql, int cmdIdx) throws Exception {
		long startTime = System.currentTimeMillis();
		// Starts as the empty matrix, so failures and statements without a result set still pass a
		// matrix to buildMsg.
		Object[][] data = SqlHelper.getEmptyDataMatrix();
		boolean isRsNull = true;
		String errMsg = null;
		DbDataResult result;
		try {
			ResultSet rs = ConnectionFactory.doSql(this.conn, sql);
			// A null result set leaves isRsNull true and the data empty, which buildMsg reports as
			// an empty result.
			if (rs != null) {
				data = JdbcHelper.rsToMatrix(rs);
				isRsNull = false;
			}
			result = new DbDataResult(true, data, isRsNull);
		} catch (Exception e) {
			errMsg = e.getMessage();
			result = new DbDataResult(false, data, isRsNull);
		}
		// The elapsed time covers both execution and conversion to the matrix.
		result.setElapsedMilliSec(System.currentTimeMillis() - startTime);
		result.setCmdText(sql);
		result.setCmdIndex(cmdIdx);
		SqlResultMsgBldr msgBldr = new SqlResultMsgBldr();
		String detailMsg = msgBldr.buildMsg(data, sql, getTranslationMsg(cmdIdx), result.getPassed(), errMsg);
		result.setDetail(detailMsg);
		return result;
	}

	@Override
	protected void process(List<ITestResult> chunks) {
		super.process(chunks);
		if (this.processObserver != null) {
			this.processObserver.process(chunks);
		}
	}

	@Override
	protected void done() {
		super.done();
		this.updateHelper.displayReady();
		if (this.threadObserver != null) {
			this.threadObserver.threadDone(this);
		}
		// Closing here also covers the path where an exception skipped the close in
		// doInBackground.
		closeConnection();
	}

	public void startSqlCmd(String sql, IThreadObserver threadObserver) {
		List<String> sqlTexts = new ArrayList<String>();
		sqlTexts.add(sql);
		startSqlCmds(sqlTexts, threadObserver);
	}

	public void startSqlCmds(List<String> sqlStrs, IThreadObserver threadObserver) {
		this.sqlStrs = sqlStrs;
		this.threadObserver = threadObserver;
		try {
			execute();
		} catch (Exception ex) {
			this.updateHelper.handleExecuteException(ex, getClass().getName());
		}
	}

	/**
	 * get blocks until the worker finishes; an interruption or a failure yields a failed
	 * DataEntryResult instead of an exception.
	 */
	public ITestResult getResult() {
		try {
			return get();
		} catch (InterruptedException | ExecutionException ex) {
			Exceptions.printStackTrace(ex);
			return new DataEntryResult(false);
		}
	}

	public void setProcessObserver(IProcessObserver processObserver) {
		this.processObserver = processObserver;
	}

	public void setDisabledButton(JButton btn) {
		this.updateHelper.setDisabledBtn(btn);
	}

	public void setSvrStatusBar(ServerStatusBar statusBar) {
		this.updateHelper.setSvrStatusDisplayer(statusBar);
	}

	public void setStatusLabel(JLabel lblStatus) {
		this.updateHelper.setStatusLabel(lblStatus);
	}

	public void setExecutingText(String execText) {
		this.execText = execText;
	}

	public void setTranslationMsgs(List<String> translationMsgs) {
		this.translationMsgs = translationMsgs;
	}

	private void closeConnection() {
		if (this.conn != null) {
			ConnectionFactory.close(this.conn);
			this.conn = null;
		}
	}

	private DbDataResult getFailResult(String message) {
		DbDataResult result = new DbDataResult(false, SqlHelper.getEmptyDataMatrix(), false);
		result.setSummary("SQL Statment Failed");
		result.setDetail(message);
		return result;
	}

	private JdbcConfig getConfig() {
		return ConnMgr.getInstance().getCurrentCfg();
	}

	/**
	 * With 3 commands and 2 messages, index 2 gets null, and buildMsg then omits the parenthesized
	 * translation.
	 */
	private String getTranslationMsg(int cmdIdx) {
		if (this.translationMsgs == null) {
			return null;
		}
		if (cmdIdx < this.translationMsgs.size()) {
			return this.translationMsgs.get(cmdIdx);
		}
		return null;
	}
}
