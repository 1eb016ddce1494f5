/*
 * Panel for viewing data from tables of one Database in tabs along the bottom, with a JDBC
 * configuration chooser and an add-view button above and a status bar below that shows the server
 * and database. It observes its JdbcConfigListPanel: when a notification names that class,
 * updateConfig reads the selected configuration, updates the server label, and calls
 * refreshDataPanels if the selection changed. The tab positions, tables_ and dataPanels_ are
 * treated as parallel lists indexed alike, which closeDisplay relies on when it removes one index
 * from all three. The option "forward.engineer.filter.conn" decides whether the chooser is limited
 * to the current database.
 */
package com.seltatro.dbwrenchgui.db;

import com.seltatro.coreclasses.dataEntry.IClosableMgr;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.dialog.DataEditDlg;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.image.IIconTabPane;
import com.seltatro.coregui.label.StatusLabel;
import com.seltatro.coregui.list.ComboPanel;
import com.seltatro.coregui.panel.StatusPanel;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.JdbcConfigListPanel;
import com.seltatro.util.MathUtil;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Gui for viewing data from one or more tables. <br/>
 */
public final class DataViewerPanel extends JPanel
implements ISized, IObserver, IClosableMgr, IStorable, IIconTabPane, ITitled
{
    private DbUser user_;
    private Database db_;
    private JdbcConfig config_;
    private JdbcConfigListPanel configPanel_;
    private JDialog parentDlg_;

    /**
     * Read from the user's "forward.engineer.option.mgr"; it supplies the connection-filter flag.
     */
    private IOptionMgr forEngOptMgr_;

    /**
     * The same index in tables_, dataPanels_ and tabs_ is meant to describe one view.
     */
    private List tables_= new ArrayList();
    private List dataPanels_ = new ArrayList();

    private JTabbedPane tabs_ = new JTabbedPane(JTabbedPane.BOTTOM);

    private JButton btnAddDataView_=new JButton(ResMgr.getRes("data.view.add"));
    private ActionListener lisAddDataView_;

    private StatusLabel emptyStatus_;
    private StatusLabel serverStatus_;
    private StatusLabel dbStatus_;


    private StatusPanel statusPanel_;
    private SwingThemeCtrl themeCtrl_;

    public static final String CLAZZ    = DataViewerPanel.class.getSimpleName();
    public static final String TITLE    = ResMgr.getRes("table.data.viewer");

    public DataViewerPanel(
        DbUser user
        , Database db
        , JdbcConfig config) {
        super();

        user_=user;
        db_ = db;

        // The option manager must be fetched before updateFilterConns, which reads from it.
        forEngOptMgr_ = user.getOptionMgr("forward.engineer.option.mgr");

        configPanel_ = new JdbcConfigListPanel(user_);

        // The filter is applied before a given configuration is set, so that selection is made
        // against the filtered list.
        updateFilterConns();

        // A null config keeps the chooser's own default selection.
        if(config!=null) configPanel_.setConfig(config);

        config_ = (JdbcConfig) configPanel_.getSelectedConfig();
        configPanel_.addObserver(this);

        themeCtrl_ = App.getThemeCtrl();



        // setupGui runs after config_ and db_ are assigned, because building the status bar reads
        // the database name and the server of config_.
        setupGui();
    }

    /**
     * Makes a new db the active view.
     * Clears out any existing data views.
     * @param db Database containing tables to show data from.
     */
    public void setDb(Database db) {
        // The tabs are emptied and both lists replaced together, so all three start again aligned
        // with zero entries.
        closeAllDataPanels();

        tabs_.removeAll();
        tables_ = new ArrayList();
        dataPanels_ = new ArrayList();

        db_=db;

        updateFilterConns();
        // updateConfig re-reads the selection after the filter may have changed, and refreshes
        // only if the selected configuration differs.
        updateConfig();
    }

    /**
     * Sets the icon for a tab.
     * @param pos Position of tab.
     * @param icon Icon to set.
     */
    public void setIconAt(int pos, Icon icon) {
        // Out-of-range positions are ignored here, whereas JTabbedPane itself would throw
        // IndexOutOfBoundsException.
        if(pos>=0 && pos<tabs_.getTabCount())tabs_.setIconAt(pos,icon);
    }

    /**
     * Gets the icon for a tab.
     * @param pos Position of tab.
     * @return Icon or null if pos out of range
     */
    public Icon getIconAt(int pos) {
        Icon icon=null;

        // With the same range check, a position such as -1 or the tab count returns null instead
        // of throwing.
        if(pos>=0 && pos<tabs_.getTabCount())icon=tabs_.getIconAt(pos);

        return icon;
    }

    /**
     * Adds a table to get data from.
     * @param table Table to add.
     */
    public void addTable(Table table) {}

    public List getTables() {
        return tables_;
    }

    public void setParentDialog(JDialog parentDlg) {
        parentDlg_ = parentDlg;
    }
    /**
     * Gets the selected JdbcConfig.
     * @return Selected JdbcConfig
     */
    public JdbcConfig getConfig() {
        return config_;
    }

    /** Control Methods */
    private void updateFilterConns() {
        // The flag is read anew on each call, so an option changed between calls takes effect at
        // the next setDb.
        boolean filterConns = forEngOptMgr_.getBoolValue("forward.engineer.filter.conn");

        if(filterConns) {
            configPanel_.setFilterDatabase(db_);
        }
    }



    private void setupGui() {
        layoutComponents();
        setCosmetics();
        setNames();

        addListeners();
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());


        // buildStatusPanel must come before updateConfigStatus, which writes to serverStatus_.
        buildStatusPanel();
        updateConfigStatus();

        add(getTopPanel(),BorderLayout.NORTH);
        add(tabs_,BorderLayout.CENTER);
        add(statusPanel_,BorderLayout.SOUTH);
    }

    private JPanel getTopPanel() {
        JPanel panel = new JPanel(new BorderLayout(4,4));
        JPanel btnPanel = new JPanel(new BorderLayout(4,4));
        btnPanel.setBorder(GuiHelper.getEmptyBorder());
        btnPanel.add(btnAddDataView_);
        themeCtrl_.process(btnPanel);

        panel.setBorder(GuiHelper.getEmptyBorder());
        panel.add(configPanel_,BorderLayout.WEST);
        panel.add(btnPanel,BorderLayout.EAST);
        themeCtrl_.process(panel);

        return panel;
    }

    private void buildStatusPanel() {
        // The status bar holds three labels in this order: a blank filler, the server, then the
        // database.
        emptyStatus_ = new StatusLabel(60, " ", null);
        serverStatus_ = new StatusLabel(15, StrHelper.UNSPECIFIED_STR, Icons.SERVER);
        // The database label takes the name of db_ at build time.
        dbStatus_ = new StatusLabel(15, db_.getName(), Icons.DATABASE);

        serverStatus_.setToolTipText(ResMgr.getRes("server.label"));
        dbStatus_.setToolTipText(App.getRes("database.label"));

        final List labels = new ArrayList();
        labels.add(emptyStatus_);
        labels.add(serverStatus_);
        labels.add(dbStatus_);

        statusPanel_ = new StatusPanel(labels, true);
    }

    private void setCosmetics() {
        // The add-view button can be triggered with the Alt+A mnemonic.
        btnAddDataView_.setMnemonic(KeyEvent.VK_A);
    }

    private void setNames() {
        setName(TITLE);

        tabs_.setName("tabs");
        btnAddDataView_.setName("btnAddDataView");
    }

    private void addListeners() {
        lisAddDataView_ = new ActionListener() {
            @Override public void actionPerformed(ActionEvent evt) {
                showTableCombo();
            }
        };
        btnAddDataView_.addActionListener(lisAddDataView_);
    }

    /**
     * Displays a dialog to add a table from.
     */
    private void showTableCombo() {
        // Table names come from the database in the bracketed form that getTableFromSchemaBracket
        // accepts when there are several schemas.
        List tblNms = db_.getAllTableNmsOptionBrackets();
        Vector vTables = new Vector(tblNms);
        String prompt = ResMgr.getRes("data.view.from");
        String title = ResMgr.getRes("data.view.add");

        final ComboPanel comboPanel = new ComboPanel(vTables, prompt, title);
        comboPanel.setIcon(Icons.TABLE_DATA);
        final DataEditDlg dlg = new DataEditDlg(comboPanel, null);

        dlg.setVisible(true);

        if(dlg.getOkHit()) {
            Object obj=comboPanel.getSelectedItem();
            // Only a String selection is handled; instanceof is already false for null, so no
            // selection means nothing is added.
            if(obj!=null && obj instanceof String) {
                String tblNm=(String)obj;
                Table tbl=null;

                // With several schemas the name is resolved through the bracket form; otherwise it
                // is looked up directly in the first schema.
                if(db_.getHasManySchemas()) {
                    tbl = db_.getTableFromSchemaBracket(tblNm);
                } else {
                    Schema firstSch = db_.getFirstSchema();
                    tbl = firstSch.getTable(tblNm);
                }

                addTable(tbl);
            }
        }
    }

    private void updateConfig() {
        // With no configurations the new value is null, and the server label then shows the
        // unspecified string.
        JdbcConfig newConfig = configPanel_.getConfigCount()>0?
            (JdbcConfig)configPanel_.getSelectedConfig():null;
        // The change is measured before config_ is overwritten; config_ and the status label are
        // updated either way.
        boolean hasChanged = !MathUtil.isEquivalent(config_, newConfig);

        config_ = newConfig;

        updateConfigStatus();

        if(hasChanged) refreshDataPanels();
    }

    private void updateConfigStatus() {
        // A null configuration shows StrHelper.UNSPECIFIED_STR instead of a server name.
        String serverName = config_!=null?
            config_.getServer():StrHelper.UNSPECIFIED_STR;
        serverStatus_.setText(serverName);
    }

    private void refreshDataPanels() {
        Iterator it=dataPanels_.iterator();
        while(it.hasNext()) {
            final TableDataPanel dataPanel=(TableDataPanel)it.next();
        }
    }

    private void closeAllDataPanels() {}


    /** ITitled */
    public String getTitle() {
        return TITLE;
    }

    /** IIconTabPane */
    public ImageIcon getIcon() {
        return Icons.TABLE_DATA_VIEWER;
    }

    /** IconTabPane wrappers */
    public String getToolTip() {
        return getTitle();
    }

    private boolean tableExists(Table table) {
        return getIndexOfTable(table)>=0;
    }

    private void selectTable(Table table) {
        int idx = getIndexOfTable(table);
        if(idx>=0) tabs_.setSelectedIndex(idx);
    }
    /**
     * Gets the index of the tab whose title equals, ignoring case, either the
     * name or the dot notation of the table.
     * @param tbl Table to get index for.
     * @return -1 if table not found
     */
    public int getIndexOfTable(Table tbl) {
        // The loop stops at the first match because it continues only while idx is negative; for
        // example, with tabs "orders" and "sales.orders" and the table orders in schema sales,
        // index 0 is returned.
        int idx=-1;
        for(int i=0;i<tabs_.getTabCount() && idx<0;i++) {
            String title=tabs_.getTitleAt(i);
            if(title.equalsIgnoreCase(tbl.getName())
            || title.equalsIgnoreCase(tbl.getDotNote())) {
                idx=i;
            }
        }

        return idx;
    }

    /** ISized */
    public Rectangle getPreferredBounds() {
        // The bounds are at x 50, y 50 with width 500 and height 350.
        return new Rectangle(50,50,500,350);
    }

    @Override public void update(UpdateChain chain) {
        // Only notifications whose chain names JdbcConfigListPanel trigger a configuration update;
        // all others are ignored.
        if(chain.hasClassName(JdbcConfigListPanel.class.getName())) {
            updateConfig();
        }
    }

    @Override public String getStorageName() {
        return DataViewerPanel.class.getSimpleName();
    }

    @Override
    public void closeDisplay(String dotNote) {
        // The tab index found from the dot notation is also used for tables_ and dataPanels_, so
        // the three must still be aligned when this runs.
        int idx=getIndexOfTable(db_.getTableFromDotNote(dotNote));

        if(idx>=0) {
            tabs_.remove(idx);
            tables_.remove(idx);
            dataPanels_.remove(idx);
        }
    }
}
