/*
 * Swing form that either adds a new schema to a database or edits an existing schema's name and
 * comment. Construction lays out and themes the fields, loads them from the schema (blank when
 * there is none) and registers the panel as an observer of the database. validateData, reached
 * through getSchema, getDataObject or the sync-on-edit listeners, runs syncData. That either
 * renames the existing schema through a rename command and sets its comment, or builds a new
 * Schema after a duplicate check. A null schema_ means add mode everywhere, including the title,
 * and update() can switch the panel into that mode.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SchemaEditPanel extends JPanel implements DataEditor, IObserver, ITitled {
	/**
	 * Owning database: the subject this panel observes, the scope of duplicate-name checks and the
	 * collector returned by getCollector.
	 */
	private Database db_;
	private Schema schema_ =null;
	private String className_= Schema.getClassName();

	private JPanel namePanel_;
	private JLabel lblName_;
	private JTextField txtName_ = new JTextField("");
	private JLabel lblComment_;
	private JTextField txtComment_ = new JTextField("");

	/**
	 * Tracks whether the verifier and action listener are attached; syncData reads it so it can
	 * restore the setting after renaming.
	 */
	private boolean syncOnEdit_=false;
	private boolean startedUpdate_=false;
	
	private ActionListener editSyncActionListener_;
	private InputVerifier verifier_;
	private SwingThemeCtrl themeCtrl_;
	
	/*--------*/
	/* Constructor */
	/*--------*/
	/** 
	 * Schema Edit Panel constructor in EDIT mode.
	 * @param schema - schema to be edited. 
	 */
	public SchemaEditPanel(Schema schema) {
		// buildControls must run before init, because setupGui lays out and themes the labels it
		// creates.
		super();
		buildControls();
		db_ = schema.getDb();
		schema_=schema;
		init();
	}
	
	/** 
	 * Schema Edit Panel constructor in ADD mode. schema_ will be set to null
	 * @param db - Database schema will be added to. 
	 */
	public SchemaEditPanel(Database db) {
		super();
		buildControls();
		db_ = db;
		schema_= null;
		init();
	}
	
	private void init(){

		// The listeners are created last, after the fields are loaded; setSyncOnEdit depends on
		// them, and both constructors finish init before returning.
		db_.addObserver(this);
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		setupGui();
		loadData();
		buildListeners();
	}

	@Override
	public void setSyncOnEdit(boolean sync) {
		syncOnEdit_=sync;
		if (syncOnEdit_) {
			txtName_.setInputVerifier(verifier_);
			txtName_.addActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(verifier_);
			txtComment_.addActionListener(editSyncActionListener_);
		}
		else {
			txtName_.setInputVerifier(null);
			txtName_.removeActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(null);
			txtComment_.removeActionListener(editSyncActionListener_);
		}
	}

	private void buildListeners(){
		editSyncActionListener_ = new EditSyncActionListener(this);
		verifier_ = new DataEditorVerifier(this);
	}
	
	private void setupGui(){
		layoutComponents();
		setCosmetics();
		setNames();
	}
	/*-------------------*/
	/* 	Methods related to Controls */
	/*-------------------*/
	/** build the label controls.
	 * */
	private void buildControls(){
		String div="";
		//labels
		lblName_ = new JLabel(App.getRes("schema.name.label")+ div);
		lblComment_ = new JLabel("Comment" + div);
	}
	
	private void loadData() {
		if (schema_ != null){
			txtName_.setText(schema_.getName());
			txtComment_.setText(schema_.getComment());
		}
		else {
			txtName_.setText("");
			txtComment_.setText("");
		}
	}

	private void layoutComponents(){
		
		namePanel_ = new JPanel();
		buildNamePanel(namePanel_);
		
		int inset = 4;
		this.setBorder( GuiHelper.getEmptyBorder() );
		this.themeCtrl_.process(namePanel_);	
		this.setLayout(new BorderLayout(0,inset));
		this.add(namePanel_,BorderLayout.NORTH);
	}

	private void buildNamePanel(JPanel panel) {
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		int row=0;
		GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);
		GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc, panel, row++);
		
	}

	private void setNames(){
		setName("SchemaEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");
		txtComment_.setName("txtComment");
	}
	
	private void setCosmetics(){
		themeCtrl_.process(this);
		themeCtrl_.process(lblName_);
		themeCtrl_.process(txtName_);
		themeCtrl_.process(lblComment_);
		themeCtrl_.process(txtComment_);
	}
	
	/*---------------------*/
	/* Getter & Setter methods */
	/*---------------------*/
	 /* get Schema that was being edited. Forces validation of data.
	 * @return Schema with values entered by user.
	 */
	public Schema getSchema(){
		// Validation may rename schema_ or replace it, so the returned object matches the fields.
		// On failure the earlier schema_ is returned, which is null in add mode.
		validateData();
		return schema_;		
	}
	
	@Override
	public Identifiable getDataObject() {
		return this.getSchema();
	}
	
	/*--------*/
	/* Overrides */
	/*--------*/
	public Rectangle getPreferredBounds(){
		return new Rectangle(500,50,360,185);
	}
	
	/**
	 * Both fields are read once at the start. The name rules are checked before either branch, so
	 * an invalid name throws before anything changes.
	 */
	private void syncData() throws Exception{
		String newName = txtName_.getText();
		String newComment = txtComment_.getText();
		
		boolean syncOnEditWasOn = syncOnEdit_;
		
		ITestResult result= Schema.checkName(newName);
		if (!result.getPassed())
			throw new Exception(	result.getDetail());		
		if (schema_!=null){
			if (syncOnEdit_)
				setSyncOnEdit(false);
			
			String oldNm = schema_.getName();
			String oldCmm = schema_.getComment();
			// A case-only change, such as "Sales" to "SALES", skips the database duplicate check
			// and counts as passed.
			if (!oldNm.equals(newName)){
				result = oldNm.equalsIgnoreCase(newName) ? 
						new DataEntryResult(true)   :
						db_.checkDuplicateName(Schema.getClassName(),newName);
				if (result.getPassed()){
					
					SqlReservedWordGui.instance().warnIfReserved(newName);
					setBusyCursor();
					// The rename runs as a command on the shared command chain, using the
					// database's rename manager, with the busy cursor shown around it.
					RenameIdf cmdRnm= new RenameIdf(db_,schema_,oldNm,newName, CommandChainMgr.getCmdChain());
					cmdRnm.setRenameMgr(db_.getRenameMgr());
					cmdRnm.actionPerformed(new ActionEvent(this,0,""));
					setDefaultCursor();
				}
				else{
					// A rejected name is reported in a dialog and the field reverts to the old
					// name. Nothing is thrown, so validateData still reports success.
					GuiMessageHelper.showInputErrMsg(null,result);
					txtName_.setText(oldNm);
				}
			}
			if (syncOnEditWasOn)
				setSyncOnEdit(true);
	
			// The comment is set directly on the schema, not through a command, after sync has
			// been restored.
			if (!oldCmm.equals(newComment)){
				setBusyCursor();
				
				schema_.setComment(newComment);
				
				// Pauses 50 ms before restoring the cursor. An exception from creating the Robot
				// reaches validateData after the comment is already set.
				Robot robot = new Robot();
				robot.delay(50);
				setDefaultCursor();
			}
		}
		else {// schema == null. New Schema
			// In add mode the new schema is stored only after checkDupName passes, so a duplicate
			// leaves schema_ unchanged. After a success schema_ is non-null, and later calls take
			// the edit branch.
			Schema newSchema = new Schema(newName);
			newSchema.setComment(newComment);
			checkDupName(newSchema);
			schema_=newSchema;
		}
		
	}

	private void checkDupName(Schema newSchema) throws Exception {
		String newNm = newSchema.getName();
		// With no current schema the old name is "", so any non-empty name is checked against the
		// database.
		String oldNm=(schema_ != null) ? schema_.getName() : "";

		if (!newNm.equalsIgnoreCase(oldNm)){
			ITestResult dupResult = db_.checkDuplicateName(newSchema.getMapName(),newSchema.getName());
		    
			if (!dupResult.getPassed())
		    	throw new Exception(dupResult.getDetail());
		}
	}
	
	@Override
	public ITestResult validateData() {
		// Exceptions from syncData become a failed result that carries the message. In edit mode
		// the fields are reloaded, discarding the rejected text; in add mode the typed text stays.
		ITestResult result = null;
		try{
			syncData();
			result = new DataEntryResult(true);
		}
		catch (Exception e){
			result = new DataEntryResult(false,e.getMessage());
			if (schema_!=null)
				loadData();
		}
		return result;
	}
	
	private void setBusyCursor(){
		GuiHelper.setBusyCursor(this);
		GuiHelper.setBusyCursor(namePanel_);
		GuiHelper.setBusyCursor(txtName_);
		GuiHelper.setBusyCursor(txtComment_);
		GuiHelper.setBusyCursor(lblName_);
		GuiHelper.setBusyCursor(lblComment_);
	}
	private void setDefaultCursor(){
		GuiHelper.setDefaultCursor(this);
		GuiHelper.setDefaultCursor(namePanel_);
		GuiHelper.setDefaultCursor(txtName_);
		GuiHelper.setDefaultCursor(txtComment_);
		GuiHelper.setDefaultCursor(lblName_);
		GuiHelper.setDefaultCursor(lblComment_);
	}	
	
	@Override
	public void update(UpdateChain chain) {
		if (!startedUpdate_)
			if (chain.hasClassName(className_) && schema_!= null){
				// The schema is re-fetched by name from the database. If the name is gone it
				// becomes null, which puts the panel into add mode with blank fields.
				if (db_.getKeys(className_).contains(schema_.getName()))
					schema_= (Schema) db_.get(className_, schema_.getName());
				else 
					schema_= null;				
				loadData();
			}
		startedUpdate_=false;
	}
	
	@Override
	public String getTitle() {
		// The title is the add or edit label, chosen by whether schema_ is null, followed by the
		// schema label.
		StringBuffer sb = (schema_ == null) ? 
			new StringBuffer(ResMgr.getRes("add.label")):
			new StringBuffer(ResMgr.getRes("edit.label"));
		
		sb.append(" " + App.getRes("schema.label"));
		return sb.toString();
	}
	
	public String getToolTip(){
		return getTitle();
	}
	
	public ImageIcon getIcon(){
		return Icons.SCHEMA;
	}
	
	@Override
	public Collector getCollector() {
		return this.db_;
	}
	
}
