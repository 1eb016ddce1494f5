package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.text.scanner.BasicKeywordScanner;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.text.TextPanel;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.dataEdit.WidgetFocusCtrl;
import com.seltatro.dbwrenchgui.db.worker.edit.RowEditDlgDisplayWorker;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The top-level panel for the edit a/u/d db record dialog.
 */
public final class DbRowEditPanel extends JPanel implements ISized, IThreadObserver {

    /**
     * The controller owns the field widgets, the SQL generation and the worker threads; this panel
     * only lays them out and reacts to their results.
     */
    private final DbRowEditPanelCtrl panelCtrl_;
    private XpHeaderPanel header_;
    private final Database db_;
    private final Table table_;
    private final JdbcConfig config_;
    private JDialog parentDlg_;
    /**
     * Set only by threadDone: true after a successful command, false after a failed one.
     */
    private boolean dataChanged_ = false;
    /**
     * Tells threadDone how to react once the worker finishes.
     */
    private boolean isAnInsert;

    // top-level gui components
    private final JTabbedPane tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
    private final JButton btnInsert_ = new JButton(ResMgr.getRes("insert.label"));
    private final JButton btnUpdate_ = new JButton(ResMgr.getRes("update.label"));
    private final JButton btnDelete_ = new JButton(ResMgr.getRes("delete.label"));
    private final JButton btnReset_ = new JButton(ResMgr.getRes("reset.label"));
    private final JButton btnClose_ = new JButton(ResMgr.getRes("close"));
    private TextPanel txtSqlPreview_;
    private TextPanel txtLog_;
    private StatusLabel readyStatusLbl_;
    private StatusLabel serverStatusLbl_;
    private StatusPanel statusPanel_;

    // tool action objects
    private ActionListener lisInsert_, lisUpdate_, lisDelete_;
    private ActionListener lisReset_, lisClose_;
    private ChangeListener lisTab_;

    // implementation
    private final SwingThemeCtrl themeCtrl_;

    public static final int PREFERRED_WIDTH = 625;

    private RowEditDlgDisplayWorker.EEditType editType;

    /**
     * Position of the SQL Text tab, which depends on the order tabs are added in getTabPanel;
     * moving that tab means changing this value.
     */
    private static final int SQL_PREVIEW_IDX = 1;


    /**
     * Constructor
     *
     * @param db              the parent Database
     * @param table           the parent Table
     * @param currentValues   map of current field values for the selected record
     * @param config          jdbcConfig - to use for database connection
     * @param selectedGridCol the selected grid column index
     */
    public DbRowEditPanel(Database db, Table table, Map currentValues, JdbcConfig config, int
            selectedGridCol) {
        db_ = db;
        table_ = table;
        config_ = config;
        panelCtrl_ = new DbRowEditPanelCtrl(table_);
        panelCtrl_.setCurrentValues(currentValues);
        panelCtrl_.setConfig(config_);
        // pass the selected grid column to the controller
        setSelectedGridColumn(selectedGridCol);
        // Get the theme controller; it will apply the colors and fonts
        themeCtrl_ = App.getThemeCtrl();
    }

    /**
     * Set the selected grid column.  Passes the value down to the main controller.
     *
     * @param selectedGridCol the selected grid column index
     */
    public void setSelectedGridColumn(int selectedGridCol) {
        panelCtrl_.setSelectedGridColumn(selectedGridCol);
    }

    /**
     * Get the user selected grid column index
     *
     * @return the selected grid column index
     */
    public int getSelectedGridCol() {
        return panelCtrl_.getSelectedGridCol();
    }

    /**
     * Set the enclosing dialog object, used for closing
     *
     * @param parentDlg the enclosing dialog
     */
    public void setParentDialog(JDialog parentDlg) {
        parentDlg_ = parentDlg;
        addParentListeners();
    }

    /**
     * Return true if the last data modification succeeded
     *
     * @return true if the data was changed
     */
    public boolean getDataChanged() {
        return dataChanged_;
    }

    private void setDataChanged(boolean dataChanged) {
        dataChanged_ = dataChanged;
    }

    /**
     * Get the edit type
     */
    public RowEditDlgDisplayWorker.EEditType getEditType() {
        return editType;
    }

    /**
     * Set the edit type
     */
    public void setEditType(RowEditDlgDisplayWorker.EEditType editType) {
        this.editType = editType;
    }

    private void setReadyStatus() {
        readyStatusLbl_.setText(StrHelper.READY_STR);
    }

    /**
     * Initialize the gui
     */
    public void setupGui() {
        layoutComponents();
        setCosmetics();
        setNames();
        buildListeners();
        addListeners();
        // The controller reports progress through this label and calls threadDone on this panel
        // when its worker finishes.
        panelCtrl_.setStatusLabel(readyStatusLbl_);
        panelCtrl_.setThreadObserver(this);
    }

    /**
     * Layout the gui components
     */
    private void layoutComponents() {
        setLayout(new BorderLayout());
        buildStatusPanel();
        header_ = new XpHeaderPanel("Table: " + table_.getName(), null);
        JPanel mainPanel = new JPanel(new BorderLayout(0, 4));
        mainPanel.add(header_, BorderLayout.NORTH);
        mainPanel.add(getTabPanel(), BorderLayout.CENTER);
        mainPanel.add(getSouthPanel(), BorderLayout.SOUTH);
        this.add(mainPanel, BorderLayout.CENTER);
        this.add(statusPanel_, BorderLayout.SOUTH);
    }

    /**
     * Get the "south" panel: we stack some panels here
     *
     * @return the south panel
     */
    private JPanel getSouthPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(new JSeparator());
        panel.add(getButtonPanel());
        return panel;
    }

    /**
     * Get the "tab panel"
     *
     * @return the tab panel
     */
    private JPanel getTabPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        tabPane_.addTab(ResMgr.getRes("edit.record.title"), this.getEditPanel());
        tabPane_.addTab("SQL Text", this.getSqlPreviewPanel());
        tabPane_.addTab(ResMgr.getRes("session.log.title"), this.getLogPanel());
        panel.add(tabPane_, BorderLayout.CENTER);
        GuiHelper.addMedBorder(panel);
        return panel;
    }

    /**
     * Build the status bar panel
     */
    private void buildStatusPanel() {
        readyStatusLbl_ = new StatusLabel(25, StrHelper.READY_STR, null);
        serverStatusLbl_ = new StatusLabel(25, config_.getServer(), Icons
                .SERVER);
        StatusLabel dbStatus = new StatusLabel(25, db_.getName(), Icons.DATABASE);
        StatusLabel tabStatus = new StatusLabel(25, table_.getName(), Icons.TABLE);
        // add tooltips
        serverStatusLbl_.setToolTipText(ResMgr.getRes("server.label"));
        dbStatus.setToolTipText(App.getRes("database.label"));
        tabStatus.setToolTipText(App.getRes("table.label"));
        List labels = new ArrayList();
        labels.add(readyStatusLbl_);
        labels.add(serverStatusLbl_);
        labels.add(dbStatus);
        labels.add(tabStatus);
        statusPanel_ = new StatusPanel(labels, true);
    }

    /**
     * Get the sql preview panel
     *
     * @return the sql preview panel
     */
    private JPanel getSqlPreviewPanel() {
        txtSqlPreview_ = new TextPanel("");
        BasicKeywordScanner kwScanner = new BasicKeywordScanner(new String[]{"note", "error",
                "err"}, "Error");
        txtSqlPreview_.setKeywordScanner(kwScanner);
        txtSqlPreview_.setEditable(false);
        // build the outer panel
        JPanel sqlPreviewPanel = new JPanel();
        sqlPreviewPanel.setLayout(new BorderLayout(4, 4));
        GuiHelper.addEmptyBorder(sqlPreviewPanel);
        JLabel lblTitle = GuiHelper.getTitleLabel("SQL Text");
        sqlPreviewPanel.add(lblTitle, BorderLayout.NORTH);
        sqlPreviewPanel.add(txtSqlPreview_, BorderLayout.CENTER);
        themeCtrl_.process(sqlPreviewPanel);
        return sqlPreviewPanel;
    }

    /**
     * Get the session log panel
     *
     * @return the session log panel
     */
    private JPanel getLogPanel() {
        txtLog_ = new TextPanel("");
        BasicKeywordScanner kwScanner = new BasicKeywordScanner(new String[]{"note", "error",
                "err"}, "Error");
        txtLog_.setKeywordScanner(kwScanner);
        txtLog_.setEditable(false);
        // build the outer panel
        JPanel logPanel = new JPanel();
        logPanel.setLayout(new BorderLayout(4, 4));
        GuiHelper.addEmptyBorder(logPanel);
        JLabel lblTitle = GuiHelper.getTitleLabel(ResMgr.getRes("session.log.title"));
        logPanel.add(lblTitle, BorderLayout.NORTH);
        logPanel.add(txtLog_, BorderLayout.CENTER);
        themeCtrl_.process(logPanel);
        return logPanel;
    }

    /**
     * Build the edit panel (main tab window)
     *
     * @return the edit panel
     */
    private JPanel getEditPanel() {
        JPanel editPanel = new JPanel();
        JPanel widgetNorthPanel = new JPanel(new BorderLayout());
        widgetNorthPanel.add(this.getWidgetPanel(), BorderLayout.NORTH);
        JScrollPane scrollPane = new JScrollPane(widgetNorthPanel,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(null);
        scrollPane.getVerticalScrollBar().setUnitIncrement(10);
        // build the outer panel
        GuiHelper.addEmptyBorder(editPanel);
        editPanel.setLayout(new BorderLayout());
        editPanel.add(scrollPane, BorderLayout.CENTER);
        themeCtrl_.process(editPanel);
        return editPanel;
    }

    /**
     * Get the panel that holds all the widgets associated with each field
     *
     * @return the widget panel
     */
    private JPanel getWidgetPanel() {
        JPanel widgetPanel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        widgetPanel.setLayout(gbl);
        int row = 0;
        // fetch the array of field objects from the ctrl
        List widgetGroups = panelCtrl_.getWidgetGroups();
        // iterate through the list and add each item to the gridbag
        // using Tabular layout
        Iterator it = widgetGroups.iterator();
        while (it.hasNext()) {
            DbValueWidgetGroup group = (DbValueWidgetGroup) it.next();
            JLabel lblName = group.getNameLabel();
            JLabel lblToolTip = group.getTooltipLabel();
            lblName.setToolTipText(lblToolTip.getText());
            JComponent widget = group.getEditWidget();
            Column column = table_.getColumn(group.getName());
            IDataType dataType = column.getDataType();
            boolean isNumeric = dataType.isNumberLikeType();
            // The type id is compared as a bare number here; only this id is treated as an enum
            // for layout purposes.
            boolean isEnum = (dataType.getId() == 706);
            boolean isFkCol = table_.getIsFkCol(column.getName());
            // determine whether second column should span horiz or not
            boolean fullWidth = !(isNumeric) && !(isEnum) && !(isFkCol);
            // Text areas are wrapped in their own scroll pane and laid out by the shared helper,
            // so the fullWidth choice below never applies to them.
            if (widget instanceof JTextArea) {
                JScrollPane scr = new JScrollPane(widget);
                GuiHelper.addGridbagPair(lblName, scr, gbc, widgetPanel, row++);
            }
            else {
                if (fullWidth) {
                    this.addGridbagPair(lblName, widget, gbc, widgetPanel, row++, true, false);
                }
                else {
                    this.addGridbagPair(lblName, widget, gbc, widgetPanel, row++, true, true);
                }
            }
        }
        // compute the preferred size of the widget panel
        Rectangle rect = panelCtrl_.getPreferredBounds();
        // The extra 10 pixels of height gives the last row some room below it inside the scroll
        // pane.
        widgetPanel.setPreferredSize(new Dimension(rect.width, rect.height + 10));
        themeCtrl_.process(widgetPanel);
        return widgetPanel;
    }

    /**
     * Add a labelled form item to a gridbag layout
     *
     * @param firstItem    the label component
     * @param secondItem   the value component
     * @param gbc          the constraints to fill
     * @param panel        the target panel
     * @param row          the gridbag row
     * @param expandSecond true to fill the second item horizontally
     * @param addInset     true to add a wide right inset to the second item
     */
    private void addGridbagPair(JComponent firstItem, JComponent secondItem,
                                GridBagConstraints gbc, JPanel panel, int row, boolean
                                        expandSecond, boolean addInset) {
        int secondFill;
        // set up constraints to control unused space
        if (expandSecond) {
            secondFill = GridBagConstraints.HORIZONTAL;
        }
        else {
            secondFill = GridBagConstraints.NONE;
        }
        // The label column takes 10 and the value column 90 of the spare horizontal weight, so
        // extra width goes almost entirely to the values.
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10.0, 0.0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.WEST;
        panel.add(firstItem, gbc);
        GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 90.0, 0.0);
        gbc.fill = secondFill;
        gbc.anchor = GridBagConstraints.WEST;
        // When the inset is added it replaces the constraints' insets and is not cleared
        // afterwards, so later rows laid out with the same constraints object keep it.
        if (addInset) {
            Insets rightInsets = new Insets(2, 2, 2, 200);
            gbc.insets = rightInsets;
        }
        panel.add(secondItem, gbc);
    }

    /**
     * Set the focus to the last widget used
     */
    public void setWidgetFocus() {
        WidgetFocusCtrl widgetFocusCtrl = new WidgetFocusCtrl();
        widgetFocusCtrl.setWidgetFocus(panelCtrl_.getWidgetGroups());
    }

    private JPanel getButtonPanel() {
        JPanel buttonPanel = new JPanel();
        themeCtrl_.process(buttonPanel);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        // add glue
        buttonPanel.add(Box.createGlue());
        // add buttons to the user interface
        if (editType.equals(RowEditDlgDisplayWorker.EEditType.INSERT)) {
            buttonPanel.add(btnInsert_);
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(btnReset_);
        }
        else {
            buttonPanel.add(btnUpdate_);
            buttonPanel.add(Box.createHorizontalStrut(5));
            buttonPanel.add(btnDelete_);
        }
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(btnClose_);
        // add an empty border
        Border border = BorderFactory.createEmptyBorder(10, 10, 10, 10);
        buttonPanel.setBorder(border);
        return buttonPanel;
    }

    /**
     * Set gui cosmetics, mnemonics, tooltips
     */
    private void setCosmetics() {
        themeCtrl_.process(this);
        btnInsert_.setMnemonic('I');
        btnUpdate_.setMnemonic('U');
        btnDelete_.setMnemonic('D');
        btnReset_.setMnemonic('R');
        btnClose_.setMnemonic('C');
        // add tooltips
        btnReset_.setToolTipText(ResMgr.getRes("reset.fields.msg"));
    }

    /**
     * Set the component names
     */
    private void setNames() {
    }

    /**
     * Buld the tool and window listeners
     */
    private void buildListeners() {
        this.addButtonListeners();
    }

    /**
     * Build the button action listeners
     */
    private void addButtonListeners() {
        lisInsert_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startInsert();
            }
        };
        lisUpdate_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startUpdate();
            }
        };
        lisDelete_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                startDelete();
            }
        };
        lisReset_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                doReset();
            }
        };
        lisClose_ = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeParentDlg();
            }
        };
        lisTab_ = new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // The SQL preview is rebuilt only when its tab is brought forward, so it reflects
                // the widget values at that moment rather than staying live.
                if (tabPane_.getSelectedIndex() == SQL_PREVIEW_IDX) {
                    refreshSql();
                }
            }
        };
    }

    /**
     * Add the action listeners
     */
    private void addListeners() {
        btnInsert_.addActionListener(lisInsert_);
        btnUpdate_.addActionListener(lisUpdate_);
        btnDelete_.addActionListener(lisDelete_);
        btnReset_.addActionListener(lisReset_);
        btnClose_.addActionListener(lisClose_);
        tabPane_.addChangeListener(lisTab_);
    }

    /**
     * Add listeners that must be added after the parent dialog
     * has been assigned
     */
    private void addParentListeners() {
        // Passing a null dialog installs no Escape binding, and closing then does nothing.
        if (parentDlg_ != null) {
            KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            parentDlg_.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .put(escapeKeyStroke,
                            "ESCAPE");
            parentDlg_.getRootPane().getActionMap().put("ESCAPE", new CancelAction());
        }
    }

    /**
     * Close the enclosing dialog (if any)
     */
    private void closeParentDlg() {
        // Hides and then disposes the dialog; callers read getDataChanged afterwards to learn
        // whether the last command succeeded.
        if (parentDlg_ != null) {
            parentDlg_.setVisible(false);
            parentDlg_.dispose();
        }
    }

    /**
     * Reset the fields to original values
     */
    private void doReset() {
        // Restores the original field values, clears any busy status and puts focus back on the
        // last widget used.
        this.setReadyStatus();
        panelCtrl_.resetWidgets();
        setWidgetFocus();
    }

    /**
     * Set status to inserting
     */
    private void setInsertStatus() {
        readyStatusLbl_.setText(StrHelper.INSERTING_DATA_STR);
    }

    /**
     * Set status to updating
     */
    private void setUpdateStatus() {
        readyStatusLbl_.setText(StrHelper.UPDATING_DATA_STR);
    }

    /**
     * Set status to deleting
     */
    private void setDeleteStatus() {
        readyStatusLbl_.setText(StrHelper.DELETING_DATA_STR);
    }

    /**
     * Start insert
     */
    private void startInsert() {
        // isAnInsert is recorded before the worker starts so that threadDone knows whether to
        // reset the fields or close the dialog.
        this.setInsertStatus();
        isAnInsert = true;
        // disable the insert button and start the thread
        panelCtrl_.setDisabledBtn(btnInsert_);
        ITestResult startResult = panelCtrl_.startInsert();
        // If the controller refuses to start, for example because of bad input, the error is shown
        // and the status returns to ready; no worker callback follows.
        if (!startResult.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, startResult);
            this.setReadyStatus();
        }
    }

    /**
     * Start update
     */
    private void startUpdate() {
        this.setUpdateStatus();
        isAnInsert = false;
        // disable the update button and start the thread
        panelCtrl_.setDisabledBtn(btnUpdate_);
        ITestResult startResult = panelCtrl_.startUpdate();
        if (!startResult.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, startResult);
            this.setReadyStatus();
        }
    }

    /**
     * Start delete
     */
    private void startDelete() {
        // Delete asks for confirmation first; answering no leaves the status and buttons
        // untouched.
        String msg = ResMgr.getRes("delete.confirm.db.record.msg");
        boolean response = GuiMessageHelper.showYesNoMsg(null, "Confirm Remove", msg);
        if (response) {
            this.setDeleteStatus();
            // Delete, like update, counts as a non-insert, so success closes the dialog.
            isAnInsert = false;
            // disable the delete button and start the thread
            panelCtrl_.setDisabledBtn(btnDelete_);
            panelCtrl_.startDelete();
        }
    }

    /**
     * Bring to front the tab with the session log
     */
    private void showErrorTab() {
        // The session log is the third tab added in getTabPanel; this index must follow that
        // order.
        int sessionIdx = 2;
        tabPane_.setSelectedIndex(sessionIdx);
    }

    /**
     * Update the sql log tab
     *
     * @param result the result to append to the log
     */
    private void updateLog(ITestResult result) {
        // New results are appended to the existing log text rather than replacing it, so the log
        // builds up over the whole dialog session.
        StringBuilder sb = new StringBuilder(txtLog_.getText());
        // add a separator if some text already exists
        if (sb.length() > 0) {
            sb.append("\n-------------------------------------\n\n");
        }
        // Failed results are prefixed with "ERROR: ", which the keyword scanner set up in
        // getLogPanel picks out.
        if (!result.getPassed()) {
            sb.append("ERROR: ");
        }
        sb.append(result.getDetail());
        txtLog_.setText(sb.toString());
        txtLog_.scrollDown();
    }

    /**
     * Refresh the SQL text tab.
     */
    private void refreshSql() {
        txtSqlPreview_.setText("");
        String sql = "";
        // dispatch on the edit type to build the string
        if (editType.equals(RowEditDlgDisplayWorker.EEditType.INSERT)) {
            sql = panelCtrl_.getInsertSql();
        }
        else {
            String updateSql = panelCtrl_.getUpdateSql();
            String deleteSql = panelCtrl_.getDeleteSql();
            sql = updateSql + "\n" + deleteSql;
        }
        txtSqlPreview_.setText(sql);
    }

    /**
     * Get the preferred size of the panel.  Should be called after all
     * data has been loaded for preferred size to be valid.
     *
     * @return the preferred bounds, capped to the screen height
     */
    @Override
    public java.awt.Rectangle getPreferredBounds() {
        // Uses the first widget group's line height as the unit for the whole panel, so an empty
        // widget-group list makes get(0) throw; call this only after the widgets are built.
        DbValueWidgetGroup aWidgetGroup = (DbValueWidgetGroup)
                panelCtrl_.getWidgetGroups().get(0);
        int lineHeight = aWidgetGroup.getLineHeightPixels();
        // fixed allowance for the tab area in the south panel
        int fixHeight = 9 * lineHeight;
        int calcHeight = panelCtrl_.getPreferredBounds().height + fixHeight;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        int screenHeight = toolkit.getScreenSize().height;
        // Height is capped at 100 pixels short of the screen height; on a 768-pixel screen the
        // dialog is never taller than 668, and the field grid scrolls instead. Width is always
        // PREFERRED_WIDTH.
        int maxHeight = screenHeight - 100;
        int prefHeight = calcHeight > maxHeight ? maxHeight : calcHeight;
        return new Rectangle(PREFERRED_WIDTH, prefHeight);
    }

    /*=============  Implement the IThreadObserver interface =============*/

    /**
     * Callback method: called when the worker thread has finished.
     *
     * @param workerThread the thread that finished before this method
     *                     was called
     */
    @Override
    public void threadDone(SwingWorker workerThread) {
        ITestResult result = panelCtrl_.getSqlCmdResult();
        this.updateLog(result);
        if (result.getPassed()) {
            // success: mark data as changed; reset the widgets (insert),
            // close (for update or delete)
            this.setDataChanged(true);
            if (isAnInsert) {
                this.doReset();
            }
            else {
                this.closeParentDlg();
            }
        }
        else {
            // failure: show the session log
            this.setDataChanged(false);
            this.showErrorTab();
        }
    }

    /**
     * Implement a class that will listen for the escape key (and
     * cancel the dialog)
     */
    class CancelAction extends AbstractAction {

        /**
         * Constructor
         */
        public CancelAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            closeParentDlg();
        }
    }

}
