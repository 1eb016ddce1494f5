/*
 * Toolbar action that shows a combo box of stored JDBC connections and keeps ConnMgr's current
 * connection in step with the selection. Index 0 always holds a placeholder string, and the stored
 * and generic configs follow it. The chosen index is saved in the connection option manager and
 * restored when the action is constructed. The action observes the user and the central lookup:
 * connection-config changes reload the list, and database changes can narrow it to the current
 * database's connections when the forward-engineer filter option is on.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.list.IconListCellRenderer;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.util.LogUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallableSystemAction;

// Code to display a combo box for selecting a jdbc connection

public class PickConnection extends CallableSystemAction implements IObserver {
	private JComboBox combo_;
	private ActionListener lisCombo_;
	private Database filterDb_;
	/**
	 * Initialized before the constructor body runs, which then registers this action as its
	 * observer.
	 */
	private DbUser dbUser_ = App.getUser();
	private IOptionMgr conOptMgr_;
	private IOptionMgr forEngOptMgr_;


	
	public PickConnection() {
		dbUser_.addObserver(this);
		CentralLookup.getDefault().addObserver(this);
		conOptMgr_ = dbUser_.getOptionMgr("conn.opt.mgr");
		forEngOptMgr_ = dbUser_.getOptionMgr("forward.engineer.option.mgr");
		
		buildComboBox();
		
		// Listeners go on after the first load and before setLastConn, so restoring the saved
		// index fires the listener, which saves the index again and updates ConnMgr.
		addListeners();
		setLastConn();

	}
	
	public void performAction() {
		// Does not do anything
	}
	
	/**
	 * Each call wraps the one shared combo in a new panel; because a Swing component has only one
	 * parent, the newest panel holds it.
	 */
	public Component getToolbarPresenter() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createHorizontalStrut(10));
		panel.add(new JLabel("Connection:"));
		panel.add(Box.createHorizontalStrut(5));
		panel.add(combo_);
		panel.add(Box.createHorizontalStrut(20));

		return panel;
	}


	public void setFilterDatabase(Database db) {
		filterDb_ = db;
		loadConnectionConfigs();
	}
	
	public Database getFilterDatabase() {
		return filterDb_;
	}
	
	private void buildComboBox() {
		combo_ = new JComboBox<>();
		combo_.setName("configCombo");
		IconListCellRenderer renderer = new IconListCellRenderer();
		combo_.setRenderer(renderer);
		loadConnectionConfigs();
	}
	
	private void addListeners() {
		// Saves the selected index and updates the current connection
		lisCombo_ = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				saveLastConn();
				updateConnMgr();
			}
		};
		combo_.addActionListener(lisCombo_);
	}
	
	private void setLastConn() {
		// A negative value means no index was stored. A value at or past the item count, such as 3
		// for a three-item list, is only logged and leaves the selection as loaded.
		int lastConnIdx = conOptMgr_.getIntValue("last.conn.idx");
		if (lastConnIdx >= 0) {
			if (lastConnIdx < combo_.getItemCount()) {
				combo_.setSelectedIndex(lastConnIdx);
			} else {
				LogUtil.logErr("PickConn.lastConnIdx exceeds combo range: " + lastConnIdx);
			}
		} else {
			LogUtil.logErr("PickConn.lastConnIdx.unset: " + lastConnIdx);
		}
	}
	
	private void saveLastConn() {
		int selectedIndex = combo_.getSelectedIndex();
		conOptMgr_.setIntValue("last.conn.idx", selectedIndex);
	}
	
	private void updateConnMgr() {
		ConnMgr mgr = ConnMgr.getInstance();
		mgr.setCurrentCfg(getSelectedConn());
	}
	
	private JdbcConfig getSelectedConn() {
		JdbcConfig selected = null;
		
		// Index 0 is the placeholder string, so only indices above 0 are cast to JdbcConfig; the
		// placeholder or no selection yields null.
		if (combo_.getSelectedIndex() > 0) {
			selected = (JdbcConfig) combo_.getSelectedItem();
		}
		
		return selected;
	}
	
	// Load the combo box with stored connections; if a filter database is set
	// then connections need to match the filter database
	private void loadConnectionConfigs() {
		List configs = dbUser_.values(JdbcConfig.clazz());
		// Counted before filtering and before the generic configs are added, so the placeholder
		// text depends on all stored configs.
		int connCount = configs.size();
		
		if (filterDb_ != null) {
			// Make sure connection has same database name as specified by database filter
			List keepConfigs = new ArrayList<>();
			Iterator it = configs.iterator();
			while (it.hasNext()) {
				JdbcConfig config = (JdbcConfig) it.next();
				String dbName = config.getObjectInstanceName();
				// Matching ignores case: a filter database named Sales keeps a config whose
				// instance name is SALES.
				if (dbName.equalsIgnoreCase(filterDb_.getName())) {
					keepConfigs.add(config);	
				} else {
					// Connections of DBMS id 2 are kept regardless of database name
					if (config.getDbmsId() == 2) {
						keepConfigs.add(config);
					}
				}
			}
			configs.retainAll(keepConfigs);
		}
		
		configs.addAll(JdbcConfig.getGenericConfigs());
		
		// Add <No connection> config to index 0
		configs.add(0, getItemOneString(connCount));
		GuiHelper.loadComboBox(combo_, configs.toArray());
		updateConnMgr();	// Make sure current connection is saved
	}
	
	private String getItemOneString(int connCount) {
		return connCount > 0 ? "<No Connection Selected>" : "<No Connections Defined>";
	}

	public String getName() {
		return "Pick Server Connection";
	}

	public HelpCtx getHelpCtx() {
		return HelpCtx.DEFAULT_HELP;  // No Help
	}

	protected boolean asynchronous() {
		return false;
	}
	
	private void checkDbChanged() {
		boolean doFiltering = forEngOptMgr_.getBoolValue("forward.engineer.filter.conn");
		if (!doFiltering) {
			filterDb_ = null;
			loadConnectionConfigs();
		} else {
			Database currentDb = LookupUtil.findDb();
			if (currentDb != null) {
				// Reloads only when the lookup database differs from the current filter; with no
				// database in the lookup, the list is left as it is.
				boolean changed = !currentDb.equals(filterDb_);
				if (changed) {
					filterDb_ = currentDb;
					loadConnectionConfigs();
				}
			}
		}
	}

	public void update(UpdateChain chain) {
		// Connection-config notifications reload the list; a database change is checked only when
		// the chain names both CentralLookup and Database.
		if (chain.hasInteface(IConnectionConfig.class.getName())) {
			loadConnectionConfigs();
		}
		if (chain.hasClassName(CentralLookup.class.getName())) {
			if (chain.hasClassName(Database.class.getName())) {
				checkDbChanged();
			}
		}
		
	}
	
	
}
