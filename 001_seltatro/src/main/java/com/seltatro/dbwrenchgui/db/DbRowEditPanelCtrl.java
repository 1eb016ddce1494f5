/*
 * Builds one DbValueWidgetGroup per table column from the current row values, then collects the
 * edited values back into a column-name-to-value map for the row controller's insert, update and
 * delete runs and for its SQL previews. A JdbcRowCtrl holds the current row values and runs the
 * database work. A JdbcDbTableCtrl, present only while a config is set, supplies the domain value
 * lists that turn columns into combo boxes. Insert and update first validate every widget group
 * and start the database work only when all of them pass. When the worker thread finishes,
 * threadDone copies the row controller's SQL result and forwards the notice to the external
 * observer, so setThreadObserver has to be called before any start method runs.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.db.IDbValue;
import com.seltatro.dbwrench.db.JdbcDbTableCtrl;
import com.seltatro.dbwrench.db.JdbcRowCtrl;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Controller for single row view and edit.
 *
 */
public final class DbRowEditPanelCtrl implements IThreadObserver {

    private Database db_;
    private Table table_;
    private JdbcConfig config_;
    private JdbcRowCtrl rowCtrl_; // database row edit controller
    private JdbcDbTableCtrl tableCtrl_ = null; // database table controller
    /**
     * One group per table column, in the table's column order; it is replaced as a whole each time
     * buildWidgetGroups runs.
     */
    private List widgetGroups_;
    private JButton disabledBtn;
    private JLabel statusLbl;
    private ITestResult sqlCmdResult;
    private IThreadObserver externalThreadObserver;
    /**
     * Position of the column whose group should take focus, matched against the column counter in
     * buildWidgetGroups; the default 0 picks the first column.
     */
    private int selectedGridCol;
    public static final int PREFERRED_WIDTH = 350;

    public DbRowEditPanelCtrl(Database db, Table table, JdbcConfig config) {
        this.db_ = db;
        this.table_ = table;
        setConfig(config);

        // Runs whether or not setConfig already rebuilt, so widget groups exist after construction
        // even when no config is given.
        buildWidgetGroups();
    }

    public void setConfig(JdbcConfig config) {
        boolean hasChanged = ! MathUtil.isEquivalent(config_, config);
        this.config_ = config;
        // The first call creates the row controller with an empty value map and registers this
        // object as its thread observer; later calls only pass the new config along.
        if (rowCtrl_ == null) {
            rowCtrl_ = new JdbcRowCtrl(table_, config_, new HashMap());
            // The button and label are whatever was set when the controller was created, which is
            // why each start method passes the disabled button again.
            rowCtrl_.setDisabledBtn(disabledBtn);
            rowCtrl_.setStatusLabel(statusLbl);
            rowCtrl_.setThreadObserver(this);
        }
        else {
            rowCtrl_.setConfig(config_);
        }

        if (isConfigSet()) {
            // The table controller is recreated on every call and set to null without a config, so
            // domain value lists (and so combo boxes) are only offered while a config exists.
            tableCtrl_ = new JdbcDbTableCtrl(this.db_, this.table_, this.config_);
        }
        else {
            tableCtrl_ = null;
        }

        // Widgets are rebuilt only when the new config differs, which keeps the user's unsaved
        // edits when the same config is set again.
        if (hasChanged) {
            buildWidgetGroups();
        }
    }

    public void setCurrentValues(Map currentValues) {
        rowCtrl_.setCurrentValues(currentValues);
        // Rebuilding replaces every widget with the new values, so any edits not yet saved are
        // discarded.
        buildWidgetGroups();
    }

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

    public Map getCurrentValues() {
        return rowCtrl_.getCurrentValues();
    }

    public Object getCurrentValue(String columnName) {
        Object valueObj = rowCtrl_.getCurrentValue(columnName);
        return valueObj;
    }

    public List getWidgetGroups() {
        return this.widgetGroups_;
    }

    public void resetWidgets() {
        // Clears each widget to its empty state without touching the values held by the row
        // controller.
        Iterator it = this.widgetGroups_.iterator();
        while (it.hasNext()) {
            DbValueWidgetGroup group = (DbValueWidgetGroup)it.next();
            group.reset();
        }
    }



    public Rectangle getPreferredBounds() {
        // Sums each group's height. For example, three single-line groups at the default 25 pixels
        // plus one text area at 75 give a 350 by 150 rectangle.
        int totalHeight = 0;
        for (int i = 0; i < widgetGroups_.size(); i ++) {
            DbValueWidgetGroup group = (DbValueWidgetGroup)widgetGroups_.get(i);
            int height = group.getHeight();
            totalHeight += height;
        }

        Rectangle rect = new Rectangle(DbRowEditPanelCtrl.PREFERRED_WIDTH, totalHeight);
        return rect;
    }

    public ITestResult startInsert() {
        // When validation fails, the combined failure result is returned and no database work
        // starts.
        ITestResult result = validateGuiValues();
        if (result.getPassed()) {
            Map newDbValues = getGuiDbValues();
            Integer newIdObj = new Integer(-1);
            rowCtrl_.setDisabledBtn(disabledBtn);
            result = rowCtrl_.startRowInsert(newDbValues, newIdObj);
        }

        return result;
    }

    public ITestResult startUpdate() {
        ITestResult result = validateGuiValues();
        if (result.getPassed()) {
            Map newDbValues = getGuiDbValues();
            rowCtrl_.setDisabledBtn(disabledBtn);
            result = rowCtrl_.startRowUpdate(newDbValues);
        }

        return result;
    }

    public ITestResult startDelete() {
        rowCtrl_.setDisabledBtn(disabledBtn);
        return rowCtrl_.startRowDelete();
    }

    /**
     * Returns sql insert statement, ex: (INSERT INTO u.a (col1) values ('val1'))
     */
    public String getInsertSql() {
        // Values are read straight from the widgets without validation; a text field that fails
        // validation contributes a value with a null object.
        Map newDbValues = getGuiDbValues();
        return rowCtrl_.getInsertSql(newDbValues);
    }

    /**
     * Returns sql update statement, ex: (UPDATE u.a SET c1='v1', c2='v2' WHERE id=1)
     */
    public String getUpdateSql() {
        Map newDbValues = getGuiDbValues();
        return rowCtrl_.getUpdateSql(newDbValues);
    }

    public String getDeleteSql() {
        return rowCtrl_.getDeleteSql();
    }

    private void buildWidgetGroups() {
        widgetGroups_ = new ArrayList();

        int i = 0;
        // The counter i follows column order, so it lines up with the selected grid column index.
        Iterator it = table_.values(Column.getClassName()).iterator();
        while (it.hasNext()) {
            Column column = (Column)it.next();

            String colName = column.getName();

            // Reads from the row controller, which setConfig creates before this method first runs
            // from the constructor.
            Object valueObj = getCurrentValue(colName);
            IDbValue dbValue = new BasicDbValue(column, valueObj, false);

            List domainValues =
                tableCtrl_ != null ? tableCtrl_.getDomainValues(colName) : null;

            DbValueWidgetGroup widgetGroup = new DbValueWidgetGroup(dbValue, domainValues);
            widgetGroups_.add(widgetGroup);
            if (i == selectedGridCol) {
                widgetGroup.setWantsFocus(true);
            }

            i ++;
        }
    }

    private Map getGuiDbValues() {
        // The LinkedHashMap keeps column order for the SQL that is built from it; a column name
        // that appears twice keeps only its last value.
        Map guiDbValues = new LinkedHashMap();
        Iterator it = this.getWidgetGroups().iterator();

        while (it.hasNext()) {
            DbValueWidgetGroup widgetGroup = (DbValueWidgetGroup)it.next();
            IDbValue newDbValue = widgetGroup.getCurrentDbValue();
            if (newDbValue == null) {
                // A null value is only logged and is still put into the map under the column name.
                LogUtil.logErr("DbRowEditPanelCtrl.widgetGroup: " + widgetGroup.getName() + " has NULL dbValue");
            }

            guiDbValues.put(widgetGroup.getName(), newDbValue);
        }

        return guiDbValues;
    }

    private ITestResult validateGuiValues() {
        ITestResult result = new DataEntryResult(true);
        StringBuffer sb = new StringBuffer();

        // Every group is checked, not just up to the first failure, so the user sees all problems
        // at once. For example, two failing columns give a detail of "msgA\nmsgB".
        Iterator it = getWidgetGroups().iterator();
        while (it.hasNext()) {
            DbValueWidgetGroup widgetGroup = (DbValueWidgetGroup)it.next();
            ITestResult widgetResult = widgetGroup.validateCurrentValue();

            if (! widgetResult.getPassed()) {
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

    public void threadDone(SwingWorker threadWorker) {
        // The result is copied before the external observer is notified, so the observer can read
        // it through getSqlCmdResult.
        sqlCmdResult = rowCtrl_.getSqlCmdResult();
        externalThreadObserver.threadDone(threadWorker);
    }
}
