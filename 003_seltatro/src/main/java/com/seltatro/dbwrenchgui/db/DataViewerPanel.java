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

public final class DataViewerPanel extends JPanel implements
        ISized, IObserver, IClosableMgr, IStorable, IIconTabPane, ITitled
        {
private DbUser user_;
private Database db_;
private JdbcConfig config_;
private JdbcConfigListPanel configPanel_;
private JDialog parentDlg_;
private IOptionMgr forEngOptMgr_;
private List tables_ = new ArrayList();
	// holds all TableDataPanels
private List dataPanels_ = new ArrayList();
	// holds tabs for displaying data panels
private JTabbedPane tabs_ = new JTabbedPane(JTabbedPane.BOTTOM);
private JButton btnAddDataView_ = new JButton(ResMgr.getRes("data.view.add"));

private ActionListener lisAddDataView_;

private StatusLabel emptyStatus_;
private StatusLabel serverStatus_;
private StatusLabel dbStatus_;
private StatusPanel statusPanel_;
private SwingThemeCtrl themeCtrl_;

public static final String CLAZZ = "DataViewerPanel";
public static final String TITLE = ResMgr.getRes("table.data.viewer");

/**
* Construct new panel
* @param user User object for connecting to database
* @param db Database object to read data from
* @param config JdbcConfig instance to use
*/
public DataViewerPanel(DbUser user, Database db, JdbcConfig config) {
	super();
	user_ = user;
	db_ = db;
	forEngOptMgr_ = user.getOptionMgr("forward.engineer.option.mgr");
		// get config panel
	configPanel_ = new JdbcConfigListPanel(user_);
	// Apply the filter before the selection is read, so the config comes from the filtered list.
	updateFilterConns();
	if (config != null) {
			// config passed so it must always be set
		configPanel_.setConfig(config);
	}
	// When no config was passed, the panel's own current selection is taken as-is.
	config_ = (JdbcConfig)configPanel_.getSelectedConfig();
		// add this as an observer!
	configPanel_.addObserver(this);

	themeCtrl_ = App.getThemeCtrl();

	// Must run after config_ and themeCtrl_ are set. Layout reads config_ for the status label,
	// and getTopPanel passes its panels through themeCtrl_.
	setupGui();
}

/**
* Update this panel to use specified database.  Zaps all tabs and data in them
* @param db Database object to use
*/
public void setDb(Database db) {
	// Discards all tabs and per-table lists before switching database, so none of them refer to
	// the old one.
	closeAllDataPanels();
	tabs_.removeAll();
	tables_ = new ArrayList();
	dataPanels_ = new ArrayList();
	db_ = db;
	// Must follow the db_ assignment so the filter uses the new database. It must also come before
	// updateConfig, so the selection is re-read from the filtered list.
	updateFilterConns();
	updateConfig();
}

/**
* Set icon for specified tab
* @param pos Position of tab
* @param icon Icon to set
*/
public void setIconAt(int pos, Icon icon) {
	// Positions outside 0..tabCount-1 are ignored silently rather than throwing.
	if (pos >= 0 && pos < tabs_.getTabCount()) {
		tabs_.setIconAt(pos, icon);
	}
}

/**
* Get icon at specified position
* @param pos Position of tab
* @return icon Icon at specified position
*/
public Icon getIconAt(int pos) {
	Icon icon = null;
	// Returns null for an out-of-range position.
	if (pos >= 0 && pos < tabs_.getTabCount()) {
		icon = tabs_.getIconAt(pos);
	}
	return icon;
}

/**
* Add table to this panel; currently does nothing
* @param table Table object to display
*/
public void addTable(Table table) {
}

/**
* Get list of tables
* @return List object with a List of Table objects
*/
public List getTables() {
	return tables_;
}

public void setParentDialog(JDialog parentDlg) {
	parentDlg_ = parentDlg;
}

/**
* Get JdbcConfig instance being used
* @return config JdbcConfig object in use
*/
public JdbcConfig getConfig() {
	return config_;
}

/////////////////////////////
// PRIVATE
/////////////////////////////

private void updateFilterConns() {
	boolean filterConns = forEngOptMgr_.getBoolValue("forward.engineer.filter.conn");
	if (filterConns) {
			// use filter when selecting servers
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
	buildStatusPanel();
	// Must come after buildStatusPanel, which creates serverStatus_.
	updateConfigStatus();
	// add components to this panel
	add(getTopPanel(), BorderLayout.NORTH);
	add(tabs_, BorderLayout.CENTER);
	add(statusPanel_, BorderLayout.SOUTH);
}

private JPanel getTopPanel() {
	JPanel panel = new JPanel(new BorderLayout(4, 4));
	JPanel btnPanel = new JPanel(new BorderLayout(4, 4));
		btnPanel.setBorder(GuiHelper.getEmptyBorder());
		btnPanel.add(btnAddDataView_);
	themeCtrl_.process(btnPanel);
	panel.setBorder(GuiHelper.getEmptyBorder());
	panel.add(configPanel_, BorderLayout.WEST);
	panel.add(btnPanel, BorderLayout.EAST);
	themeCtrl_.process(panel);
	return panel;
}

private void buildStatusPanel() {
	emptyStatus_ = new StatusLabel(60, " ", null);
	serverStatus_ = new StatusLabel(15, StrHelper.UNSPECIFIED_STR, Icons.SERVER);
	// db_ must be non-null at construction time because its name fills the status label.
	dbStatus_ = new StatusLabel(15, db_.getName(), Icons.DATABASE);
	serverStatus_.setToolTipText(ResMgr.getRes("server.label"));
	dbStatus_.setToolTipText(App.getRes("database.label"));
	List labels = new ArrayList();
	labels.add(emptyStatus_);
	labels.add(serverStatus_);
	labels.add(dbStatus_);
	statusPanel_ = new StatusPanel(labels, true);
}

private void setCosmetics() {
	btnAddDataView_.setMnemonic(KeyEvent.VK_A);
}

private void setNames() {
	setName(TITLE);
	tabs_.setName("tabs");
	btnAddDataView_.setName("btnAddDataView");
}

private void addListeners() {
		// button add table data view
	lisAddDataView_ = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			showTableCombo();
		}
	};
	btnAddDataView_.addActionListener(lisAddDataView_);
}

private void showTableCombo() {
	List tblNms = db_.getAllTableNmsOptionBrackets();
	Vector vTables = new Vector(tblNms);
	String prompt = ResMgr.getRes("data.view.from");
	String title = ResMgr.getRes("data.view.add");
	ComboPanel comboPanel = new ComboPanel(vTables, prompt, title);
	comboPanel.setIcon(Icons.TABLE_DATA);
	DataEditDlg dlg = new DataEditDlg(comboPanel, null);
	dlg.setVisible(true);
	if (dlg.getOkHit() == true) {
			// obtain selection
		Object obj = comboPanel.getSelectedItem();
		if (obj != null && obj instanceof String) {
			String tblNm = (String)obj;
				// from this get Table object
			Table tbl = null;
			// With several schemas, names come bracketed with their schema and must be resolved
			// through it. With one schema, the plain name is looked up in that schema.
			if (db_.getHasManySchemas()) {
				tbl = db_.getTableFromSchemaBracket(tblNm);
			} else {
				// just one schema - get it
				Schema firstSch = db_.getFirstSchema();
				tbl = firstSch.getTable(tblNm);
			}
				// add table to this panel
			addTable(tbl);
		}
	}
}

private void updateConfig() {
		// executed when the selected configuration or the database may
		// have changed
	JdbcConfig newConfig = configPanel_.getConfigCount() > 0 ? (JdbcConfig)configPanel_.getSelectedConfig() : null;
	// Data panels are refreshed only when the old and new configs differ, so repeated
	// notifications with the same selection cost nothing.
	boolean hasChanged = !MathUtil.isEquivalent(config_, newConfig);
	config_ = newConfig;
	updateConfigStatus();
	if (hasChanged) {
		// changed configuration so data must be refreshed
		refreshDataPanels();
	}
}

private void updateConfigStatus() {
	// A null config shows the unspecified placeholder instead of a server name.
	String serverName = config_ != null ? config_.getServer() : StrHelper.UNSPECIFIED_STR;
	serverStatus_.setText(serverName);
}

private void refreshDataPanels() {
	// walks the data panels without acting on them yet
	Iterator it = dataPanels_.iterator();
	while (it.hasNext() == true) {
		TableDataPanel panel = (TableDataPanel)it.next();
	}
}

private void closeAllDataPanels() {
}

public String getTitle() {
	return TITLE;
}

public ImageIcon getIcon() {
	return Icons.TABLE_DATA_VIEWER;
}

public String getToolTip() {
	return getTitle();
}

private boolean tableExists(Table table) {
	return getIndexOfTable(table) >= 0;
}

private void selectTable(Table table) {
	int idx = getIndexOfTable(table);
	if (idx >= 0) {
		tabs_.setSelectedIndex(idx);
	}
}

public int getIndexOfTable(Table tbl) {
	int idx = -1;
	// Stops at the first match and returns -1 when none matches. A tab matches if its title equals
	// the table name or its dot notation, ignoring case.
	for (int i = 0; i < tabs_.getTabCount() && idx < 0; i++) {
		String title = tabs_.getTitleAt(i);
		if (title.equalsIgnoreCase(tbl.getName()) || title.equalsIgnoreCase(tbl.getDotNote())) {
			idx = i;
		}
	}
	return idx;
}

public Rectangle getPreferredBounds() {
	// Placed at 50,50 with size 500 x 350.
	return new Rectangle(50, 50, 500, 350);
}

/**
* When JdbcConfigListPanel configuration changes update data panels, configPanel_
* will invoke this method
* @param chain Update chain describing the source of the notification
*/
public void update(UpdateChain chain) {
	// Only notifications that passed through JdbcConfigListPanel trigger a config update; all
	// others are ignored.
	if (chain.hasClassName(JdbcConfigListPanel.class.getName()) == true) {
		updateConfig();
	}
}

/**
* Gets key for storage retrieval
* @return String key for storage retrieval
*/
public String getStorageName() {
	return CLAZZ;
}

/**
* Close display with unique identifier dotNote
* @param dotNote Unique table identifier
*/
public void closeDisplay(String dotNote) {
	// Closing relies on tabs_, tables_ and dataPanels_ sharing one index per table, so all three
	// are removed at the same position.
	int idx = getIndexOfTable(db_.getTableFromDotNote(dotNote));
	if (idx >= 0) {
			// close this tab
		tabs_.remove(idx);
		tables_.remove(idx);
		dataPanels_.remove(idx);
	}
}

}
