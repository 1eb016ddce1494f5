/*
 * Deletes a batch of table rows in the background, one generated delete statement per row map,
 * then reports the outcome and refreshes the owner if anything was removed. deleteMany stores the
 * row list and starts the worker, so the list is set before doInBackground reads it.
 * doInBackground opens one connection from the current config and runs each delete in turn. It
 * records per-row error messages and hands the count and messages to processMsgs on the event
 * thread. done then stops the animator and restores the ready status.
 */
package com.seltatro.dbwrenchgui.db.worker.edit;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.dataEntry.ScrollableErrorPanel;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.dbwrench.db.BasicSqlGenerator;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.util.ResMgr;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

public class MultiDeleteWorker extends SwingWorker <Void, Void> {
	private final Table table;
	private final DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
	private final StatusLabel readyStatus;
	private final Animator animator;
	private final IRefreshable refreshable;
	/**
	 * Null until deleteMany sets it; if it is still null, the loop throws and the outer catch
	 * reports it.
	 */
	private List<Map> rowValuesList;
	private final BasicSqlGenerator sqlGenerator;

	public MultiDeleteWorker(Table table, StatusLabel readyStatus, Animator animator, IRefreshable refreshable) {
		super();
		this.table = table;
		this.readyStatus = readyStatus;
		this.animator = animator;
		this.refreshable = refreshable;
		// The SQL dialect is fixed from the config current at construction, while doInBackground
		// reads the current config again when it connects.
		this.sqlGenerator = new BasicSqlGenerator(getConfig().getDbms());
	}

	@Override
	protected Void doInBackground() throws Exception {
		// Counts only the statements whose execute returned without throwing.
		int delCount = 0;
		List<String> errMsgs = new ArrayList<String>();
		// The status, the dialogs and the refresh are Swing work, done on the event thread.
		SwingUtilities.invokeAndWait(() -> {
			this.readyStatus.setText(StrHelper.DELETING_DATA_STR);
			this.animator.start();
		});
		try {
			Connection conn = ConnectionFactory.getConnection(getConfig());
			for (Map rowValues : this.rowValuesList) {
				String sql = this.sqlGenerator.getDeleteSql(this.table, rowValues);
				// Each row has its own try, so one failing delete adds its message to errMsgs and
				// the remaining rows are still attempted.
				try {
					PreparedStatement stmt = conn.prepareStatement(sql);
					stmt.execute();
					delCount += 1;
				} catch (Exception e) {
					errMsgs.add(e.getMessage());
				}
			}
			closeConnection(conn);
		} catch (Exception e) {
			// Reached when the connection cannot be opened or the list is unusable; processMsgs
			// still runs afterwards with whatever count was reached.
			SwingUtilities.invokeAndWait(() -> this.updateHelper.handleExecuteException(e, getClass().getName()));
		}
		final int count = delCount;
		// invokeAndWait makes the dialog and refresh finish before doInBackground returns, and so
		// before done resets the status.
		SwingUtilities.invokeAndWait(() -> processMsgs(errMsgs, count));
		return null;
	}

	@Override
	protected void done() {
		super.done();
		this.animator.stop();
		this.readyStatus.setText(StrHelper.READY_STR);
	}

	public void deleteMany(List<Map> rowValuesList) {
		this.rowValuesList = rowValuesList;
		try {
			execute();
		} catch (Exception ex) {
			this.updateHelper.handleExecuteException(ex, getClass().getName());
		}
	}

	private JdbcConfig getConfig() {
		return ConnMgr.getInstance().getCurrentCfg();
	}

	private void closeConnection(Connection conn) {
		if (conn != null) {
			ConnectionFactory.close(conn);
			conn = null;
		}
	}

	/**
	 * Builds one message from the count and the errors. For example, 3 deletions and 1 error give
	 * "3", the multi-record text, a newline, another newline, the errors label, then a newline and
	 * the error. The text is shown only inside the error dialog, so with no errors nothing is
	 * displayed.
	 */
	private void processMsgs(List<String> errMsgs, int delCount) {
		StringBuilder msgBuf = new StringBuilder();
		if (delCount > 1) {
			msgBuf.append(Integer.toString(delCount));
			msgBuf.append(ResMgr.getRes("deleted.x.records.success") + "\n");
		}
		if (delCount == 1) {
			msgBuf.append(ResMgr.getRes("deleted.record.success"));
		}
		if (!errMsgs.isEmpty()) {
			if (msgBuf.length() > 0) {
				msgBuf.append("\n");
			}
			msgBuf.append(ResMgr.getRes("errors.label"));
			Iterator it = errMsgs.iterator();
			while (it.hasNext()) {
				String msg = (String) it.next();
				msgBuf.append("\n" + msg);
			}
			ScrollableErrorPanel panel = new ScrollableErrorPanel("Delete Operation Error", "The following error(s) occurred during the delete operation:", msgBuf.toString());
			CloseDialog dlg = new CloseDialog(null, true, panel);
			dlg.setVisible(true);
		}
		// Refreshes only when at least one row was actually removed, even if other rows failed.
		if (delCount > 0) {
			this.refreshable.refresh();
		}
	}
}
