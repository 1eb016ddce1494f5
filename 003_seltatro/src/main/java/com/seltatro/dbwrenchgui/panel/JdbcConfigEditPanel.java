/*
 * Builds and runs a Swing editor for one JdbcConfig. The top is a bottom-tabbed pane with a
 * connection-fields tab and a schema-ignore tab, and a TestPanel sits below it. The constructor
 * creates the labels, wires the DBMS combo listener and lays everything out, filling the fields
 * from the given config when it is not null. It then themes and names the widgets and shows the
 * fields that suit the chosen DBMS. validateData, getDataObject and getTestCtrl all go through
 * syncData, which replaces config_ with a new JdbcConfig built from the widgets; if that throws,
 * config_ becomes null. The saved window size lives in one static store shared by every instance.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestCtrl;
import com.seltatro.coreclasses.interfaces.ITestCtrlSource;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.list.IconListCellRenderer;
import com.seltatro.coregui.list.MultikeyComboSelectionManager;
import com.seltatro.coregui.panel.HeaderPanel;
import com.seltatro.coregui.panel.TestPanel;
import com.seltatro.coregui.text.IntegerOnlyDoc;
import com.seltatro.dbwrench.element.schema.SchemaIgnoreCtrl;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.jdbc.JdbcConfigTestCtrl;
import com.seltatro.dbwrench.jdbc.validators.JdbcConfigValidator;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.option.SchemaIgnorePanel;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Keeps config_ as the model: it holds the constructor's config until the first sync, then
 * whatever the last sync produced, or null after a failed one.
 */
public final class JdbcConfigEditPanel extends JPanel implements DataEditor, IObserver, ISizeStorable,
																 ITestCtrlSource, ITitled{
	//Model
	private JdbcConfig config_;
	
	//Controls
	private JTabbedPane tabPane;
	private SchemaIgnorePanel ignorePanel;
	private JLabel lblDbms_;
	private JComboBox cboDbms_ = new JComboBox();
	private JLabel lblServer_;
	private JTextField txtServer_ = new JTextField();
	private JLabel lblDatabaseName_;
	private JTextField txtDatabaseName_ = new JTextField();
	private JLabel lblUserName_;
	private JTextField txtUserName_ = new JTextField();
	private JLabel lblPassword_;
	private JPasswordField txpPassWord_ = new JPasswordField();
	private JLabel lblDriverClassName_;
	private JTextField txtDriverClassName_ = new JTextField();
	private JLabel lblPort_;
	private JTextField txtPort_ = new JTextField(6);
	private JLabel lblSsl_;
	private JCheckBox chkSsl_ = new JCheckBox();
	private JLabel lblOptional_;
	private JTextField txtOptional_ = new JTextField();
	private JLabel lblDsn_;
	private JTextField txtDsn_ = new JTextField();
	private JLabel lblWarning = new JLabel();
	
	private SwingThemeCtrl themeCtrl_;
	
	/**
	 * Static, so a size stored through setSize by one editor is the size every later editor
	 * reports.
	 */
	private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(475, 580));
	private final static String DIV = "";

	/**
	 * The order matters: labels must exist before layout, and the combo listener is added before
	 * loadValues so that selections made while loading also refresh the database label and field
	 * visibility. enableWidgets runs last to match the fields to whatever DBMS ended up selected.
	 */
	public JdbcConfigEditPanel( /*The (possibly null) JdbcConfig to modify*/JdbcConfig config){
		this.config_ = config;
		this.themeCtrl_ = App.getThemeCtrl();
		this.buildControls();
		this.addListeners();
		this.buildPanel();
		this.setCosmetics();
		this.setNames();		
		this.enableWidgets();
	}
	
	private void buildPanel(){
		layoutMainPanel();
	}

	//========End Initializers============Begin Methods=============================
	
	public void layoutMainPanel(){
		// Values are loaded before the tabs are built, so the fields already hold the config's
		// data when they are placed.
		loadValues();
		buildIgnorePanel();
		buildTabPane();

		setLayout(new BorderLayout());
		add(tabPane, BorderLayout.NORTH);	
		add(new TestPanel(this), BorderLayout.SOUTH);
	}
	
	private void buildControls() {
		lblDbms_ = new JLabel(App.getResource("dbms.label") + DIV);
		lblServer_ = new JLabel(FileHelper.getResource("server.label") + DIV);
		// The combo is still empty here, so getSelectedDbms returns null and the label starts with
		// the generic database-name text; refreshLabelTexts corrects it once a DBMS is chosen.
		lblDatabaseName_ = new JLabel(getDbNameText());
		lblUserName_ = new JLabel(FileHelper.getResource("user.name.label") + DIV);
		lblPassword_ = new JLabel(FileHelper.getResource("password.label") + DIV);
		lblDriverClassName_ = new JLabel(App.getResource("jdbc.driver.label") + DIV);
		lblPort_ = new JLabel(FileHelper.getResource("server.port.label") + DIV);
		lblSsl_ = new JLabel("SSL");
		lblOptional_ = new JLabel("Optional Parameters");
		lblDsn_ = new JLabel(App.getResource("odbc.dsn.label") + DIV);
		txtPort_.setDocument(new IntegerOnlyDoc());
	}
	
	private String getDbNameText() {
		Dbms selectedDbms;
		String baseText;

		selectedDbms = getSelectedDbms();
		// Oracle connections name an SID or service rather than a database, so the label changes
		// with the DBMS; every other DBMS, or no selection, uses the resource text.
		if(selectedDbms != null && selectedDbms.isOracle()) {
			baseText = "SID or Service";
		}
		else
			baseText = App.getResource("database.name.label");

		return baseText + DIV;
	}

	private void buildIgnorePanel(){
		SchemaIgnoreCtrl schemaIgnoreCtrl;

		schemaIgnoreCtrl = null;
		// With no config, the ignore panel is built from a null control.
		if (config_ != null)
			schemaIgnoreCtrl = config_.getSchemaIgnoreCtrl();
		ignorePanel = new SchemaIgnorePanel(schemaIgnoreCtrl);
	}
	
	private void buildTabPane(){
		tabPane = new JTabbedPane(SwingConstants.BOTTOM);
		tabPane.add(getParameterPanel(), 0);
		tabPane.add(ignorePanel, 1);
		// Titles are set by index, so they rely on the parameter panel being tab 0 and the ignore
		// panel tab 1.
		tabPane.setTitleAt(0, "Connection Parameters");
		tabPane.setTitleAt(1, "Ignore Schemas");
	}
	
	private JPanel getParameterPanel(){
		JPanel panel = new JPanel(new BorderLayout(4, 4));
		
		panel.add(getHeaderPanel(), BorderLayout.NORTH);
		panel.add(getFieldsNorthPanel(), BorderLayout.CENTER);
		panel.add(this.getWarningPanel(), BorderLayout.SOUTH);
		GuiHelper.addEmptyBorder(panel);
		return panel;
	}
	
	private JPanel getFieldsNorthPanel(){
		JPanel panel = GuiHelper.getBorderLayoutPanel();
		panel.add(this.getFieldsPanel(), BorderLayout.NORTH);
		// The empty label fills the CENTER area so the fields panel keeps its natural height at
		// the top instead of stretching.
		panel.add(new JLabel(), BorderLayout.CENTER);
		return panel;
	}
	
	private JPanel getFieldsPanel(){
		JPanel panel = new JPanel();	

		GridBagLayout gbl = new GridBagLayout();
		panel.setLayout(gbl);	
		GridBagConstraints gbc = new GridBagConstraints();
		int row = 0;
		addGridbagPair(lblDbms_, cboDbms_, gbc, panel, row++);
		addGridbagPair(lblServer_, txtServer_, gbc, panel, row++);
		addGridbagPair(lblDatabaseName_, txtDatabaseName_, gbc, panel, row++);
		addGridbagPair(lblUserName_, txtUserName_, gbc, panel, row++);
		addGridbagPair(lblPassword_, txpPassWord_, gbc, panel, row++);
		addGridbagPair(lblPort_, txtPort_, gbc, panel, row++);
		addGridbagPair(lblSsl_, chkSsl_, gbc, panel, row++);
		addGridbagPair(lblOptional_, txtOptional_, gbc, panel, row++);
		addGridbagPair(lblDsn_, txtDsn_, gbc, panel, row++);
		return panel;
	}
	
	private JPanel getWarningPanel(){
		JPanel panel = new JPanel();
		panel.add(lblWarning);
		return panel;
	}
	
	/**
	 * Puts the label in column 0, right-aligned with weight 10, and the input in column 1,
	 * stretched horizontally with weight 90. The input column therefore takes most of any extra
	 * width. The shared gbc is rebuilt for each cell, so earlier settings don't leak into later
	 * rows.
	 */
	private void addGridbagPair(JComponent firstItem, JComponent secondItem, GridBagConstraints gbc, 
			JPanel panel, int row){
		GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		panel.add(firstItem, gbc);		
		
		GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 90, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(secondItem, gbc);
	}
	
	private void setCosmetics(){
		cboDbms_.setRenderer(new IconListCellRenderer());
		cboDbms_.setKeySelectionManager(new MultikeyComboSelectionManager());
		txpPassWord_.setEchoChar((char)0x25CF);
		lblWarning.setForeground(Color.RED);
		
		//Do Theme Processing
		themeCtrl_.process(this);
		themeCtrl_.process(cboDbms_);
		themeCtrl_.process(txtServer_);
		themeCtrl_.process(txtDatabaseName_);
		themeCtrl_.process(txtUserName_);
		themeCtrl_.process(txpPassWord_);
		themeCtrl_.process(txtPort_);
		themeCtrl_.process(txtDriverClassName_);
		themeCtrl_.process(txtDsn_);
		
		themeCtrl_.process(lblDbms_);
		themeCtrl_.process(lblServer_);
		themeCtrl_.process(lblDatabaseName_);
		themeCtrl_.process(lblUserName_);
		themeCtrl_.process(lblPassword_);
		themeCtrl_.process(lblPort_);
		themeCtrl_.process(lblDriverClassName_);
		themeCtrl_.process(lblDsn_);
		themeCtrl_.process(lblOptional_);		
	}
	
	private void loadValues(){
		loadDbmsCombo();
		if (config_ != null){
			// Selecting the stored DBMS fires the combo listener, which updates field visibility
			// and the database label before the other fields are filled.
			cboDbms_.setSelectedItem(config_.getDbms());
			txtServer_.setText(config_.getServer());
			txtDatabaseName_.setText(config_.getObjectInstanceName());
			txtUserName_.setText(config_.getUserName());
			txpPassWord_.setText(config_.getPassword());
			// The port is stored as an int, so an unset port appears as its numeric value, for
			// example "0".
			String portStr = Integer.toString(config_.getPort());
			txtPort_.setText(portStr);
			txtPort_.getText();
			chkSsl_.setSelected(config_.getSSL());
			txtDsn_.setText(config_.getDsn());
			txtOptional_.setText(config_.getOptionalParams());
		}
	}
	
	/**
	 * Rebuilds the model from the current Dbms list each time, then reselects the previous item so
	 * a refresh from update keeps the user's choice when that item is still matched.
	 */
	private void loadDbmsCombo(){
		Object oldSelection = cboDbms_.getSelectedItem();
		cboDbms_.setModel(new DefaultComboBoxModel((Object[])Dbms.getDbmsList().toArray()));
		if (oldSelection != null)
			cboDbms_.setSelectedItem(oldSelection);
	}
	
	private void addListeners(){
		addComboListeners();
	}

	private void addComboListeners(){
		cboDbms_.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent event){
				// JComboBox fires a deselect and then a select event for each change, so this runs
				// twice per change. The index guard skips the refresh when nothing is selected.
				if (cboDbms_.getSelectedIndex() > -1){
					getSelectedDbms();
					enableWidgets();
					refreshLabelTexts();
				}
			}
		});
	}

	
	private Dbms getSelectedDbms(){
		return (Dbms)cboDbms_.getSelectedItem();
	}
	
	private void refreshLabelTexts(){
		lblDatabaseName_.setText(getDbNameText());
	}
	
	/**
	 * Relies on a DBMS being selected. MS Access is treated as a DSN-based connection and every
	 * other DBMS as JDBC; for example, choosing Access hides server, database, user, password,
	 * port, SSL and optional parameters and shows DSN.
	 */
	private void enableWidgets(){
		Dbms workDbms = getSelectedDbms();

		boolean isJdbc = !workDbms.isMsAccess();

		toggelWidgetDisplay(isJdbc);
	}
	
	private void toggelWidgetDisplay(boolean isJdbcConn){
		displayWidgetPair(txtServer_, lblServer_, isJdbcConn);				
		displayWidgetPair(txtDatabaseName_, lblDatabaseName_, isJdbcConn);	
		displayWidgetPair(txtUserName_, lblUserName_, isJdbcConn);
		displayWidgetPair(txpPassWord_, lblPassword_, isJdbcConn);
	    displayWidgetPair(txtPort_, lblPort_, isJdbcConn);
	    displayWidgetPair(chkSsl_, lblSsl_, isJdbcConn);
	    displayWidgetPair(txtOptional_, lblOptional_, isJdbcConn);
	    // DSN is the one pair shown in the opposite case to all the others.
	    displayWidgetPair(txtDsn_, lblDsn_, !isJdbcConn);
	}
	
	/**
	 * Each widget is both disabled and hidden, so a hidden field can't take focus or input.
	 */
	private void displayWidgetPair(JComponent labelComp, JComponent inputComp, boolean display){
		labelComp.setEnabled(display);
		labelComp.setVisible(display);
		inputComp.setEnabled(display);
		inputComp.setVisible(display);
	}
	
	/**
	 * Component names give each widget a stable identifier for lookup by name.
	 */
	private void setNames(){
		setName("JdbcConfigEditPanel");
		cboDbms_.setName("cboDbms");
		txtServer_.setName("txtServer");
		txtDatabaseName_.setName("txtDatabaseName");
		txtUserName_.setName("txtUserName");
		txpPassWord_.setName("txpPassWord");
		txtDriverClassName_.setName("txtDriverClassName");
		txtPort_.setName("txtPort");
		chkSsl_.setName("chkSsl");
		txtOptional_.setName("txtOptional");
		txtDsn_.setName("txtDsn");
	}
	
	@Override
	public ITestResult validateData(){
		ITestResult result;
		
		try{
			syncData();
			result = new DataEntryResult(true);
		}
		catch(Exception e){
			result = new DataEntryResult(false, e.getMessage());
			//Throw out the existing data object - 
			//	it could be in an unclean state if the user calls getDataObject().
			this.config_ = null;
		}
		
		return result;
	}
	
	private void syncData() throws Exception{
		String dbmsName;
		String server, dbName, userName, pwd, driver, dsn, optional;
		int port;
		boolean ssl;
		// Throws first if no DBMS is selected, so nothing is read from the fields in that case.
		Dbms dbms = getDbms();
		
		dbmsName = dbms.getName();
		server = txtServer_.getText();					
		dbName = txtDatabaseName_.getText();
		userName = txtUserName_.getText();
		pwd = new String(txpPassWord_.getPassword());
		// The driver name comes from the DBMS default, not from any text field.
		driver = dbms.getDefaultDriverName();
		dsn = txtDsn_.getText(); 
		optional = txtOptional_.getText();
		port = syncPort();
		ssl = chkSsl_.isSelected();
		
		// A fresh object replaces config_ on every sync, so earlier references handed out by
		// getDataObject keep the old values.
		config_ = new JdbcConfig(dbmsName, server, dbName, dsn, userName, pwd, port, driver);		
		config_.setSSL(ssl);
		config_.setOptionalParams(optional);
		
		// The ignore settings and the validator both need the new config_, so they must come after
		// it is built; the validator runs last so it sees the schema-ignore control too.
		syncIgnoreCtrl();
	    checkInputs();
	}
	
	//=========End Methods==============Begin GetData=============================
	
	public void syncIgnoreCtrl(){
		// Needs config_ to be non-null, which syncData guarantees by building it first.
		ignorePanel.syncData();
		config_.setSchemaIgnoreCtrl(ignorePanel.getSchemaIgnoreCtrl());
	}

	/**
	 * Clears the warning icon and text when validation passes, so a fixed problem stops showing
	 * after the next sync.
	 */
	private void checkInputs(){
		JdbcConfigValidator validator = new JdbcConfigValidator();
		ITestResult result = validator.validate(config_);
		String warnText = "";
		ImageIcon icon = null;
		if (!result.getPassed()){
			warnText = result.getDetail();
			icon = Icons.WARNING;
		}
		lblWarning.setIcon(icon);
		lblWarning.setText(warnText);
	}

	private Dbms getDbms() throws Exception{
		if (cboDbms_.getSelectedIndex() > -1)
			return getSelectedDbms();
		else
			throw new IllegalArgumentException(App.getResource("err.dbms.not.specified"));
	}
	
	/**
	 * When Validator.isStringValid rejects the port text, the field is reset to "0", so both the
	 * returned port and the visible field read 0. Text that passes but isn't an integer makes
	 * parseInt throw, and validateData reports that as a failed result.
	 */
	private int syncPort(){
		String portTextA = txtPort_.getText();
		if (!Validator.isStringValid(portTextA))
			txtPort_.setText("0");
		String portTextB = txtPort_.getText();
		return Integer.parseInt(portTextB);
	}
	
	@Override	
	public ITestCtrl getTestCtrl(){
		// Syncs first so the test uses the current field values; after a failed sync the test
		// control receives a null config.
		this.validateData();
		return new JdbcConfigTestCtrl(config_);
	}

	@Override
	public String getTestTitle(){
		// Doesn't sync, so the title reflects the last synced config, or the constructor's config
		// before any sync.
		return new JdbcConfigTestCtrl(config_).getTitle();
	}
	
	@Override
	public Rectangle getPreferredBounds(){
		return new Rectangle(basicSizeStorable__.getSize());
	}

	@Override
	public Identifiable getDataObject(){
		// Returns null when the sync fails.
		this.validateData();
		return config_;
	}

	@Override
	public void update(UpdateChain chain){
		// Only a chain carrying the Dbms class reloads the combo; other updates are ignored.
		if (chain.hasClassName(Dbms.clazz()))
			loadDbmsCombo();
	}

	@Override
	public String getTitle(){
		StringBuffer sb;
		// A null config_ gives the "add" wording and any other value the "edit" wording, so after
		// a failed sync the title switches to "add".
		if (config_ == null)
			sb = new StringBuffer(ResMgr.getRes("add.label"));
		else
			sb = new StringBuffer(ResMgr.getRes("edit.label"));
		sb.append(" " + App.getRes("display.name.JdbcConfig"));
		return sb.toString();
	}

	@Override
	public String getToolTip(){
		return getTitle();
	}
	
	@Override
	public ImageIcon getIcon(){
		return Icons.CONNECT;
	}
	
	@Override
	public void setSyncOnEdit(boolean sync){
		
	}

	@Override
	public Collector getCollector() {
		return null;
	}	

	@Override
	public Dimension getSize() {
		return basicSizeStorable__.getSize();
	}

	@Override
	public void setSize(Dimension size) {
		basicSizeStorable__.setSize(size);
	}

	private Component getHeaderPanel(){
		return new HeaderPanel("Connection Parameters", HeaderPanel.HD_MED_ID, true);
	}	
}
