/*
 * Shows one table's details in a single shared panel. With no table set, it shows a centred
 * placeholder label. The first non-null table passed to setTable causes drivers, add/remove
 * containers, a properties panel and a data panel to be built once; a bottom-tabbed pane holding
 * them is then swapped in. Later setTable calls reuse those components and retarget them with
 * setCollector and setTable. The panel observes each table it is given and refreshes its table
 * panels and container headers on every update. setTab and viewData select a tab by name, or the
 * data tab, and fall back to the placeholder with a warning when no table is set.
 */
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

public final class TableDetailsPanel extends JPanel
        implements IIconTabPane, ISized, IObserver, ITitled {

    
    /**
     * Eager single instance; the constructor is private, so every caller shares this panel and its
     * current table.
     */
    private static final TableDetailsPanel instance__ = new TableDetailsPanel();
    private JTabbedPane tabPane_;
    private final JPanel emptyPanel_ = new JPanel(new BorderLayout());
    private AddRemoveContainer columnContainer_;
    private AddRemoveContainer indexContainer_;
    private AddRemoveContainer triggerContainer_;
    private AddRemoveContainer fkContainer_;
    private TablePropPanel tablePropPanel_;
    private ColumnTableDriver columnDriver_;
    private ForeignKeyTableDriver fkDriver_;
    private IndexTableDriver indexDriver_;
    private TriggerTableDriver triggerDriver_;
    private TableDataPanel dataPanel_;
    private TablePanel columnTablePanel_;
    private TablePanel fkTablePanel_;
    private TablePanel indexTablePanel_;
    private TablePanel triggerTablePanel_;    
    private final JLabel lblNoTblSelected_ = new JLabel("<Table Details Panel - No Table Selected>");
    /**
     * Null until setTable receives a table; most methods check it through isTableSet, but getTitle
     * and refreshHeaders dereference it directly, so they need a table to be set.
     */
    private Table table_ = null;
    private String headerTitle;
    /**
     * Guards buildAddRemoveContainers so drivers, table panels and containers are created only
     * once, for the first non-null table.
     */
    private boolean driversCreated_ = false;
    /**
     * True while the placeholder is in the panel; checkTabDisplaying uses it to swap the tab pane
     * back in only when needed.
     */
    private boolean emptyPanelDisplaying_ = false;
    private boolean isTabPaneInitialized_ = false;

    public static final String PANEL_TITLE = App.getRes("table.details.label");
    public static final String NAME = "tableDetailsPanel";
    /**
     * These indexes must match the order in which addPanels adds the tabs: columns, properties,
     * foreign keys, indexes, triggers, data.
     */
    public static final int COL_TAB_IDX = 0;
    public static final int PROP_TAB_IDX = 1;
    public static final int FK_TAB_IDX = 2;
    public static final int IDX_TAB_IDX = 3;
    public static final int TRG_TAB_IDX = 4;
    public static final int DATA_TAB_IDX = 5;
    public static final int PREFERRED_WIDTH = 750;
    public static final int PREFERRED_HEIGHT = 350;
    
    private TableDetailsPanel()
    {
        buildEmptyPanel();
        // Starts on the placeholder without a warning dialog, since no table can be set yet.
        displayEmptyPanel(false);
    }
    
    public static TableDetailsPanel getInstance() { return instance__; }
    
    public Table getTable() { return table_; }
    
    /**
     * With a table set it makes sure the tab pane is showing, selects the data tab and asks the
     * data panel to load its data; otherwise it shows the placeholder and a warning.
     */
    public void viewData() { 
        if (isTableSet()) { 
            checkTabDisplaying();
            tabPane_.setSelectedIndex(DATA_TAB_IDX);
            dataPanel_.ensureDataPresent();
        }
        else{ displayEmptyPanel(true); }
    }
    
    public void setTable(Table theTable)
    {
        table_ = theTable;
        if (isTableSet()) {
            // Order matters: the containers and panels must exist before initTabPanel, because
            // addPanels places them in tabs and titles the tabs from table_ through
            // getDisplayPlural.
            if (!driversCreated_) { buildAddRemoveContainers(); }
            if (!isTabPaneInitialized_){ initTabPanel(); }
            // On the first call the tab pane was just built while the placeholder flag was still
            // true, so this swaps it in; later calls swap only when a null table had put the
            // placeholder back.
            checkTabDisplaying();
            
            /* 1 Set collectors. */
            columnDriver_.setCollector(table_);
            fkDriver_.setCollector(table_);
            indexDriver_.setCollector(table_);
            triggerDriver_.setCollector(table_);

            /* 2 Add this as an observer to table props. */
            tablePropPanel_.setTable(table_);
            dataPanel_.setTable(table_);
            // Registers for table changes so update can refresh the headers and table panels.
            table_.addObserver(this);

            /* 3 Add listeners based on new table. */
            columnContainer_.setAdditionalButtonListener(getColumnSortActionListener());

            refresh();
        }
        else{ displayEmptyPanel(false); }
    }
    
    /**
     * Matches keyNm in any letter case against the Column, ForeignKey, Index and Trigger class
     * names and the literals Properties and Data. For example, a key equal to Column's class name
     * selects tab 0 and selects the first row of the column table. A key matching none leaves the
     * selected tab unchanged. keyNm must be non-null when a table is set, since equalsIgnoreCase
     * is called on it.
     */
    public void setTab(String keyNm)
    {
        if (isTableSet()) {
            checkTabDisplaying();
            if (keyNm.equalsIgnoreCase(Column.getClassName())) { 
                tabPane_.setSelectedIndex(COL_TAB_IDX);
                setFocusToTablePanel(columnTablePanel_);
            }
            else if (keyNm.equalsIgnoreCase(ForeignKey.getClassName())) { 
                tabPane_.setSelectedIndex(FK_TAB_IDX); 
                setFocusToTablePanel(fkTablePanel_);
            }
            else if (keyNm.equalsIgnoreCase(Index.getClassName())) { 
                tabPane_.setSelectedIndex(IDX_TAB_IDX); 
                setFocusToTablePanel(indexTablePanel_);
            }
            else if (keyNm.equalsIgnoreCase(Trigger.getClassName())) { 
                tabPane_.setSelectedIndex(TRG_TAB_IDX); 
                setFocusToTablePanel(triggerTablePanel_);
            }
            else if (keyNm.equalsIgnoreCase("Properties")) { 
                tabPane_.setSelectedIndex(PROP_TAB_IDX); 
            }
            else if (keyNm.equalsIgnoreCase("Data")) { 
                tabPane_.setSelectedIndex(DATA_TAB_IDX);
                dataPanel_.requestFocus();
            }
        }
        else{ displayEmptyPanel(true); }
    }

    private boolean isTableSet() { return table_ != null; }

    private void checkTabDisplaying()
    {
        if (emptyPanelDisplaying_) { addTabPanel(); }
        emptyPanelDisplaying_ = false;
    }

    private void addTabPanel()
    {
        // Replaces whatever the panel holds, placeholder included, with the tab pane.
        removeAll();
        if (tabPane_ == null) { buildTabPane(); }
        add(tabPane_, BorderLayout.CENTER);
    }

    private void displayEmptyPanel(boolean displayMsgFlag)
    {
        // Called with false when the table is cleared and with true when a tab or the data view is
        // requested without a table.
        removeAll();
        add(emptyPanel_, BorderLayout.CENTER);
        emptyPanelDisplaying_ = true;
        
        if (displayMsgFlag) {
            GuiMessageHelper.showWarningMsg(null, "Table Details Panel",
                "No table is selected. Select a table from a diagram or from the node tree in Database Explorer.");
        }
    }

    private void buildEmptyPanel() {
        lblNoTblSelected_.setHorizontalTextPosition(SwingConstants.CENTER);
        lblNoTblSelected_.setHorizontalAlignment(SwingConstants.CENTER);
        emptyPanel_.add(lblNoTblSelected_, BorderLayout.CENTER);
    }
    
    private void initTabPanel() {
        buildTabPane();
        isTabPaneInitialized_ = true;
    }
    
    /**
     * Focus is moved by selecting the first row of the panel's table.
     */
    private void setFocusToTablePanel(TablePanel tablePanel) {
        tablePanel.selectFirstRow();
    }
    
    private void buildTabPane()
    {
        // Needs table_ and the containers built first: addPanels reads table_ for tab titles and
        // refresh reads the four table panels.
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
    
    private void setCosmetics() { }

    private void addPanels() {
        setLayout(new BorderLayout());

        // Tab titles come from table_ as it is when the pane is built; the last argument of each
        // addTab is the tab's tooltip text.
        tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
        tabPane_.addTab(table_.getDisplayPlural(Column.getClassName()), Icons.COLUMN, 
            columnContainer_, "Ctrl+Shift+C");
        tabPane_.addTab("Properties", Icons.PROPS, tablePropPanel_, 
            "Ctrl+Shift+P");
        tabPane_.addTab(table_.getDisplayPlural(ForeignKey.getClassName()), Icons.FOREIGN_KEY, 
            fkContainer_, "Ctrl+Shift+F");
        tabPane_.addTab(table_.getDisplayPlural(Index.getClassName()), Icons.INDEX, 
            indexContainer_, "Ctrl+Shift+I");
        tabPane_.addTab(table_.getDisplayPlural(Trigger.getClassName()), Icons.TRIGGER, 
            triggerContainer_, "Ctrl+Shift+T");
        tabPane_.addTab("Data", Icons.TABLE_DATA_VIEWER, dataPanel_, 
            "Ctrl+Shift+D");
        // Gives the data panel this panel and its tab index so it can change the data tab's icon
        // through setIconAt.
        dataPanel_.setIconTabPane(this, DATA_TAB_IDX);

        tabPane_.setMinimumSize(new Dimension(142, 165));
        // Swaps the freshly built tab pane into this panel right away.
        addTabPanel();
    }
    
    private void buildAddRemoveContainers()
    {
        // Each driver, table panel and both editor panels are built against the current table;
        // setTable later retargets them.
        columnDriver_ = new ColumnTableDriver(table_);
        fkDriver_ = new ForeignKeyTableDriver(table_, 1);
        indexDriver_ = new IndexTableDriver(table_);
        triggerDriver_ = new TriggerTableDriver(table_);

        columnTablePanel_ = new TablePanel(columnDriver_);
        fkTablePanel_ = new TablePanel(fkDriver_);
        indexTablePanel_ = new TablePanel(indexDriver_);
        triggerTablePanel_ = new TablePanel(triggerDriver_);

        // The sort button's listener is bound to this first table; setTable replaces it for later
        // tables.
        columnContainer_ = new AddRemoveContainer(columnTablePanel_, false, 
                "Sort", getColumnSortActionListener());
        fkContainer_ = new AddRemoveContainer(fkTablePanel_, false);
        indexContainer_ = new AddRemoveContainer(indexTablePanel_, false);
        triggerContainer_ = new AddRemoveContainer(triggerTablePanel_, false);
        triggerContainer_.setEditorActionFactory(App.getEditorActionFactory());
        
        tablePropPanel_ = new TablePropPanel(table_);
        dataPanel_ = new TableDataPanel(table_);
        driversCreated_ = true;
    }
    
    private ActionListener getColumnSortActionListener() {
        return DbwCommandFactory.getSortColumnCmd(table_);
    }

    private void refresh()
    {
        // Table panels are refreshed before the container headers, which are rebuilt from the
        // schema and table names.
        refreshPanels();
        refreshHeaders();
    }
    
    private void refreshPanels() 
    {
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

    private void refreshHeaders()
    {
        Schema schema = table_.getSchema();
        // The schema name is prefixed only when the database has several schemas, so schema sales
        // and table orders give "sales.orders: " followed by the plural, otherwise just "orders:
        // ".
        String schPrefix = (schema.getDbHasManySchemas()) ? schema.getName() + "." : "";
        String headerPrefix = schPrefix + table_.getName() + ": ";

        columnContainer_.setHeaderTitle(headerPrefix + 
            table_.getDisplayPlural(Column.getClassName()));
        fkContainer_.setHeaderTitle(headerPrefix + 
            table_.getDisplayPlural(ForeignKey.getClassName()));
        indexContainer_.setHeaderTitle(headerPrefix + 
            table_.getDisplayPlural(Index.getClassName()));
        triggerContainer_.setHeaderTitle(headerPrefix + 
            table_.getDisplayPlural(Trigger.getClassName()));                
    }

    @Override
    public void update(UpdateChain chain) { if (isTableSet()) { refresh(); } }

    @Override
    public Rectangle getPreferredBounds() {
        // Position 0,0 with the preferred size of 750 by 350.
        return new Rectangle(PREFERRED_WIDTH, PREFERRED_HEIGHT);
    }

    /**
     * Used by the data panel to change tab icons; needs the tab pane to have been built.
     */
    @Override
    public void setIconAt(int pos, Icon icon) { tabPane_.setIconAt(pos, icon); }

    @Override
    public Icon getIconAt(int pos) { return tabPane_.getIconAt(pos); }

    private void initComponents()
    {
        setLayout(new BorderLayout());
    }

    @Override
    public String getTitle() {
        // Needs a table to be set, otherwise table_ is null here.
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
