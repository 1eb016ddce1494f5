/*
 * Builds a row-editing panel for an update or an insert in the background, then shows it in a
 * dialog and refreshes the owner if the panel reports changed data. setEditType must be called
 * before displayDialog, because doInBackground passes the type to the panel and getDlgTitle calls
 * equals on it. displayDialog stores the row values and selected grid column, then starts the
 * worker. done stops the animator, resets the status and calls createDialog, which takes the panel
 * from get.
 */
package com.seltatro.dbwrenchgui.db.worker.edit;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.DbRowEditPanel;
import com.seltatro.dbwrenchgui.db.TableDataPanel;
import com.seltatro.dbwrenchgui.db.worker.helper.DbWorkerUpdateHelper;
import com.seltatro.util.ResMgr;

import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;

public class RowEditDlgDisplayWorker extends SwingWorker<DbRowEditPanel, Void> {
	private Table table;
	private Map currentRowValues;
	private ConnMgr connMgr = ConnMgr.getInstance();
	private DbWorkerUpdateHelper updateHelper = new DbWorkerUpdateHelper();
	private StatusLabel readyStatus;
	private Animator animator;
	private IRefreshable refreshable;
	private int selectedGridCol;
	/**
	 * Null until setEditType is called; the title lookup dereferences it.
	 */
	private EEditType editType;

	public static enum EEditType {
		UPDATE, INSERT
	}

	public RowEditDlgDisplayWorker(Table table, StatusLabel readyStatus, Animator animator, IRefreshable refreshable) {
		super();
		this.table = table;
		this.readyStatus = readyStatus;
		this.animator = animator;
		this.refreshable = refreshable;
	}

	@Override
	protected DbRowEditPanel doInBackground() throws Exception {
		this.readyStatus.setText(TableDataPanel.OPENING_EDITOR);
		this.animator.start();
		// The panel receives the database found by LookupUtil, the table, the stored row values,
		// the current config and the selected grid column.
		DbRowEditPanel editPanel = new DbRowEditPanel(getDatabase(), this.table, this.currentRowValues, getConfig(), this.selectedGridCol);
		editPanel.setEditType(this.editType);
		editPanel.setupGui();
		return editPanel;
	}

	@Override
	protected void done() {
		super.done();
		this.animator.stop();
		this.readyStatus.setText(StrHelper.READY_STR);
		// The dialog is created only after the busy indicators are cleared.
		createDialog();
	}

	public EEditType getEditType() {
		return this.editType;
	}

	public void setEditType(EEditType editType) {
		this.editType = editType;
	}

	public void displayDialog(Map rowValues, int selectedGridCol) {
		this.currentRowValues = rowValues;
		this.selectedGridCol = selectedGridCol;
		try {
			execute();
		} catch (Exception ex) {
			this.updateHelper.handleExecuteException(ex, getClass().getName());
		}
	}

	private void createDialog() {
		DbRowEditPanel editPanel = getEditDlg();
		// A null panel means get failed, and its stack trace was already printed; no dialog is
		// shown.
		if (editPanel == null) {
			return;
		}
		JDialog dlg = GuiHelper.createDialog(getDlgTitle(), true, editPanel);
		// The panel keeps a reference to its dialog.
		editPanel.setParentDialog(dlg);
		GuiHelper.locateDialog(dlg, editPanel.getPreferredBounds());
		Frame f = JOptionPane.getFrameForComponent(dlg);
		// The frame's icon is saved, swapped for the table-data icon while the dialog is up, and
		// restored after setVisible returns, but only if the frame had an icon.
		Image oldIconImage = f.getIconImage();
		f.setIconImage(Icons.TABLE_DATA.getImage());
		addWindowAdapter(dlg, editPanel);
		dlg.setVisible(true);
		if (f != null && oldIconImage != null) {
			f.setIconImage(oldIconImage);
		}
		// The changed flag is read after setVisible returns, so a refresh happens only when the
		// panel recorded a change.
		if (editPanel.getDataChanged()) {
			this.refreshable.refresh();
		}
	}

	private String getDlgTitle() {
		String title;
		// Any type other than UPDATE gets the insert title.
		if (this.editType.equals(EEditType.UPDATE)) {
			title = ResMgr.getRes("update.record.label");
		} else {
			title = ResMgr.getRes("insert.record.label");
		}
		return title;
	}

	/**
	 * Returns null on interruption or on a failure inside doInBackground, printing the exception
	 * instead of rethrowing it.
	 */
	private DbRowEditPanel getEditDlg() {
		DbRowEditPanel editPanel = null;
		try {
			editPanel = get();
		} catch (InterruptedException ex) {
			Exceptions.printStackTrace(ex);
		} catch (ExecutionException ex) {
			Exceptions.printStackTrace(ex);
		}
		return editPanel;
	}

	private void addWindowAdapter(JDialog dlg, final DbRowEditPanel editPanel) {
		// Focus is placed in the panel when the window first opens, so it lands on a visible
		// component.
		WindowAdapter adapter = new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				editPanel.setWidgetFocus();
			}
		};
		dlg.addWindowListener(adapter);
	}

	private JdbcConfig getConfig() {
		return this.connMgr.getCurrentCfg();
	}

	private Database getDatabase() {
		return LookupUtil.findDb();
	}

	/**
	 * True when ConnMgr has a current config, which both getConfig and doInBackground depend on.
	 */
	public boolean isConfigSet() {
		return getConfig() != null;
	}
}
