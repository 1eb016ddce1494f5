/*
 * Shows a labelled combo of the JdbcConfig entries held by a DbUser. The list can be narrowed to a
 * filter database and extended with generic configs. The panel observes the user and reloads when
 * an update chain carries IConnectionConfig. It is also observable itself, forwarding each combo
 * action to its own observers through an internal BasicObservable. Each reload detaches the
 * combo's action listener, so refilling the list notifies no one. The filter and generic-inclusion
 * setters reload at once.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.list.IConfigList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.IconListCellRenderer;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.util.FileHelper;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class JdbcConfigListPanel extends JPanel implements IConfigList, IObserver{
	private DbUser user_;
	private JComboBox configCombo_;
	private JLabel lblConfig_;
	private IObservable observable_;
	private SwingThemeCtrl themeCtrl_;
	private boolean includeGenericConfig_;
	private List genericConfigs_;
	/**
	 * When set, keeps only configs whose instance name matches this database's name, ignoring
	 * case, or whose DBMS id is 2.
	 */
	private Database filterDb_ = null;  //If Null, all configurations are applicable
	private ActionListener lisCombo_;
	
	public JdbcConfigListPanel(DbUser user){
		this.observable_ = new BasicObservable();
		user_ = user;
		// Subscribes to the user so config changes reach update; user_ must be assigned before
		// buildControls, which reads from it.
		user_.addObserver(this);
		this.themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		this.buildControls();
		this.buildPanel();		
		this.addListeners();
		this.setCosmetics();
		this.setNames();		
	}

	//=========End Intializers========Begin Methods===================================
	public void setIncludeGenericConfigs(boolean include){
		this.includeGenericConfig_ = include;
		loadConnectionConfigs();
	}

	public boolean getIncludeGenericConfigs(){
		return this.includeGenericConfig_;
	}

	public void setConfig(JdbcConfig config) {
		// Matches by equals and fires an action, so observers are notified of the new selection.
		configCombo_.setSelectedItem(config);
	}

	/**
	 * Linear scan with case-insensitive name matching that stops at the first hit. For dbmsId 3,
	 * server "Host" and db "Sales", an entry with id 3, server "host" and instance "SALES" is
	 * selected. With no match the current selection stays.
	 */
	public void setConfig(int dbmsId, String serverNm, String dbNm) {
		int itemCount = configCombo_.getItemCount();
		boolean itemFound = false;
		int foundIdx = -1;

		for(int i = 0; i < itemCount && !itemFound; ++i) {
			JdbcConfig config = (JdbcConfig) configCombo_.getItemAt(i);
			if(config.getDbmsId() == dbmsId && config.getServer().equalsIgnoreCase(serverNm)
					&& config.getObjectInstanceName().equalsIgnoreCase(dbNm)) {
				itemFound = true;
				foundIdx = i;
			}
		}

		if(foundIdx >= 0)
			this.configCombo_.setSelectedIndex(foundIdx);
	}

	public void setFilterDatabase(Database db){
		this.filterDb_ = db;
		loadConnectionConfigs();		
	}
	
	public Database getFilterDatabase(){
		return this.filterDb_;
	}
	
	@Override
	public String toString(){
		return "JdbcConfigListPanel: " + this.user_.getUserName();
	}
	
	public int getConfigCount(){
		return configCombo_.getItemCount();
	}
	
	private void buildControls(){
		configCombo_ = new JComboBox();
		configCombo_.setRenderer(new IconListCellRenderer());
		loadConnectionConfigs();
		lblConfig_ = new JLabel(FileHelper.getResource("connection.label"));
	}

	private void buildPanel(){
		setLayout(new BorderLayout(4, 0));
		add(lblConfig_, BorderLayout.WEST);
		add(configCombo_, BorderLayout.CENTER);
	}

	private void setCosmetics(){
		setBorder(GuiHelper.getEmptyBorder());
		themeCtrl_.process(this);
		themeCtrl_.process(configCombo_);
		themeCtrl_.process(lblConfig_);
	}

	private void setNames(){
		this.setName("JdbcConfigListPanel");
		configCombo_.setName("configCombo");
		lblConfig_.setName("lblConfig");
	}

	private void addListeners(){
		lisCombo_ = new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent evt){
				// Here this is the anonymous listener; notifyObservers appends the panel itself
				// before forwarding the chain.
				notifyObservers(new UpdateChain(this));
			}
		};
		configCombo_.addActionListener(lisCombo_);
	}
	
	private void loadConnectionConfigs() {
		List configs = user_.values(JdbcConfig.clazz());
		if(filterDb_ != null) {
			List keepConfigs = new ArrayList();
			for(Iterator it = configs.iterator(); it.hasNext();){
				JdbcConfig config = (JdbcConfig)it.next();
				String dbName = config.getObjectInstanceName();
				if (dbName.equalsIgnoreCase(filterDb_.getName()))
					keepConfigs.add(config);
				else if(config.getDbmsId() == 2)
					keepConfigs.add(config);
			}
			// retainAll keeps the order from user_.values while dropping the entries that failed
			// the filter.
			configs.retainAll(keepConfigs);
		}
		
		if (includeGenericConfig_){
			// Generic configs are added after filtering, so the database filter never removes
			// them.
			configs.addAll(JdbcConfig.getGenericConfigs());
		}
		//Suppress Listener Actions while we fill in the controls
		configCombo_.removeActionListener(lisCombo_);
		GuiHelper.loadComboBox(configCombo_, configs.toArray());
		//Readd action listeners
		configCombo_.addActionListener(lisCombo_);
		
		// An empty combo gets a dash prototype so it still has a usable width; otherwise the
		// prototype is cleared so the items decide the width.
		if(configs.isEmpty())
			this.configCombo_.setPrototypeDisplayValue("--------------");
		else
			this.configCombo_.setPrototypeDisplayValue(null);
	}
	
	private boolean checkConfigSelected(){
		if (this.configCombo_.getSelectedIndex() > -1)
			return true;
		else{
			// Shows the error with no parent component, then reports false.
			GuiMessageHelper.showInputErrMsg(null, 
				FileHelper.getResource("err.title.invalid.selection"), 
				App.getResouceStringApp("err.connection.not.selected"));
			return false;
		}
	}

	@Override
	public IConnectionConfig getSelectedConfig(){
		// Returns null when nothing is selected, after the error dialog has been shown.
		if (checkConfigSelected())
			return (IConnectionConfig)this.configCombo_.getSelectedItem();
		else
			return null;
	}
	
	//IObservable passthrough methods
	@Override
	public void addObserver(IObserver observer) {
		this.observable_.addObserver(observer);
	}

	@Override
	public int getObserverCount() {
		return this.observable_.getObserverCount();
	}

	@Override
	public void removeAllObservers() {
		this.observable_.removeAllObservers();
	}

	@Override
	public void removeObserver(IObserver observer) {
		this.observable_.removeObserver(observer);
	}
	
	@Override
	public void notifyObservers(UpdateChain chain) {
		chain.add(this);
		this.observable_.notifyObservers(chain);
	}
	//End IObservable passthrough methods

	@Override
	public void update(UpdateChain chain) {
		// Reloads only for chains that name the IConnectionConfig interface.
		if (chain.hasInteface(IConnectionConfig.class.getName()))
			loadConnectionConfigs();
	}
}
