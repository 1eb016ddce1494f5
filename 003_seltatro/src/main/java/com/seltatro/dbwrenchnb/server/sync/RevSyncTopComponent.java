/*
 * Compares the design database found through LookupUtil with a database reverse-engineered from
 * the current server connection, lists the differences in a table, and lets the user sync selected
 * non-synced entries. A refresh clears the view, checks the connection config and starts a
 * background RevEngWorker. When the worker finishes, threadDone hands its database to the
 * RevSyncCtrl, which builds the diff results and the data matrix the grid shows. The selection
 * listener and showTextCompare read diffResults_ by grid row index, so they rely on the table rows
 * being in the same order as that list. Observer updates from the controller, connection manager,
 * central lookup and metadata controller drive status text and clearing, and one shared instance
 * is served through getDefault and findInstance.
 */
package com.seltatro.dbwrenchnb.server.sync;

import com.seltatro.coreclasses.dataEntry.CompareResult;
import com.seltatro.coreclasses.element.DiffItem;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.dialog.CloseDialog;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.coregui.table.ColorableJTable;
import com.seltatro.coregui.table.TableModelBasic;
import com.seltatro.coregui.text.TextComparePanel;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.IMetaDataCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.db.worker.meta.RevEngWorker;
import com.seltatro.dbwrenchgui.sync.RevSyncCtrl;
import com.seltatro.dbwrenchnb.server.display.FadingStatusPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@Deprecated
@SuppressWarnings("PMD")
public final class RevSyncTopComponent extends TopComponent implements IObserver, IThreadObserver {
    /**
     * Created once in the constructor with the design database found at that moment; it computes
     * the diff results and the data matrix and performs the sync, and this component observes it.
     */
    private RevSyncCtrl syncCtrl_;
    /**
     * Null until a refresh runs with a non-null server database; afterwards it is the controller's
     * result list, indexed by grid row in the listeners.
     */
    private NamedList diffResults_;
    /**
     * Replaced with the current config's controller on each reverse-engineering start; update()
     * reads its milestone text.
     */
    private IMetaDataCtrl metaDataCtrl_ = null;
    private CentralLookup centralLookup_ = CentralLookup.getDefault();
    private ConnMgr connMgr_ = ConnMgr.getInstance();
    /**
     * Holds every column, including "Clz"; the grid's view drops that column, but
     * model_.getValueAt still reaches it.
     */
    private TableModelBasic model_;
    private ColorableJTable grid_;
    /**
     * Handed to the RevEngWorker as well, so both the worker and setStatusMsg write to this panel.
     */
    private FadingStatusPanel statusDisplayer
            = new FadingStatusPanel(0);
    private JScrollPane scrPane_;
    private JScrollPane scrDetails_;
    private JButton btnRefresh = ButtonUtil.getRefreshBtn();
    private JButton btnSync_ = new JButton("Sync Design");
    private JTextField txtObjType_ = new JTextField();
    private JTextField txtObjNm_ = new JTextField();
    private JTextArea txtDetails_ = new JTextArea();
    private JButton btnDetail_ = new JButton("Difference Details");
    private SwingThemeCtrl themeCtrl_;
    /**
     * Taken from the controller and reused on every data reset, so the column set stays the same
     * across refreshes.
     */
    private Object[] colNames_;
    /**
     * Theme background used for rows whose Synced cell is YES_STR and for the read-only text
     * fields.
     */
    private Color unEditColor_;
    /**
     * When true, refreshDiffResults leaves the server database as set on the controller instead of
     * replacing it with the reverse-engineered one.
     */
    private boolean unitTestMode_ = false;
    /**
     * Model column indexes, -1 until setColumnIndexes runs; they address model_ directly, so
     * hiding "Clz" in the view does not shift them.
     */
    private int diffNmColIdx = -1;
    private int idfClzColIdx = -1;
    private int syncedColIdx = -1;
    /**
     * Lazily created by getDefault and shared by findInstance and deserialization.
     */
    private static RevSyncTopComponent instance;
    /** The preferred id of the component. */
    public static final String PREFERRED_ID = "RevSyncTopComponent";
    private static final int STATUS_ID = 0;

    /**
     * The order matters: grid_ must exist before hideColumns, unEditColor_ must be read before
     * setupGui because setCosmetics uses it, and the column indexes need the model. The component
     * registers as observer of the sync controller, the connection manager and the central lookup.
     */
    private RevSyncTopComponent() {
        initComponents();
        setName(getTitle());
        setToolTipText(NbBundle.getMessage(RevSyncTopComponent.class, "HINT_RevSyncTopComponent"));
        setIcon(Icons.REV_SYNC.getImage());
        syncCtrl_ = new RevSyncCtrl(LookupUtil.findDb());
        syncCtrl_.addObserver(this);
        connMgr_.addObserver(this);
        centralLookup_.addObserver(this);
        colNames_ = syncCtrl_.getColNames();
        themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
        model_ = new TableModelBasic(new Object[][]{}, colNames_);
        model_.setEditable(false);
        grid_ = new ColorableJTable(model_);
        hideColumns();
        unEditColor_ = themeCtrl_.getUneditColumnBackground();
        setupGui();
        setColumnIndexes();
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
        setLayout(new java.awt.BorderLayout());
    }

    /**
     * Gets default instance. Do not use directly: reserved for *.settings files only,
     * i.e. deserialization routines; otherwise you could get a non-deserialized instance.
     * To obtain the singleton instance, use {@link #findInstance}.
     */
    public static synchronized RevSyncTopComponent getDefault() {
        // Synchronized, so concurrent first callers still end up sharing one instance.
        if (instance == null) {
            instance = new RevSyncTopComponent();
        }
        return instance;
    }

    /**
     * Obtain the RevSyncTopComponent instance. Never call {@link #getDefault} directly!
     */
    public static synchronized RevSyncTopComponent findInstance() {
        // Asks the window system for the component registered under PREFERRED_ID. It falls back to
        // getDefault both when none is found and when that id belongs to a component of another
        // type.
        TopComponent win = WindowManager.getDefault().findTopComponent(PREFERRED_ID);
        if (win == null) {
            Logger.getLogger(RevSyncTopComponent.class.getName()).warning(
                    "Cannot find " + PREFERRED_ID + " component. It will not be located properly in the window system.");
            return getDefault();
        }
        if (win instanceof RevSyncTopComponent) {
            return (RevSyncTopComponent) win;
        }
        Logger.getLogger(RevSyncTopComponent.class.getName()).warning(
                "There seem to be multiple components with the '" + PREFERRED_ID
                + "' ID. That is a potential source of errors and unexpected behavior.");
        return getDefault();
    }

    /**
     * Gets description
     *
     * @return name of window
     * @throws MissingResourceException
     */
    public static String getTitle() throws MissingResourceException {
        // Read from the bundle key CTL_RevSyncTopComponent; a missing key raises
        // MissingResourceException, which also surfaces through the constructor's setName call.
        return NbBundle.getMessage(RevSyncTopComponent.class, "CTL_RevSyncTopComponent");
    }

    /**
     * Gets the display name.
     *
     * @return String
     */
    @Override
    public String getDisplayName() {
        // Same as the name set from getTitle in the constructor.
        return getName();
    }

    /**
     * Updates the db synchronization display.
     */
    public void refresh() {
        // Clears first, so stale rows and details are gone even when no comparison follows. A
        // generic config only gets a warning and no worker starts; a null config passes this check
        // and startRevEngDb reports the missing connection.
        clearAll();
        JdbcConfig config = getConfig();
        if (config != null && config.isGeneric()) {
            String msg = StrHelper.getGenericCfgMsg("database compare");
            GuiMessageHelper.showWarningMsg(null, "Database Compare", msg);
            return;
        }
        startRevEngDb();
    }

    /**
     * clear all above table display
     *
     */
    private void clearAll() {
        // An empty matrix with the same column names; hideColumns follows every data reset so
        // "Clz" stays out of the view.
        model_.setDataVector(new Object[0][colNames_.length], colNames_);
        hideColumns();
        txtObjType_.setText("");
        txtObjNm_.setText("");
        txtDetails_.setText("");
    }

    /**
     * Refreshes design vs. server db comparison results.
     *
     * @param revEngDb
     */
    private void refreshDiffResults(Database revEngDb) {
        // The design database is looked up again on each refresh, so the comparison uses the
        // current design rather than the one from construction.
        syncCtrl_.setDesignDb(LookupUtil.findDb());
        if (unitTestMode_) {
            // let user set Svr to a test db.
        } else {
            syncCtrl_.setSvrDb(revEngDb);
        }
        // With no server database the controller is not refreshed and diffResults_ keeps its
        // previous value.
        if (syncCtrl_.getSvrDb() != null) {
            syncCtrl_.setConfig(getConfig());
            syncCtrl_.refresh();
            diffResults_ = syncCtrl_.getDiffResults();
        }
    }

    /**
     * Refreshes above grid with comparison info.
     */
    private void refreshTable() {
        // Rows come from the controller's matrix. Widths are recomputed with 250 as the width
        // argument, and colors are redone because the row content changed.
        Object[][] data = syncCtrl_.getDataMatrix();
        model_.setDataVector(data, colNames_);
        hideColumns();
        GuiHelper.optimizeTableColumnWidths(grid_, 250);
        updateSyncedColor();
    }

    /**
     * Hides Hidden columns (meaning they don't yet show up in the above Table).
     *
     */
    private void hideColumns() {
        // Removes the column only from the view's column model; the model keeps it for
        // idfClzColIdx. JTable.getColumn throws IllegalArgumentException when no column with that
        // identifier is in the view.
        TableColumnModel tcm;
        TableColumn clzCol;
        tcm = grid_.getColumnModel();
        clzCol = grid_.getColumn("Clz");
        tcm.removeColumn(clzCol);
    }

    /**
     * Sets Status message in above status displayer.
     *
     * @param msg
     */
    private void setStatusMsg(String msg) {
        statusDisplayer.setStatusMsg(msg);
    }

    /**
     * Sets keyboard selection focus on the above grid and the first row in the
     * visible portion of the grid if there are one or more rows.
     */
    private void setFocusOnGrid() {
        // Selecting row 0 fires the selection listener, which fills the detail text for the first
        // difference.
        grid_.requestFocus();
        if (grid_.getRowCount() > 0) {
            grid_.setRowSelectionInterval(0, 0);
        }
    }

    /**
     * Handler for Sync. Design button. Sets Svr db to have same settings as
     * Design db.
     */
    private void syncDesign() {
        int[] selectRows = grid_.getSelectedRows();
        // Re-reads the selection itself and shows its own warning, so a false result needs no
        // further message here.
        boolean selectOk = getSelectionOk();
        if (!selectOk) {
            return;
        }
        List selectedDiffNms = new ArrayList();

        // Builds one "Clz.ObjectName" name per selected row from model cells; for example, class
        // "Table" and name "orders" give "Table.orders".
        for (int i = 0; i < selectRows.length; i++) {
            int row = selectRows[i];
            String idfClz = model_.getValueAt(row, idfClzColIdx).toString();
            String objNm = model_.getValueAt(row, diffNmColIdx).toString();
            String fullNm = idfClz + "." + objNm;
            selectedDiffNms.add(fullNm);
        }
        // The controller validates the names; a failed result is shown as an input error and
        // nothing is synced.
        ITestResult validRslt = syncCtrl_.getIsSyncValid(selectedDiffNms);
        if (!validRslt.getPassed()) {
            GuiMessageHelper.showInputErrMsg(null, validRslt);
            return;
        }
        syncDesignDisp(selectedDiffNms);
    }

    /**
     * Synchronizes the server database to the design database.
     *
     * @param selectedDiffNms fulls name of all Diff items user wants to sync
     */
    private void syncDesignDisp(final List selectedDiffNms) {
        // The controller receives a copy, so whatever it does with its list leaves selectedDiffNms
        // as it was.
        List dupSelectedDiffNms = new ArrayList(selectedDiffNms);
        setStatusMsg(StrHelper.SYNCING_STR);
        syncCtrl_.syncDb(dupSelectedDiffNms);
        // After syncing, the grid is rebuilt from the controller's data matrix; diffResults_ is
        // not re-read on this path.
        clearAll();// will be refreshed below;
        refreshTable();
        setStatusMsg(StrHelper.READY_STR);
    }

    /**
     * Determines whether or not grid selection is valid for the purpose of
     * synchronizing db items.
     *
     * @return true if valid
     */
    private boolean getSelectionOk() {
        int[] selectRows = grid_.getSelectedRows();

        // An empty selection is rejected with a warning before the Synced cells are examined.
        if (selectRows.length == 0) {
            GuiMessageHelper.showOptionPaneMsg(null,
                    StrHelper.INVALID_SEL_STR,
                    "At least one row must be selected.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        boolean validRowSelected = false;
        // One row whose Synced cell equals NO_STR (ignoring case) is enough; already-synced rows
        // may be selected alongside it.
        for (int i = 0; i < selectRows.length; i++) {
            int row = selectRows[i];
            String cellStr = model_.getValueAt(row, syncedColIdx).toString();
            if (cellStr.equalsIgnoreCase(StrHelper.NO_STR)) {
                validRowSelected = true;
            }
        }
        if (!validRowSelected) {
            GuiMessageHelper.showOptionPaneMsg(null,
                    StrHelper.INVALID_SEL_STR,
                    "At least one non synchronized row must be selected.",
                    JOptionPane.WARNING_MESSAGE);
            return false;
        }
        return true;
    }

    /**
     * Updates Synchronized color in above table grid based on Synced field.
     */
    private void updateSyncedColor() {
        // The column count comes from the view, so "Clz" is excluded. Each row gets one color for
        // all its cells: a Synced value matching YES_STR gives unEditColor_, any other value gives
        // white. For example, rows marked yes and no get the theme color and white.
        int rowCount = grid_.getRowCount();
        int colCount = grid_.getColumnModel().getColumnCount();
        Color[][] colors = new Color[rowCount][colCount];
        for (int row = 0; row < rowCount; row++) {
            String cellStr = model_.getValueAt(row, syncedColIdx).toString();
            Color cellColor = cellStr.equalsIgnoreCase(StrHelper.YES_STR) ? unEditColor_ : Color.WHITE;
            for (int col = 0; col < colCount; col++) {
                colors[row][col] = cellColor;
            }
        }
        grid_.setColorMatrix(colors);
    }

    /**
     * Gets currently selected configuration
     *
     * @return selected configuration if successful, otherwise null
     */
    private JdbcConfig getConfig() {
        return connMgr_.getCurrentCfg();
    }

    /**
     * Starts a reverse-engineering worker for the current connection config.
     *
     */
    private void startRevEngDb() {
        Database revEngDb = null;

        JdbcConfig config = getConfig();
        // The config is read from the connection manager; a null result shows a warning and no
        // worker starts.
        config = ConnMgr.getInstance().getCurrentCfg();
        if (config == null) {
            showNoCfgSelectMsg();
            return;
        }
        // Registering on the config's metadata controller routes its milestone notifications into
        // update(), where they become status text.
        metaDataCtrl_ = config.getMetaDataCtrl();
        metaDataCtrl_.addObserver(this);
        // The worker gets the refresh button and the status panel to use while it runs, and calls
        // threadDone on this component when it finishes.
        RevEngWorker revEngWorker = new RevEngWorker();
        revEngWorker.setForRevSync(false);
        revEngWorker.setDisabledButton(btnRefresh);
        revEngWorker.setStatusDisplayer(statusDisplayer);
        revEngWorker.startRevEng(config, metaDataCtrl_, this);
    }

    /**
     * Shows a somewhat alarmist warning to indicate that a connection could not
     * be found.
     */
    private void showNoCfgSelectMsg() {
        GuiMessageHelper.showOptionPaneMsg(null, StrHelper.INVALID_SEL_STR,
                "A connection to a database server must be specified.",
                JOptionPane.WARNING_MESSAGE);
    }

    /**
     * determines column indexes
     */
    private void setColumnIndexes() {
        // Looked up by column name in the model, so they stay valid after hideColumns removes
        // "Clz" from the view.
        idfClzColIdx = GuiHelper.getTableModelColIdx(model_, "Clz");
        diffNmColIdx = GuiHelper.getTableModelColIdx(model_, "Object Name");
        syncedColIdx = GuiHelper.getTableModelColIdx(model_, "Synced");
    }

    /**
     * setup GUI including layout and cosemtics
     *
     */
    private void setupGui() {
        // layoutComponents must run first: it creates scrPane_ and scrDetails_, which setCosmetics
        // and the listeners use.
        layoutComponents();
        setCosmetics();
        setNames();
        addListeners();
    }

    /**
     * Layout components
     *
     */
    private void layoutComponents() {
        // Header across the top, difference grid and its controls in the center.
        setLayout(new BorderLayout());
        add(getHeaderPanel(), BorderLayout.NORTH);
        add(getSyncPanel(), BorderLayout.CENTER);
    }

    /**
     * Gets Syncing (above tabled grid) panel. panel.
     *
     * @return
     */
    private JPanel getSyncPanel() {
        JPanel panel = new JPanel(new BorderLayout());

        panel.add(getGridPanel(), BorderLayout.CENTER);
        GuiHelper.addEmptyBorder(panel);

        return panel;
    }

    /**
     * Gets the grid panel.
     *
     *
     */
    private JPanel getGridPanel() {
        // The grid scrolls in the center with the buttons and details below, separated by a
        // 4-pixel vertical gap.
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        scrPane_ = new JScrollPane(grid_);
        panel.add(scrPane_, BorderLayout.CENTER);
        panel.add(getSouthPanel(), BorderLayout.SOUTH);
        GuiHelper.setTitledBorderBuffered(panel, "Database Differences");
        return panel;
    }

    /**
     * Gets button and detail panel string
     *
     * @return
     */
    private JPanel getSouthPanel() {
        JPanel panel = new JPanel(new BorderLayout(0, 4));
        panel.add(getButtonPanel(), BorderLayout.NORTH);
        panel.add(getDetailPanel(), BorderLayout.SOUTH);
        return panel;
    }

    /**
     * Gets detail text panel
     *
     * @return
     */
    private JPanel getDetailPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();

        panel.setLayout(gbl);
        // ----Row---------

        int row = 0;

        // The details button sits unstretched at top-left with weight 10; row is post-incremented,
        // so the text area below also lands in row 0.
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10.0, 0.0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(btnDetail_, gbc);

        // The text area takes column 1 with weights 90 and 30 and fills its cell both ways.
        GuiHelper.buildGridBagConstraints(gbc, 1, row++, 1, 1, 90.0, 30.0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        scrDetails_ = new JScrollPane(txtDetails_);
        panel.add(scrDetails_, gbc);

        // Minimum and preferred size are both 100 by 50, which keeps the detail strip short under
        // the grid.
        Dimension minBounds = new Dimension(100, 50);
        panel.setMinimumSize(minBounds);
        panel.setPreferredSize(minBounds);

        return panel;
    }

    /**
     * Gets def. button panel
     *
     * @return
     */
    private JPanel getButtonPanel() {
        Dimension gap = new Dimension(5, 0);
        JPanel panel = new JPanel();
        // The status panel sits on the left, the glue pushes both buttons to the right, and a
        // 5-pixel rigid gap separates them.
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(statusDisplayer);
        panel.add(Box.createHorizontalGlue());
        panel.add(btnRefresh);
        panel.add(Box.createRigidArea(gap));
        panel.add(btnSync_);
        themeCtrl_.process(panel);
        return panel;
    }

    private JPanel getHeaderPanel() {
        // Uses the name and tooltip the constructor sets before setupGui runs.
        return new XpHeaderPanel(getName(), getToolTipText());
    }

    /**
     * Sets cosmetics.
     *
     */
    private void setCosmetics() {
        sizeButtons();
        btnSync_.setToolTipText("Synchronize Selected Items");
        // The type, name and details fields are read-only and share the uneditable background
        // color.
        txtObjType_.setBackground(unEditColor_);
        txtObjType_.setEditable(false);
        txtObjNm_.setBackground(unEditColor_);
        txtObjNm_.setEditable(false);
        txtDetails_.setBackground(unEditColor_);
        txtDetails_.setEditable(false);
        Font textFont = txtObjNm_.getFont();
        // The details area uses the same font as the name field.
        txtDetails_.setFont(textFont);
        themeCtrl_.process(grid_);
        themeCtrl_.process(scrPane_);
        btnSync_.setMnemonic('S');
        btnDetail_.setMnemonic('D');
    }

    /**
     * Sizes above buttons (int top panel) same.
     */
    private void sizeButtons() {
        // The refresh button's maximum size is capped at the sync button's minimum size.
        Dimension commonSize = btnSync_.getMinimumSize();
        btnRefresh.setMaximumSize(commonSize);
    }

    /**
     * Sets arbitrary names or each component
     */
    private void setNames() {
        grid_.setName("grid");
        txtObjType_.setName("txtObjType");
        txtObjNm_.setName("txtObjNm");
        txtDetails_.setName("txtDetails");
        btnRefresh.setName("btnRefresh");
        btnSync_.setName("btnSync");
    }

    /**
     * Adds widget listeners.
     *
     */
    private void addListeners() {
        ListSelectionListener lisSelect = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // The anchor index is the row the user last clicked or extended the selection
                // from, and it indexes diffResults_ directly. Clearing the selection gives -1,
                // which is skipped.
                int rowIndex = grid_.getSelectionModel().getAnchorSelectionIndex();
                if (rowIndex >= 0) {
                    CompareResult result = (CompareResult) diffResults_.get(rowIndex);
                    txtObjType_.setText(result.getDisplayClzNm());
                    txtObjNm_.setText(result.getObjectName());
                    txtDetails_.setText(result.getDetail());
                    // Moves the caret to the top so long details show from their start.
                    txtDetails_.setCaretPosition(0);
                }
            }// end valueChanged

        };
        grid_.getSelectionModel().addListSelectionListener(lisSelect);
        btnRefresh.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                refresh();
            }
        });
        btnSync_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                syncDesign();
            }
        });
        btnDetail_.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                showTextCompare();
            }
        });
        addTableMouseListeners();
        addGridKeyListeners();
    }

    /**
     * add mouse listeners for grid
     *
     */
    private void addTableMouseListeners() {
        // A double-click opens the same compare dialog as the Difference Details button.
        grid_.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    showTextCompare();
                }// end if double click

            }// end mouse clicked

        });
    }

    /**
     * add Keyboard listeners for grid
     *
     */
    private void addGridKeyListeners() {
        grid_.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                // Consuming the event keeps the table's own Enter handling from moving the
                // selection to the next row.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    showTextCompare();
                    e.consume();
                }
            }// end keypressed
        });
    }// addGridKeyListeners

    /**
     * checks to see if DesignDB changed and clears all if it did
     */
    private void checkDbChanged() {
        // When no design database is found, the view is left as it is. Otherwise it is compared
        // with the controller's design database from the last refresh or from construction.
        Database currentDb = LookupUtil.findDb();
        if (currentDb != null) {
            Database lastDb = syncCtrl_.getDesignDb();
            boolean changed = !currentDb.equals(lastDb);
            if (changed) {
                clearAll();
            }
        }
    }

    /**
     * Handles update messages.
     *
     * @param chain Updatechain
     */
    @Override
    public void update(UpdateChain chain) {
        // The four checks are independent, so one chain can trigger several actions. The last
        // check matches the controller by its simple class name.
        if (chain.hasInteface(IMetaDataCtrl.class.getName())) {
            updateRevEngStatus(metaDataCtrl_.getMilestoneDesc());
        }
        if (chain.hasClassName(ConnMgr.class.getName())) {
            clearAll();
        }

        if (chain.hasClassName(CentralLookup.class.getName())
                || chain.hasClassName(Database.class.getName())) {
            checkDbChanged();
        }
        if (chain.hasClassName("RevSyncCtrl")) {
            setStatusMsg(syncCtrl_.getSyncedCountMsg());
        }
    }

    /**
     * Sets reverse enginnering status info.
     *
     * @param mileStone rev engineering milestone info.
     */
    private void updateRevEngStatus(String mileStone) {
        // Maps milestone text to a status suffix with case-sensitive substring checks, and later
        // matches override earlier ones. For example, "reading tables" gives "Analyzing Server
        // Database: Analyzing tables...", while text with both "table" and "view" ends on
        // "views...". A null milestone or one with no match leaves the status unchanged.
        String prefix
                = "Analyzing Server Database: Analyzing ";
        String suffix = "";
        String msg = "";
        boolean refresh = false;
        if (mileStone == null) {
            return;
        }
        if (mileStone.indexOf("schema") >= 0) {
            suffix = "schemas...";
        }
        if (mileStone.indexOf("table") >= 0) {
            suffix = "tables...";
        }
        if (mileStone.indexOf("foreign key") >= 0) {
            suffix = "foreign keys...";
        }
        if (mileStone.indexOf("Proc") >= 0) {
            suffix = "procedures...";
        }
        if (mileStone.indexOf("view") >= 0) {
            suffix = "views...";
        }
        if (suffix.length() > 0) {
            setStatusMsg(prefix + suffix);
        }
    }

    /**
     * Shows text compare for currently selected row.
     *
     */
    private void showTextCompare() {
        // Uses the lowest selected row, unlike the selection listener, which uses the anchor row.
        int rowIndex = grid_.getSelectionModel().getMinSelectionIndex();
        if (rowIndex >= 0) {
            CompareResult result = (CompareResult) diffResults_.get(rowIndex);
            StringBuffer sbSvr = new StringBuffer();
            StringBuffer sbDesign = new StringBuffer();
            List diffItems = result.getDiffItems();
            // Each diff item adds one entry per side, with the same title and separator on both
            // sides so the two texts line up. For example, title "Type" with values "int" and
            // "bigint" gives "Type: int" and "Type: bigint".
            for (Iterator it = diffItems.iterator(); it.hasNext();) {
                DiffItem diffItem = (DiffItem) it.next();
                String valueA = diffItem.getValueA();
                String valueB = diffItem.getValueB();
                // When either value contains a newline after its first character, the separator
                // becomes a colon plus a line break, so multi-line values start on their own line
                // on both sides.
                boolean doLineFeed = (valueA.indexOf("\n") > 0) | (valueB.indexOf("\n") > 0);
                String lineFeedStr = doLineFeed ? ":\n" : ": ";
                String title = diffItem.getTitle() + lineFeedStr;
                sbSvr.append(title + valueA + "\n");
                sbDesign.append(title + valueB + "\n");
            }

            TextComparePanel panel
                    = new TextComparePanel(sbSvr.toString(), sbDesign.toString(),
                            "Server Value", "Design Value");
            String title = "Server & Design Values for: "
                    + result.getObjectName() + " (" + result.getDisplayClzNm() + ")";
            panel.setTitle(title);
            // Opened with setVisible(true) after the panel holds both texts and the title.
            CloseDialog dlg = new CloseDialog(null, true, panel);
            dlg.setVisible(true);
        } else {
            GuiMessageHelper.showInputErrMsg(null, "Invalid Selection", "A row must be selected from the above table.");
        }
    }

    /**
     * Reverse engineering thread has finished; refreshes the comparison
     * results and the grid.
     *
     * @param threadWorker
     */
    @Override
    public void threadDone(SwingWorker threadWorker) {
        // Only RevEngWorker threads are started by this component, hence the cast. Diff results
        // are refreshed before the table, because refreshTable reads the controller's data matrix.
        RevEngWorker worker = (RevEngWorker) threadWorker;
        Database revEngDb = worker.getRevEngDb();
        refreshDiffResults(revEngDb);
        refreshTable();
        setFocusOnGrid();
    }

    /**
     * Provides help serialization.
     *
     * @return explicity set ID
     */
    protected String preferredID() {
        // Returns the same id that findInstance asks the window manager for.
        return PREFERRED_ID;
    }

    /**
     * Returns the persistence type of this component.
     *
     * @return PERSISTENCE_ALWAYS
     */
    @Override
    public int getPersistenceType() {
        // The window system keeps this component's state whether or not it is open.
        return TopComponent.PERSISTENCE_ALWAYS;
    }

    /**
     * Not used.
     *
     */
    @Override
    public void componentOpened() {
    }

    /**
     * Not used.
     *
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Provides Explicit Serialization
     *
     * @return
     */
    @Override
    public Object writeReplace() {
        // A ResolvableHelper is serialized in place of this component, so none of its Swing fields
        // are written.
        return new ResolvableHelper();
    }

    /**
     * Provides Explicitly set serialization
     *
     */
    final static class ResolvableHelper implements Serializable {

        /**
         * The helper has no fields, so the serialized form carries only its class.
         */
        private static final long serialVersionUID = 1L;
        
        /**
         * Provides explicit serialization
         *
         * @return RevSync TopComponent
         */
        public Object readResolve() {
            // Deserialization resolves to the shared instance instead of creating a new component.
            return RevSyncTopComponent.getDefault();
        }
    }
}
