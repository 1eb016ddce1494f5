package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.AddRemoveContainer;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.DbwCommandFactory;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.image.IIconTabPane;
import com.seltatro.coregui.table.TablePanel;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.TableDataPanel;
import com.seltatro.dbwrenchgui.table.ColumnTableDriver;
import com.seltatro.dbwrenchgui.table.ForeignKeyTableDriver;
import com.seltatro.dbwrenchgui.table.IndexTableDriver;
import com.seltatro.dbwrenchgui.table.TriggerTableDriver;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * A panel for viewing the details of a table, that displays tables.
 */
public final class TableDetailsPanel extends JPanel implements IIconTabPane, ISized, IObserver, ITitled {
    /**
     * Created eagerly when the class loads, so every caller shares one panel and the constructor
     * runs only once.
     */
    private static final TableDetailsPanel instance__ = new TableDetailsPanel();
    /**
     * The main tab pane
     */
    private JTabbedPane tabPane_;
    /**
     * A panel for when no table is selected
     */
    private final JPanel emptyPanel_ = new JPanel(new BorderLayout());
    /**
     * These containers, the drivers and the panels below stay null until the first non-null table
     * is set, and are then reused for every later table.
     */
    private AddRemoveContainer columnContainer_, indexContainer_, triggerContainer_, fkContainer_;
    private TablePropPanel tablePropPanel_;
    private ColumnTableDriver columnDriver_;
    private ForeignKeyTableDriver fkDriver_;
    private IndexTableDriver indexDriver_;
    private TriggerTableDriver triggerDriver_;
    private TableDataPanel dataPanel_;
    private TablePanel columnTablePanel_, fkTablePanel_, indexTablePanel_, triggerTablePanel_;
    /**
     * The label for the tab pane when a table doesn't exist
     */
    private final JLabel lblNoTblSelected_ = new JLabel("<Table Details Panel - No Table Selected>");
    /**
     * The table this panel displays
     */
    private Table table_ = null;
    /**
     * Rebuilt on each refresh as the Table class name followed by the table name.
     */
    private String headerTitle;
    /**
     * To control whether Add/Remove Containers need to be created
     */
    private boolean driversCreated_ = false;
    /**
     * To control whether the empty panel is displaying
     */
    private boolean emptyPanelDisplaying_ = false;
    /**
     * Stays false until the first non-null table builds the tab pane, because the tab titles are
     * read from that table.
     */
    private boolean isTabPaneInitialized_ = false;
    public static final String PANEL_TITLE = App.getRes("table.details.label");
    public static final String NAME = "tableDetailsPanel";

    /** The index of the columns tab */
    public static final int COL_TAB_IDX = 0;
    /** The index of the properties tab */
    public static final int PROP_TAB_IDX = 1;
    /** The index of the foreign keys tab */
    public static final int FK_TAB_IDX = 2;
    /** The index of the index tab */
    public static final int IDX_TAB_IDX = 3;
    /** The index of the trigger tab */
    public static final int TRG_TAB_IDX = 4;
    /** The index of the data tab */
    public static final int DATA_TAB_IDX = 5;
    /**
     * Returned by getPreferredBounds as a rectangle of 750 by 350.
     */
    public static final int PREFERRED_WIDTH = 750;
    public static final int PREFERRED_HEIGHT = 350;

    /**
     * Starts on the empty panel without a warning, so building the shared instance never opens a
     * dialog.
     */
    private TableDetailsPanel() {
        super();
        buildEmptyPanel();
        displayEmptyPanel(false);
    }

    public static TableDetailsPanel getInstance() {
        return instance__;
    }

    public Table getTable() {
        return this.table_;
    }

    /**
     * public method to bring the Data tab in focus
     */
    public void viewData() {
        // With no table, the empty panel is shown with a warning instead of the data tab.
        if (isTableSet()) {
            checkTabDisplaying();
            tabPane_.setSelectedIndex(DATA_TAB_IDX);
            dataPanel_.ensureDataPresent();
        } else
            displayEmptyPanel(true);
    }

    /**
     * Sets the Table Object of this panel
     *
     * @param theTable The Table object
     */
    public void setTable(Table theTable) {
        // A null table keeps the built tabs and drivers but swaps the view back to the empty
        // panel, with no warning.
        table_ = theTable;
        if (isTableSet()) {
			/* These methods must be called in the right order */
            if (!driversCreated_)
                buildAddRemoveContainers();
            // The drivers must exist before the tab pane is built, because addPanels places their
            // containers as tab contents.
            if (!isTabPaneInitialized_)
                initTabPanel();

            // Must run before the collectors are swapped so that the tab pane, not the empty
            // panel, is showing.
            checkTabDisplaying();

            // Reuses the drivers made for the first table and points them at the new one, rather
            // than building new drivers.
            columnDriver_.setCollector(table_);
            fkDriver_.setCollector(table_);
            indexDriver_.setCollector(table_);
            triggerDriver_.setCollector(table_);
            tablePropPanel_.setTable(table_);
            dataPanel_.setTable(table_);
            dataPanel_.loadDataDispatch();

            // Register with Table to receive updates when Columns, etc. change
            table_.addObserver(this);
            // The sort listener is bound to a table, so it is replaced here; the one given to the
            // constructor only matched the first table.
            columnContainer_.setAdditionalButtonListener(getColumnSortActionListener());
            refresh();
        } else
            displayEmptyPanel(false);
    }

    /**
     * Method to activate the tab for the given item specified by string key
     *
     * @param keyNm key to specify which tab to view
     */
    public void setTab(String keyNm) {
        // The key is compared without case against each object class name or the fixed words
        // "Properties" and "Data"; an unknown key still brings up the tabs but leaves the selected
        // tab unchanged.
        if (isTableSet()) {
            checkTabDisplaying();

            if (keyNm.equalsIgnoreCase(Column.getClassName())) {
                tabPane_.setSelectedIndex(COL_TAB_IDX);
                setFocusToTablePanel(columnTablePanel_);
            } else if (keyNm.equalsIgnoreCase(ForeignKey.getClassName())) {
                tabPane_.setSelectedIndex(FK_TAB_IDX);
                setFocusToTablePanel(fkTablePanel_);
            } else if (keyNm.equalsIgnoreCase(Index.getClassName())) {
                tabPane_.setSelectedIndex(IDX_TAB_IDX);
                setFocusToTablePanel(indexTablePanel_);
            } else if (keyNm.equalsIgnoreCase(Trigger.getClassName())) {
                tabPane_.setSelectedIndex(TRG_TAB_IDX);
                setFocusToTablePanel(triggerTablePanel_);
            } else if (keyNm.equalsIgnoreCase("Properties"))
                tabPane_.setSelectedIndex(PROP_TAB_IDX);
            else if (keyNm.equalsIgnoreCase("Data")) {
                tabPane_.setSelectedIndex(DATA_TAB_IDX);
                dataPanel_.requestFocus();
            }
        }// endif table exists
        else
            displayEmptyPanel(true);
    }

    /**
     * Indicates whether the Table Object is set.
     *
     * @return results of inspection
     */
    private boolean isTableSet() {
        return table_ != null;
    }

    /**
     * Checks if we need to remove the empty panel
     */
    private void checkTabDisplaying() {
        // removeAll runs only when switching away from the empty panel, so repeated calls do not
        // rebuild the view.
        if (emptyPanelDisplaying_)
            addTabPanel();
        emptyPanelDisplaying_ = false;
    }

    /**
     * Displays the Tab Pane
     */
    private void addTabPanel() {
        removeAll();
        // Normally already built by initTabPanel; this guard covers a switch that happens before
        // any table exists.
        if (tabPane_ == null)
            buildTabPane();
        add(tabPane_, BorderLayout.CENTER);
    }

    /**
     * Method to display the empty panel; optionally, a warning message will be
     * shown as well.
     *
     * @param displayMsgFlag flag to display the warning message.
     */
    private void displayEmptyPanel(boolean displayMsgFlag) {
        // Clears the tab pane too, so only one of the two views is ever attached.
        removeAll();
        add(emptyPanel_, BorderLayout.CENTER);
        emptyPanelDisplaying_ = true;

        if (displayMsgFlag)
            GuiMessageHelper.showWarningMsg(null, "Table Details Panel",
                    "No table is selected." +
                            " Select a table from a diagram or" +
                            " from the node tree in Database Explorer.");
    }

    private void buildEmptyPanel() {
        lblNoTblSelected_.setHorizontalTextPosition(SwingConstants.CENTER);
        lblNoTblSelected_.setHorizontalAlignment(SwingConstants.CENTER);
        emptyPanel_.add(lblNoTblSelected_, BorderLayout.CENTER);
    }

    /**
     * The flag is set after buildTabPane, so the flag is never true for a pane that is only partly
     * built.
     */
    private void initTabPanel() {
        buildTabPane();
        isTabPaneInitialized_ = true;
    }

    /**
     * Sets focus to the given TablePanel
     *
     * @param tablePanel The TablePanel to display in focus
     */
    private void setFocusToTablePanel(TablePanel tablePanel) {
        tablePanel.selectFirstRow();
    }

    //
    // Builds the Tab Panel and its sub-panels
    //
    private void buildTabPane() {
        // Relies on buildAddRemoveContainers having run, because refresh and setNames use the
        // containers and panels.
        initComponents();
        setCosmetics();
        addPanels();
        setNames();
        refresh();
    }

    private void setNames() {
        setName(NAME);
        tabPane_.setName("tabPane");
        columnContainer_.setName("columnContainer");
        fkContainer_.setName("fkContainer");
        indexContainer_.setName("indexContainer");
        triggerContainer_.setName("triggerContainer");
    }

    private void setCosmetics() {
    }

    private void addPanels() {
        // initComponents sets this same layout a moment earlier, so the container ends up with a
        // BorderLayout either way.
        setLayout(new BorderLayout());

        // The tabs are added in the order set by the *_TAB_IDX constants, from 0 to 5; changing
        // the order here without updating them selects the wrong tab.
        tabPane_ = new JTabbedPane(SwingConstants.BOTTOM);
        tabPane_.addTab(table_.getDisplayPlural(Column.getClassName()), Icons.COLUMN, columnContainer_, "Ctrl+Shift+C");
        tabPane_.addTab("Properties", Icons.PROPS, tablePropPanel_, "Ctrl+Shift+P");
        tabPane_.addTab(table_.getDisplayPlural(ForeignKey.getClassName()), Icons.FOREIGN_KEY, fkContainer_, "Ctrl+Shift+F");
        tabPane_.addTab(table_.getDisplayPlural(Index.getClassName()), Icons.INDEX, indexContainer_, "Ctrl+Shift+I");
        tabPane_.addTab(table_.getDisplayPlural(Trigger.getClassName()), Icons.TRIGGER, triggerContainer_, "Ctrl+Shift+T");
        tabPane_.addTab("Data", Icons.TABLE_DATA_VIEWER, dataPanel_, "Ctrl+Shift+D");

        // Note: Place dataPanel_ before this line to allow IconTabPane functions
        dataPanel_.setIconTabPane(this, DATA_TAB_IDX);
        // Keeps the tab pane at 142 by 165 or larger when a parent layout uses minimum sizes.
        tabPane_.setMinimumSize(new Dimension(142, 165));

        addTabPanel();
    }

    private void buildAddRemoveContainers() {
        columnDriver_ = new ColumnTableDriver(table_);
        // The meaning of 1 is defined inside ForeignKeyTableDriver.
        fkDriver_ = new ForeignKeyTableDriver(table_, 1);
        indexDriver_ = new IndexTableDriver(table_);
        triggerDriver_ = new TriggerTableDriver(table_);

        columnTablePanel_ = new TablePanel(columnDriver_);
        fkTablePanel_ = new TablePanel(fkDriver_);
        indexTablePanel_ = new TablePanel(indexDriver_);
        triggerTablePanel_ = new TablePanel(triggerDriver_);

        columnContainer_ = new AddRemoveContainer(columnTablePanel_, false, "Sort", getColumnSortActionListener());
        fkContainer_ = new AddRemoveContainer(fkTablePanel_, false);
        indexContainer_ = new AddRemoveContainer(indexTablePanel_, false);
        triggerContainer_ = new AddRemoveContainer(triggerTablePanel_, false);
        triggerContainer_.setEditorActionFactory(App.getEditorActionFactory());
        tablePropPanel_ = new TablePropPanel(table_);
        dataPanel_ = new TableDataPanel(table_);
        // Set last, after every field it guards has been assigned.
        driversCreated_ = true;
    }

    private ActionListener getColumnSortActionListener() {
        return DbwCommandFactory.getSortColumnCmd(table_);
    }

    /** Refreshes all the panels in this */
    private void refresh() {
        refreshPanels();
        refreshHeaders();
    }

    /** Refreshes all panels in this */
    private void refreshPanels() {
        // The separator is empty, so a table "T" gives a header title of the Table class name
        // followed directly by "T".
        String div = "";
        headerTitle = Table.getClassName() + div;
        if (table_ != null) {
            headerTitle = headerTitle + table_.getName();
            columnTablePanel_.refresh();
            fkTablePanel_.refresh();
            indexTablePanel_.refresh();
            triggerTablePanel_.refresh();
        }
    }

    /**
     * Refreshes the header title of each container.
     */
    private void refreshHeaders() {
        // This code takes into account if the database has many schemas.
        Schema schema = table_.getSchema();
        // For example, schema "hr" and table "emp" give the prefix "hr.emp: " when the database
        // has many schemas, and "emp: " otherwise.
        String schPrefix = ((schema.getDbHasManySchemas()) ?
                schema.getName() + "." : "");
        String headerPrefix = schPrefix + table_.getName() + ": ";

        columnContainer_.setHeaderTitle(headerPrefix + table_.getDisplayPlural(Column.getClassName()));
        fkContainer_.setHeaderTitle(headerPrefix + table_.getDisplayPlural(ForeignKey.getClassName()));
        indexContainer_.setHeaderTitle(headerPrefix + table_.getDisplayPlural(Index.getClassName()));
        triggerContainer_.setHeaderTitle(headerPrefix + table_.getDisplayPlural(Trigger.getClassName()));
    }

    /**
     * Updates this tabPanel when changes occur in collaborators.
     *
     * @param chain chain of updates
     */
    @Override
    public void update(UpdateChain chain) {
        if (isTableSet())
            refresh();
    }

    /**
     * Gets the preferred bounds for this panel
     *
     * @return The preferred bounds for this panel
     */
    @Override
    public Rectangle getPreferredBounds() {
        return new Rectangle(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    }

    /**
     * Delegates to the tab pane, so it needs the tab pane to be built; pos follows the *_TAB_IDX
     * order.
     */
    @Override
    public void setIconAt(int pos, Icon icon) {
        tabPane_.setIconAt(pos, icon);
    }

    @Override
    public Icon getIconAt(int pos) {
        return tabPane_.getIconAt(pos);
    }

    private void initComponents() {
        this.setLayout(new BorderLayout());
    }


    /**
     * Needs a table to be set; it reads the name straight from table_.
     */
    @Override
    public String getTitle() {
        return table_.getName();
    }

    @Override
    public String getToolTip() {
        return getTitle();
    }

    @Override
    public ImageIcon getIcon() {
        return Icons.TABLE;
    }
}
