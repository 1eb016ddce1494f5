/*
 * Shows one database table's rows in a sortable, read-only grid, with refresh, insert, update and
 * delete buttons and a three-label status bar. A refresh clears the grid and starts a background
 * fetch through TableDataCtrl. threadDone receives the result, saves the rows in the shared
 * TableDataStore under the table, and loadDataIntoGrid wraps them in a TableModelBasic behind the
 * TableSorter. Edits turn grid rows into column-name to BasicDbValue maps and hand them to
 * RowEditDlgDisplayWorker or MultiDeleteWorker, which get this panel as observer. The panel
 * observes ConnMgr, CentralLookup and any observable option manager, clearing or reloading when
 * they report changes.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.list.AlphaNumericComparator;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.text.QuickTimeFormat;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.Animator;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.image.IIconTabPane;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.coregui.table.TableModelBasic;
import com.seltatro.coregui.table.TableSorter;
import com.seltatro.dbwrench.db.BasicDbValue;
import com.seltatro.dbwrench.db.TableDataCtrl;
import com.seltatro.dbwrench.db.TableDataStore;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.edit.MultiDeleteWorker;
import com.seltatro.dbwrenchgui.db.worker.edit.RowEditDlgDisplayWorker;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;
import com.seltatro.util.MathUtil;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Grid panel for one table; the current connection config is always read from ConnMgr, and fetched
 * rows live in the shared TableDataStore rather than in this object.
 */
public final class TableDataPanel extends JPanel implements IObserver, IThreadObserver, IRefreshable {

    /**
     * Table whose rows are shown; replaced through setTable, which also resets the sorter.
     */
    private Table table_;
    private JdbcConfig config_;
    private final ConnMgr connMgr_;
    private final TableDataStore dataStore_;
    private RowEditDlgDisplayWorker rowEditDlgDisplayWorker;
    /**
     * Runs the background fetch for the current table and config; null while no connection config
     * is set.
     */
    private TableDataCtrl tableDataCtrl_ = null;

    private JTable dataGrid_;
    private JScrollPane scrollTable;

    private IOptionMgr resultGridOptMgr_ = null;

    /**
     * Sort model placed between the grid and the data model; set to null on a table change or
     * failed fetch so loadDataIntoGrid builds a fresh one.
     */
    private TableSorter sorter_ = new TableSorter();
    /**
     * Upper limit passed to GuiHelper.optimizeTableColumnWidths; replaced by the
     * "results.grid.col.max.width" option once an option manager reports.
     */
    private int gridColWidthMax_ = 300;
    private boolean nullAsBlank_ = false;

    private final Animator animatorRefresh_ = new Animator();
    private final Animator animatorInsUpd_ = new Animator();

    /**
     * Time when the last fetch started, used by threadDone to show the elapsed time.
     */
    private long start;
    /**
     * View index selected before the last refresh, reselected in threadDone if it is still within
     * the new row count.
     */
    private int lastSelectedRow;
    /**
     * Shared empty model shown whenever there is no data, including while a fetch is running.
     */
    private final DefaultTableModel blankTableModel_;

    private StatusLabel readyStatus_;
    private StatusLabel rowsStatus_;
    private StatusLabel elapsedStatus_;
    private StatusPanel statusPanel_;

    private final SwingThemeCtrl themeCtrl_; 
   
   
    private final String invalidTitle_;
    private final JButton btnRefresh_;
    private final JButton btnInsert_;
    private final JButton btnUpdate_;
    private final JButton btnDelete_;
    private ActionListener lisInsert_;
    private ActionListener lisUpdate_;
    private ActionListener lisDelete_;
    private ActionListener lisRefresh_;

    public static String OPENING_EDITOR = "Opening editor panel...";

    // stores the row to scroll to after refresh
    private Integer scrollToRow;

    /** Class constructor. */
    public TableDataPanel(Table table) {
        // Both managers are singletons, so stored table data and the current connection are shared
        // with the rest of the application.
        connMgr_ = ConnMgr.getInstance();
        dataStore_ = TableDataStore.getInstance();
        
        blankTableModel_ = GuiHelper.getBlankTableModel();
       
        invalidTitle_ = ResMgr.getRes("err.title.invalid.selection");
        btnRefresh_ = new JButton(ResMgr.getRes("refresh.label"));
        btnInsert_ = new JButton(ResMgr.getRes("insert.label"));
        btnUpdate_ = new JButton(ResMgr.getRes("update.label"));
        btnDelete_ = new JButton(ResMgr.getRes("delete.label"));
        
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        
        // setupGui must run before setTable, because setTable writes to the status labels and the
        // grid that setupGui creates.
        setupGui();
        setTable(table);
        // Registers only after the first load, so later connection changes reach update() and
        // reload this panel.
        connMgr_.addObserver(this);
        CentralLookup.getDefault().addObserver(this);
    }

    /**
     * Builds a new worker for each dialog, so it always holds the current table.
     */
    private void createRowEditDlgDisplayWorker() {
        rowEditDlgDisplayWorker = new RowEditDlgDisplayWorker(table_, readyStatus_, animatorInsUpd_, this);
    }
   
    /**
     * Empties the shared data store, not just this table's entry, then resets the status bar and
     * shows the blank model.
     */
    public void clear() {
        dataStore_.clear();
        this.clearStatusBar();
        this.setEmptyTable();
    }

    /** Loads data associated with the new config that has been set. */
    private void loadConfig() {
        // The current config_ is checked before being replaced, so that first-time setup can be
        // told apart from a switch between connections.
        boolean isFirstCfg = config_ == null;
        JdbcConfig config = getConfig();
        boolean hasChanged = !MathUtil.isEquivalent(config_, config);
        if (isConfigSet()) {
            // The controller is built with the previous config_; setConfig below then hands it the
            // current one.
            tableDataCtrl_ = new TableDataCtrl(getDatabase(), table_, config_);
            tableDataCtrl_.setThreadObserver(this);
        } else {
            tableDataCtrl_ = null;
        }
        setConfig(config);
        if (hasChanged) {
            enableButtons();
            // On the first config the grid is only filled from data already stored; a fetch starts
            // only when an existing connection is swapped for another.
            if(!isFirstCfg) {
                this.refresh();
            }
        }
    }

    public void setConfig(JdbcConfig config) {
        config_ = config;
        if (tableDataCtrl_ != null) {
            tableDataCtrl_.setConfig(config_);
        }
    }

    public void setGridOptionMgr(IOptionMgr resultGridOptMgr) {
        resultGridOptMgr_ = resultGridOptMgr;
        if (resultGridOptMgr_ instanceof IObservable) {
            ((IObservable)resultGridOptMgr_).addObserver(this);
        }
    }

    public void setIconTabPane(IIconTabPane iconTabPane, int tabPos) {
        animatorRefresh_.setIconTabPane(iconTabPane, tabPos);
    }
    
    public Table getTable() {
        return table_;
    }

    /** Clear and retrieves data from database. */
    @Override
    public void refresh() {
        // Without a connection there is nothing to fetch, so the grid is just cleared.
        if (isConfigSet()) {
            this.refreshDataGrid();
        } else {
            this.setEmptyTable();
        }
    }
    
    /**
     * Fetches only when the store has nothing for this table, so switching back to a tab reuses
     * rows already loaded.
     */
    public void ensureDataPresent() {
        if (!this.hasDataStored()) {
            this.refresh();
        }
    }

    private boolean hasDataStored() {
        Object[][] data = dataStore_.getData(table_);
        // A null entry means the table was never fetched; an empty array still counts as stored,
        // so an empty table is not fetched again.
        return (data != null);
    }

    private void loadDataIntoGrid() {
        if (this.hasDataStored()) {
            Object[][] data = dataStore_.getData(table_);
            // setTable and a failed fetch set the sorter to null; a new one is made here so sort
            // state does not carry over to a different table.
            if (sorter_ == null) {
                sorter_ = new TableSorter();
            }
            dataGrid_.setModel(sorter_);
            sorter_.setTableHeader(dataGrid_.getTableHeader());
            // Strings sort with the alphanumeric comparator, while the controller supplies
            // comparators for the database column types.
            sorter_.setColumnComparator(String.class, new AlphaNumericComparator());
            sorter_.setDbWrColumnComparatorMap(tableDataCtrl_.getColumnComparators());
            // The nullAsBlank_ option is applied here, so option changes only take effect on the
            // next load.
            TableModelBasic tableModel = GuiHelper.getTableModel(data, nullAsBlank_);
            tableModel.setEditable(false);
            sorter_.setTableModel(tableModel);
            GuiHelper.optimizeTableColumnWidths(dataGrid_, gridColWidthMax_);
            // maintain row selection after refresh
            if (scrollToRow != null) {
                dataGrid_.getSelectionModel().setSelectionInterval(scrollToRow, scrollToRow);
                dataGrid_.scrollRectToVisible(new Rectangle(dataGrid_.getCellRect(scrollToRow, 0, true)));
            }
            rowsStatus_.setText(getRowCountText());
        } else {
            setEmptyTable();
        }
        // Runs after the model is set, because update and delete are enabled from the grid's row
        // count.
        enableButtons();
    }

    /** Clear existing data and retrieve data again from database. */
    private void refreshDataGrid() {
        // The selection must be read before setEmptyTable, which swaps in the blank model and
        // drops the row count.
        lastSelectedRow = dataGrid_.getSelectedRow();
        start = System.currentTimeMillis();
        setEmptyTable();
        // The refresh button and ready label are passed to the controller, which works with them
        // while the fetch runs.
        tableDataCtrl_.setDisabledBtn(btnRefresh_);
        tableDataCtrl_.setStatusLabel(readyStatus_);
        tableDataCtrl_.startGetTableData();
    }

    // enable and disable insert, update, etc buttons
    // based on current state
    private void enableButtons() {
        // Refresh and insert need only a connection; update and delete also need at least one row
        // in the grid.
        boolean configValid = isConfigSet();
        boolean hasData = dataGrid_.getRowCount() > 0;
        if (configValid) {
            btnRefresh_.setToolTipText(ResMgr.getRes("refresh.data"));
            btnInsert_.setToolTipText(ResMgr.getRes("insert.db.record"));
        } else {
            String configReq = ResMgr.getRes("connection.db.required");
            btnRefresh_.setToolTipText(configReq);
            btnInsert_.setToolTipText(configReq);
        }
        btnRefresh_.setEnabled(configValid);
        btnInsert_.setEnabled(configValid);
        btnUpdate_.setEnabled(hasData);
        btnDelete_.setEnabled(hasData);
    }

    /** Clears existing data in grid. */
    private void setEmptyTable() {
        // Swapping in the blank model also drops the sorter from the grid until loadDataIntoGrid
        // sets it again.
        dataGrid_.setModel(blankTableModel_);
    }

    /** Returns config associated with current connection. */
    private JdbcConfig getConfig() {
        return connMgr_.getCurrentCfg();
    }

    /** Returns database associated with current table. */
    private Database getDatabase() {
        return LookupUtil.findDb();
    }

    public void setTable(Table table) {
        table_ = table;
        // Dropping the sorter forces a fresh one for the new table; loadConfig then sets up the
        // controller before loadDataIntoGrid reads its column comparators.
        sorter_ = null;
        this.clearStatusBar();
        loadConfig();
        loadDataIntoGrid();
    }

    /** Initializes all controls and layout. */
    private void setupGui() {
        layoutComponents();
        setCosmetics();
        setNames();
        buildListeners();
        addListeners();
        enableButtons();
    }

    /** Controls layout. */
    private void layoutComponents() {
        this.setLayout(new BorderLayout(4 ,4));
        // The status panel is built first so that statusPanel_ exists when it is added to the
        // south edge.
        this.buildStatusPanel();
        this.add(getGridPanel(), BorderLayout.CENTER);
        this.add(getButtonPanel(), BorderLayout.EAST);
        this.add(statusPanel_, BorderLayout.SOUTH);
    }

    /** Return panel containing data grid. */
    private JPanel getGridPanel() {
        JPanel panel = new JPanel(new BorderLayout());
        dataGrid_ = new JTable(blankTableModel_);
        // Auto-resize is off so columns keep the widths from optimizeTableColumnWidths and the
        // grid scrolls sideways instead of squeezing them.
        dataGrid_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        scrollTable = new JScrollPane(dataGrid_);
        panel.add(scrollTable , BorderLayout.CENTER);
        panel.setBorder(GuiHelper.getEmptyBorder());
        themeCtrl_.process(scrollTable);
        themeCtrl_.process(panel);
        return panel;
    }

    /** Build status panel containing status controls. */
    private void buildStatusPanel() {
        // The label widths 60, 20 and 20 are passed straight to StatusLabel; the list order below
        // sets their order in the status panel.
        readyStatus_ = new StatusLabel(60, StrHelper.READY_STR, null);
        rowsStatus_ = new StatusLabel(20, getRowCountText(), null);
        elapsedStatus_ = new StatusLabel(20, StrHelper.getElapseTimeText(-1L), Icons.CLOCK);
        // The refresh animator writes elapsed time to the clock label, while the edit animator
        // uses the ready label.
        animatorRefresh_.setTimeLabel(elapsedStatus_);
        animatorInsUpd_.setIconLabel(readyStatus_);
        List<StatusLabel> labels = new ArrayList();
        labels.add(readyStatus_);
        labels.add(rowsStatus_);
        labels.add(elapsedStatus_);
        statusPanel_ = new StatusPanel(labels);
    }

    /** Clears all text from status bar labels. */
    private void clearStatusBar() {
        readyStatus_.setText(StrHelper.READY_STR);
        elapsedStatus_.setText(StrHelper.getElapseTimeText(-1L));
        rowsStatus_.setText(GuiHelper.getRowCountText(null));
    }

    /** Return panel containing all buttons. */
    private JPanel getButtonPanel() {
        Dimension gap = new Dimension(0, 5);
        JPanel panButtons = new JPanel();
        panButtons.setLayout(new BoxLayout(panButtons, BoxLayout.PAGE_AXIS));
        panButtons.add(btnRefresh_);
        panButtons.add(Box.createRigidArea(gap));
        panButtons.add(btnInsert_);
        panButtons.add(Box.createRigidArea(gap));
        panButtons.add(btnUpdate_);
        panButtons.add(Box.createRigidArea(gap));
        panButtons.add(btnDelete_);
        // Vertical glue after the last button keeps the buttons at the top of the column.
        panButtons.add(Box.createVerticalGlue());
        final int EDGE = 4;
        panButtons.setBorder(GuiHelper.getEmptyBorder());
        themeCtrl_.process(panButtons);
        return panButtons;
    }

  
    /** Builds listeners for all buttons. */
    private void buildListeners() {
        lisInsert_ = (ActionEvent evt) -> {
            showInsert();
        };
        lisUpdate_ = (ActionEvent evt) -> {
            showUpdate();
        };
        lisDelete_ = (ActionEvent evt) -> {
            showDelete();
        };
        lisRefresh_ = (ActionEvent evt) -> {
            refresh();
        };
    }

    /** Adds listeners to all buttons. */
    private void addListeners() {
        btnInsert_.addActionListener(lisInsert_);
        btnUpdate_.addActionListener(lisUpdate_);
        btnDelete_.addActionListener(lisDelete_);
        btnRefresh_.addActionListener(lisRefresh_);
        // A double-click on the grid opens the same update dialog as the Update button, with the
        // same checks.
        dataGrid_.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if(e.getClickCount() == 2) {
                    showUpdate();
                }
            }
        });
    }

    /** Sets cosmetics (e.g. mnemonics, etc). */
    private void setCosmetics() {
        themeCtrl_.process(scrollTable);
        themeCtrl_.process(this);
        btnInsert_.setMnemonic('I');
        btnUpdate_.setMnemonic('U');
        btnDelete_.setMnemonic('D');
        btnRefresh_.setMnemonic('R');
        btnUpdate_.setToolTipText(ResMgr.getRes("update.selected.record"));
        btnDelete_.setToolTipText(ResMgr.getRes("delete.selected.record"));
        sizeButtons();
    }

    /** Sizes all buttons to the minimum size of the refresh button. */
    private void sizeButtons() {
        // Under BoxLayout the other buttons cannot grow beyond the refresh button's minimum size,
        // which keeps the column of buttons uniform.
        Dimension commonSize = btnRefresh_.getMinimumSize();
        btnInsert_.setMaximumSize(commonSize);
        btnUpdate_.setMaximumSize(commonSize);
        btnDelete_.setMaximumSize(commonSize);
    }

    private void setNames() {
        dataGrid_.setName("dataGrid");
    }

    /** Displays insert dialog to perform an insert in the database. */
    private void showInsert() {
        createRowEditDlgDisplayWorker();
        // With a null row, getRowValues gives each column a null value, so the insert dialog opens
        // empty at column 0.
        Integer rowId = null;
        Map<String, BasicDbValue> currentRowValues = getRowValues(rowId);
        rowEditDlgDisplayWorker.setEditType(RowEditDlgDisplayWorker.EEditType.INSERT);
        rowEditDlgDisplayWorker.displayDialog(currentRowValues, 0);
    }

    /** Displays update dialog to perform an update in the database. */
    private void showUpdate() {
        // Updates need a connection and a primary key; checkPkSet shows its own error message when
        // the key is missing.
        if (isConfigSet() && this.checkPkSet()) {
            int selectCount = dataGrid_.getSelectedRowCount();
            int selRow = dataGrid_.getSelectedRow();
            int selColumn = dataGrid_.getSelectedColumn();
            // Exactly one row must be selected; for example, selecting rows 2 and 3 gives a count
            // of 2 and shows the error instead.
            if (selectCount == 1 && selRow < dataGrid_.getRowCount()) {
                // Remembered so loadDataIntoGrid reselects and scrolls to this row after the edit
                // causes a reload.
                scrollToRow = selRow;
                createRowEditDlgDisplayWorker();
                Map<String, BasicDbValue> currentRowValues = getRowValues(selRow);
                rowEditDlgDisplayWorker.setEditType(RowEditDlgDisplayWorker.EEditType.UPDATE);
                // The selected column is passed on, so the dialog can start at the cell the user
                // picked.
                rowEditDlgDisplayWorker.displayDialog(currentRowValues, selColumn);
            } else {
                String msg = ResMgr.getRes("err.table.row.only.one.selected");
                GuiMessageHelper.showInputErrMsg(null, invalidTitle_, msg);
            }
        }
    }



    /** Return true if primary key has been defined on table. */
    private boolean checkPkSet() {
        boolean pkSet = true;
        // Has a side effect: a table without a primary key shows an error dialog before false is
        // returned.
        if (table_.getPrimaryKey() == null) {
            pkSet = false;
            GuiMessageHelper.showInputErrMsg(null,
                "Primary Key Required",
                "Records can only be updated in tables that have primary keys defined.");
        }
        return pkSet;
    }

    /** Delete selected rows from database after confirmation. */
    private void showDelete() {
        if (isConfigSet()) {
            // Deletion asks for confirmation and needs at least one selected row; without a
            // connection the button does nothing.
            if (dataGrid_.getSelectedRowCount() > 0) {
                String msg = ResMgr.getRes("delete.confirm.db.records.msg");
                boolean response = GuiMessageHelper.showYesNoMsg(null, "Confirm Remove", msg);
                if (response) {
                    doDeleteDisp();
                }
            } else {
                String msg = ResMgr.getRes("err.msg.table.row.not.selected");
                GuiMessageHelper.showInputErrMsg(null, invalidTitle_, msg);
            }
        }
    }

    private void doDeleteDisp() {
        List<Map> valuesMap = new ArrayList();
        // The indices are view rows and are read through the grid's sorter, so the values match
        // what the user sees in sorted order.
        int[] selRows = dataGrid_.getSelectedRows();
        for (int i = 0; i < selRows.length; i++) {
            Map values = getRowValues(selRows[i]);
            valuesMap.add(values);
        }
        // All selected rows go to one worker call as a list of column-value maps.
        MultiDeleteWorker multiDeleteWorker = new MultiDeleteWorker(table_, readyStatus_, animatorInsUpd_, this);
        multiDeleteWorker.deleteMany(valuesMap);
    }

    private void updateOptions() {
        // Only reads the values; the grid picks them up on its next loadDataIntoGrid.
        nullAsBlank_ = resultGridOptMgr_.getBoolValue("results.null.as.blank");
        gridColWidthMax_ = resultGridOptMgr_.getIntValue("results.grid.col.max.width");
    }

    /**
     * Builds one BasicDbValue per table column, keyed by the value's name; a null row gives null
     * values, as used for inserts.
     */
    private Map<String, BasicDbValue> getRowValues(Integer row) {
        Map<String, BasicDbValue> valueMap = new HashMap();
        JdbcConfig config = getConfig();
        Iterator it = table_.values(Column.getClassName()).iterator();
        while (it.hasNext()) {
            Column column = (Column) it.next();
            // For a DBMS without mixed-case support the name is lower-cased, to match the
            // lower-case grid headers.
            String columnName = config.getDbms().supportsMixedCase() ?
                column.getName() :
                column.getName().toLowerCase();
          
            // A case-insensitive header match comes first, and an exact lower-case match is the
            // fallback.
            int colIdx = GuiHelper.getColumnIndexInsensitive(dataGrid_, columnName);
          
            if (colIdx < 0) {
                colIdx = GuiHelper.getColumnIndex(dataGrid_, columnName.toLowerCase());
                if (colIdx < 0) {
                    System.out.println("TableDataPanel no column match for: " + columnName);
                }
            }
            BasicDbValue dbValue;

            // Columns the controller reports as missing on the server get placeholder text and are
            // flagged, so the edit workers can tell them apart.
            boolean columnExistsOnServer = tableDataCtrl_.getColumnExistsOnServer(column);
            if (columnExistsOnServer) {
                if (row != null) {
                    Object objOut = dataGrid_.getValueAt(row, colIdx);
                    Object obj = objOut;
                    // Integer cells in boolean-like columns are turned into Boolean before the
                    // null check below.
                    obj = checkMySqlBoolInt(column, objOut);
                    // A cell whose text equals StrHelper.NULL_STR_UC is taken as a database null,
                    // not as a literal string.
                    if (obj.toString().equals(StrHelper.NULL_STR_UC)) {
                        dbValue = new BasicDbValue(column, null, false);
                    } else {
                        // String cells use the two-argument constructor, while other objects go in
                        // as they are with false.
                        if (obj instanceof String) {
                            dbValue = new BasicDbValue(column, obj.toString());
                        } else {
                            dbValue = new BasicDbValue(column, obj, false);
                        }
                    }
                } else {
                    dbValue = new BasicDbValue(column, null, false);
                }
            } else {
                dbValue = new BasicDbValue(column, "(column not on server)", false);
                dbValue.setIsNotOnServer(true);
            }
            valueMap.put(dbValue.getName(), dbValue);
        }
        return valueMap;
    }

    private Object checkMySqlBoolInt(Column column, Object dataValue) {
        Object retObj = dataValue;
        String str = dataValue.toString();
        // Only integer text in a boolean-like column is changed: "0" becomes false, and "1" or "5"
        // become true; text such as "true" comes back unchanged.
        if (column.getDataType().isBooleanLikeType() && StrHelper.isInteger(str)) {
            int intValue = Integer.parseInt(str);
            retObj = intValue != 0;
        }
        return retObj;
    }

    private String getRowCountText() {
        return GuiHelper.getRowCountText(dataGrid_);
    }

    /** Returns true if config has been set. */
    public boolean isConfigSet() {
        return getConfig() != null;
    }

    /**
     * The three checks are independent, so one chain can, for example, update options and reload
     * the connection together.
     */
    @Override
    public void update(UpdateChain chain) {
        if (chain.hasInteface(IOptionMgr.class.getName())) {
            updateOptions();
        }
        // A connection change empties the shared store and grid, then loadConfig rebuilds the
        // controller and may fetch again.
        if (chain.hasClassName(ConnMgr.class.getName())) {
            this.clear();
            loadConfig();
        }
        // Clears only when the chain names both CentralLookup and Database.
        if (chain.hasClassName(CentralLookup.class.getName()) &&
            chain.hasClassName(Database.class.getName()))
        {
            this.clear();
        }
    }

    @Override
    public void threadDone(SwingWorker threadWorker) {
        // Assumes the finished worker is the SqlWorker started by the controller and that its
        // result is a DbDataResult.
        SqlWorker sqlWorker = (SqlWorker)threadWorker;
        DbDataResult dataResult = (DbDataResult)sqlWorker.getResult();
        // Measured from the start time recorded in refreshDataGrid.
        long elapsed = System.currentTimeMillis() - start;
        if (dataResult.getPassed()) {
            Object[][] data = dataResult.getData();
            dataStore_.setData(table_, data);
            loadDataIntoGrid();
        } else {
            // On failure the sorter is dropped and the grid left blank, and the result's summary
            // and detail go into a warning dialog.
            sorter_ = null;
            setEmptyTable();
            GuiMessageHelper.showWarningMsg(null, dataResult.getSummary(), dataResult.getDetail());
        }
        // Runs after loadDataIntoGrid, so this restored selection replaces any row it selected
        // through scrollToRow; the range check skips rows past the new row count.
        if (lastSelectedRow >= 0 && lastSelectedRow < dataGrid_.getRowCount()) {
            dataGrid_.getSelectionModel().setSelectionInterval(lastSelectedRow, lastSelectedRow);
        }
        rowsStatus_.setText(getRowCountText());
        elapsedStatus_.setText(QuickTimeFormat.msToSecs(elapsed));
    }
}
