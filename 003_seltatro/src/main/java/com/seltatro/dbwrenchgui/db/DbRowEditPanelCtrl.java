/*
 * Connects a row edit panel to a RowDataCtrl for one table. It builds one DbValueWidgetGroup per
 * current column value, reads and validates those widgets, and hands the collected values to
 * RowDataCtrl to start an insert, update or delete, or to build the matching SQL. Widget groups
 * are built only by setConfig, and only when the config changes, so current values and the
 * selected grid column must be set before that call to take effect. RowDataCtrl gets this object
 * as its thread observer, and threadDone stores the command result before forwarding the event to
 * the caller's observer.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.db.RowDataCtrl;
import com.seltatro.dbwrench.db.TableDataCtrl;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Control the GUI for DbRowEditPanel.
 */
public final class DbRowEditPanelCtrl implements IThreadObserver {

	private final Database db_;
	private final Table table_;
	/**
	 * Null until setConfig. Domain values for combo boxes are looked up only while it is set.
	 */
	private JdbcConfig config_;
	private RowDataCtrl rowDataCtrl_;

	// GUI widget group
	private TableDataCtrl tableCtrl_ = null;
	/**
	 * Assigned only in buildWidgetGroups, which only a config-changing setConfig calls. Every
	 * method that iterates it needs that call first.
	 */
	private List widgetGroups_;

	// communicate with the calling GUI
	private JButton disabledBtn;
	private JLabel statusLbl;
	private ITestResult sqlCmdResult;
	private IThreadObserver externalThreadObserver; // notified when the SQL thread is done

	// grid column whose widget gets focus
	private int selectedGridCol;

	public DbRowEditPanelCtrl(Table table) {
		table_ = table;
		db_ = table_.getSchema().getDb();
		initRowCtrl();
	}

	public void setConfig(JdbcConfig config) {
		// Compared before assigning, so setting an equivalent config again keeps the existing
		// widgets and whatever was typed into them.
		boolean hasChanged = !MathUtil.isEquivalent(config_, config);
		config_ = config;
		rowDataCtrl_.setConfig(config_);
		if (this.isConfigSet()) {
			this.tableCtrl_ = new TableDataCtrl(db_, table_, config_);
		} else {
			tableCtrl_ = null;
		}
		if (hasChanged) {
			// Rebuilding replaces the list, so widgets taken earlier from getWidgetGroups no
			// longer feed getGuiDbValues or validation.
			this.buildWidgetGroups();
		}
	}

	private void initRowCtrl() {
		rowDataCtrl_ = new RowDataCtrl(table_);
		// Both fields are still null here, because their setters can only run after the
		// constructor. The start methods pass the button again for this reason.
		rowDataCtrl_.setDisabledBtn(disabledBtn);
		rowDataCtrl_.setStatusLabel(statusLbl);
		rowDataCtrl_.setThreadObserver(this);
	}

	public void setCurrentValues(Map currentValues) {
		// Does not rebuild the widgets. New values show only after the next setConfig that changes
		// the config.
		rowDataCtrl_.setCurrentValues(currentValues);
	}

	/**
	 * Read only by buildWidgetGroups, so it has an effect only when set before the build.
	 */
	public void setSelectedGridColumn(int selectedGridCol) {
		this.selectedGridCol = selectedGridCol;
	}

	public int getSelectedGridCol() {
		return selectedGridCol;
	}

	public ITestResult getSqlCmdResult() {
		return sqlCmdResult;
	}

	public void setDisabledBtn(JButton disabledBtn) {
		this.disabledBtn = disabledBtn;
	}

	public void setStatusLabel(JLabel statusLbl) {
		this.statusLbl = statusLbl;
	}

	public void setThreadObserver(IThreadObserver threadObserver) {
		this.externalThreadObserver = threadObserver;
	}

	public RowDataCtrl getRowCtrl() {
		return rowDataCtrl_;
	}

	public Map<String, BasicDbValue> getCurrentValues() {
		return rowDataCtrl_.getCurrentValues();
	}

	/**
	 * @return Object -- column_value_Object
	 */
	public Object getCurrentValue(String columnName) {
		return rowDataCtrl_.getCurrentValueObject(columnName);
	}

	public List getWidgetGroups() {
		return widgetGroups_;
	}

	public void resetWidgets() {
		Iterator it = widgetGroups_.iterator();
		while (it.hasNext()) {
			DbValueWidgetGroup group = (DbValueWidgetGroup) it.next();
			group.reset();
		}
	}

	/**
	 * Calculate preferred size for entire row edit control panel
	 */
	public Rectangle getPreferredBounds() {
		// Each group is one line high, or three for a text area. At the default 25-pixel line, two
		// fields and one text area give 25 + 25 + 75 = 125.
		int totalHeight = 0;
		for (int i = 0; i < widgetGroups_.size(); i++) {
			DbValueWidgetGroup group = (DbValueWidgetGroup) widgetGroups_.get(i);
			int height = group.getHeight();
			totalHeight += height;
		}
		// Width is fixed at PREFERRED_WIDTH, and the rectangle sits at origin 0,0.
		return new Rectangle(PREFERRED_WIDTH, totalHeight);
	}

	public ITestResult startInsert() {
		// Nothing is sent when any widget fails. The combined failure text is returned instead.
		ITestResult result = validateGuiValues();
		if (result.getPassed()) {
			Map<String, BasicDbValue> newDbValues = getGuiDbValues();
			// Passed again because setDisabledBtn may have been called after the constructor gave
			// RowDataCtrl a null button.
			rowDataCtrl_.setDisabledBtn(disabledBtn);
			result = rowDataCtrl_.startRowInsert(newDbValues);
		}
		return result;
	}

	public ITestResult startUpdate() {
		ITestResult result = validateGuiValues();
		if (result.getPassed()) {
			Map newDbValues = getGuiDbValues();
			rowDataCtrl_.setDisabledBtn(disabledBtn);
			result = rowDataCtrl_.startRowUpdate(newDbValues);
		}
		return result;
	}

	public ITestResult startDelete() {
		// Delete skips validation because it sends no widget values.
		rowDataCtrl_.setDisabledBtn(disabledBtn);
		return rowDataCtrl_.startRowDelete();
	}

	public String getInsertSql() {
		// The SQL text is built from the widget values without validating them first.
		Map newDbValues = getGuiDbValues();
		return rowDataCtrl_.getInsertSql(newDbValues);
	}

	public String getUpdateSql() {
		Map newDbValues = getGuiDbValues();
		return rowDataCtrl_.getUpdateSql(newDbValues);
	}

	public String getDeleteSql() {
		return rowDataCtrl_.getDeleteSql();
	}

	/**
	 * Create a DbValueWidgetGroup for each column
	 */
	private void buildWidgetGroups() {
		widgetGroups_ = new ArrayList();
		int i = 0;
		// i follows the map's iteration order, so selectedGridCol 2 gives focus to the third
		// column's group. An out-of-range index gives focus to none.
		for (BasicDbValue dbValue : this.getCurrentValues().values()) {
			List domainValues = null;
			if (tableCtrl_ != null) {
				domainValues = tableCtrl_.getDomainValues(dbValue.getColumn()
						.getName());
			}
			DbValueWidgetGroup widgetGroup = new DbValueWidgetGroup(dbValue,
					domainValues);
			widgetGroups_.add(widgetGroup);
			if (i == selectedGridCol) {
				widgetGroup.setWantsFocus(true);
			}
			i++;
		}
	}

	private Map<String, BasicDbValue> getGuiDbValues() {
		// The LinkedHashMap keeps widget order. Columns sharing a name would overwrite each other.
		Map<String, BasicDbValue> guiDbValues = new LinkedHashMap<String, BasicDbValue>();
		Iterator it = this.getWidgetGroups().iterator();
		while (it.hasNext()) {
			DbValueWidgetGroup widgetGroup = (DbValueWidgetGroup) it.next();
			BasicDbValue newDbValue = widgetGroup.getCurrentValue();
			// A null value is logged but is still put under the column name.
			if (newDbValue == null) {
				LogUtil.logErr("DbRowEditPanelCtrl.widgetGroup: "
						+ widgetGroup.getName() + " has NULL dbValue");
			}
			guiDbValues.put(widgetGroup.getName(), newDbValue);
		}
		return guiDbValues;
	}

	private ITestResult validateGuiValues() {
		ITestResult result = new DataEntryResult(true);
		StringBuilder sb = new StringBuilder();
		Iterator it = this.getWidgetGroups().iterator();
		while (it.hasNext()) {
			DbValueWidgetGroup widgetGroup = (DbValueWidgetGroup) it.next();
			ITestResult widgetResult = widgetGroup.validateCurrentValue();
			if (!widgetResult.getPassed()) {
				// Failure details are joined with line breaks, so two bad columns produce one
				// failing result that holds both messages.
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(widgetResult.getDetail());
			}
		}
		if (sb.length() > 0) {
			result = new DataEntryResult(false, sb.toString());
		}
		return result;
	}

	public boolean isConfigSet() {
		return config_ != null;
	}

	public final static int PREFERRED_WIDTH = 350;

	/**
	 * Implementation of IThreadObserver
	 */
	@Override
	public void threadDone(SwingWorker threadWorker) {
		// Cached before forwarding so the outer observer can read getSqlCmdResult inside its own
		// threadDone. externalThreadObserver must be set before the worker finishes, or this call
		// throws.
		sqlCmdResult = rowDataCtrl_.getSqlCmdResult();
		externalThreadObserver.threadDone(threadWorker);
	}

}
