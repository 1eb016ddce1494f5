/*
 * Swing form that adds a sequence to a schema or edits an existing sequence's name, comment and
 * increment. Construction themes and lays out the fields, loads them from the sequence (with
 * defaults when there is none) and registers the panel as an observer of the schema. Each
 * validation builds a fresh Sequence from the fields and checks its values and duplicates within
 * the schema. When sync-on-edit is on for a sequence already in the schema, it replaces the old
 * one there through an update command. startedUpdate_ lets update() skip the notification this
 * panel causes; otherwise update() reloads from the schema.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.coregui.text.IntegerOnlyDoc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class SequenceEditPanel extends JPanel implements DataEditor, IObserver, ITitled {
	/**
	 * Owning schema: the observed subject, the scope for duplicate checks and the collector
	 * returned by getCollector.
	 */
	private Schema schema_;
	private Sequence sequence_;
	private String className_=Sequence.getClassName();

	private JLabel lblName_;
	private JTextField txtName_ = new JTextField("");
	private JLabel lblComment_;
	private JTextField txtComment_ = new JTextField("");
	private JLabel lblIncrement_;
	/**
	 * Four-column field; setCosmetics installs an integer-only document on it.
	 */
	private JTextField txtIncrement_ = new JTextField(4);

	private boolean syncOnEdit_=false;
	/**
	 * Set just before this panel updates the schema itself, so update() skips the resulting
	 * notification. update() clears it on every call.
	 */
	private boolean startedUpdate_=false;
	/**
	 * True when sequence_ is stored in schema_. The editing constructor sets it and update()
	 * recomputes it; it decides whether syncData writes back to the schema.
	 */
	private boolean inSchema_=false;
	
	private ActionListener editSyncActionListener_;
	private InputVerifier verifier_;	
	private SwingThemeCtrl themeCtrl_;
	
	/*--------*/
	/* Constructor */
	/*--------*/
	public SequenceEditPanel(Sequence sequence) {
		super();
		buildControls();
		sequence_ = sequence;
		inSchema_ = true;
		schema_= sequence.getSchema();
		init();
	}
	public SequenceEditPanel(Schema schema) {
		super();
		buildControls();
		sequence_ = null;
		schema_= schema;
		init();
	}
	
	
	
	private void init(){

		schema_.addObserver(this);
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
			txtIncrement_.setInputVerifier(verifier_);
			txtIncrement_.addActionListener(editSyncActionListener_);
		}
		else {
			txtName_.setInputVerifier(null);
			txtName_.removeActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(null);
			txtComment_.removeActionListener(editSyncActionListener_);
			txtIncrement_.setInputVerifier(null);
			txtIncrement_.removeActionListener(editSyncActionListener_);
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
		addListeners();
	}
	
	/*-------------------*/
	/* 	Methods related to Controls */
	/*-------------------*/
	/** build the label controls.
	 * */
	private void buildControls(){
		String div="";
		//labels
		lblName_ = new JLabel(App.getRes("sequence.name.label")+ div);
		lblIncrement_ = new JLabel("Increment" + div);
		lblComment_ = new JLabel("Comment" + div);
	}
	
	private void loadData() {
		if (sequence_ != null){
			txtName_.setText(sequence_.getName());
			txtComment_.setText(sequence_.getComment());
			txtIncrement_.setText(Integer.toString(sequence_.getIncrement()));
		}
		else {
			txtName_.setText("");
			txtComment_.setText("");
			// In add mode the increment defaults to 1, so validation does not fail on an empty
			// number.
			txtIncrement_.setText("1");
		}
	}

	private void layoutComponents(){
		
		JPanel namePanel = new JPanel();
		new JPanel();
		buildNamePanel(namePanel);
		
		int inset = 4;
		this.setBorder( GuiHelper.getEmptyBorder() );

		this.themeCtrl_.process(namePanel);	
		this.setLayout(new BorderLayout(0,inset));
		this.add(namePanel,BorderLayout.NORTH);
	}

	private void buildNamePanel(JPanel panel) {
		
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		int row=0;
		GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);
		GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc, panel, row++);
		GuiHelper.addGridbagPairFixed(lblIncrement_,txtIncrement_,gbc, panel, row++);
	}
	private void setNames(){
		setName("SequenceEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");
		txtComment_.setName("txtComment");
		lblIncrement_.setName("lblIncrement");
		txtIncrement_.setName("txtIncrement");
	}
	
	private void setCosmetics(){
		txtIncrement_.setDocument(new IntegerOnlyDoc());
		themeCtrl_.process(this);
		themeCtrl_.process(lblName_);
		themeCtrl_.process(txtName_);
		themeCtrl_.process(lblComment_);
		themeCtrl_.process(txtComment_);
		themeCtrl_.process(txtIncrement_);
	}
	
	private void addListeners(){
		addListenersGetFocus();
	}
	
	private void addListenersGetFocus(){
	}

	/*---------------------*/
	/* Getter & Setter methods */
	/*---------------------*/
	 /* get Sequence that was being edited. Forces validation of data.
	 * @return Sequence with values entered by user.
	 */
	
	public Sequence getSequence(){
		// On success this returns a new Sequence built from the fields. On failure it returns the
		// previous sequence_, which is null in add mode.
		validateData();
		return sequence_;		
	}
	@Override
	public Identifiable getDataObject() {
		return this.getSequence();
	}

	/*--------*/
	/* Overrides */
	/*--------*/
	@Override
	public Rectangle getPreferredBounds(){
		return new Rectangle(500,50,350,210);
	}
	
	private void syncData() throws Exception{

		String name = txtName_.getText();
		String comment= txtComment_.getText();
		// An empty increment field makes parseInt throw NumberFormatException, which validateData
		// turns into a failed result.
		int increment= Integer.parseInt(txtIncrement_.getText());

		ITestResult result = Sequence.checkValues(name, increment);
		
		if (!result.getPassed())
			throw new Exception(	result.getDetail());
		
		
		// A new object is built on every call instead of changing sequence_. verifyNoDups gets
		// both the current and the new sequence, and any exception it throws leaves sequence_
		// unchanged.
		Sequence newSequence = new Sequence(name,increment,comment);
		BasicCollector.verifyNoDups(schema_, sequence_, newSequence);
		
		// Only an existing sequence with sync-on-edit on is written back to the schema. In the
		// other cases the new object just replaces sequence_ and reaches callers through
		// getSequence.
		if (syncOnEdit_  &&  inSchema_){
			// The flag is raised before doUpdate, so the notification from this change is ignored
			// by update().
			startedUpdate_ = true;
			Sequence oldSeq = sequence_;
			sequence_= newSequence;
			
			UpdateInCollector.doUpdate(schema_, oldSeq, sequence_,App.getCommandChain(),null);
		}
		sequence_= newSequence;
	}
	
	@Override
	public ITestResult validateData() {
		ITestResult result = null;
		try{
			syncData();
			result = new DataEntryResult(true);
		}
		catch (Exception e){
			// In edit mode a failure reloads the fields from sequence_, discarding the rejected
			// input; in add mode the typed text stays.
			result = new DataEntryResult(false,e.getMessage());
			if (sequence_ != null)
				loadData();
		}
		return result;
	}
	
	@Override
	public void update(UpdateChain chain) {
		if (!startedUpdate_)
			if (chain.hasClassName(className_) && sequence_!= null){
				// The sequence is re-fetched by name from the schema, or set to null if it is
				// gone. In that case inSchema_ becomes false and the fields reset to add-mode
				// defaults.
				if (schema_.getKeys(className_).contains(sequence_.getName()))
					sequence_= (Sequence) schema_.get(className_, sequence_.getName());
				else 
					sequence_= null;				
				inSchema_ = sequence_ != null;
				loadData();
			}
		startedUpdate_=false;
	}
	
	@Override
	public String getTitle() {
		// The title is the add or edit label, chosen by whether sequence_ is null, followed by the
		// sequence label.
		StringBuffer sb = (sequence_ == null) ? 
			new StringBuffer(ResMgr.getRes("add.label")):
			new StringBuffer(ResMgr.getRes("edit.label"));
		
		sb.append(" " + App.getRes("sequence.label"));
		return sb.toString();
	}
	
	public String getToolTip(){
		return getTitle();
	}
	
	public ImageIcon getIcon(){
		return Icons.SEQUENCE;
	}
	
	@Override
	public Collector getCollector() {
		return this.schema_;
	}
	
}
