/*
 * Edits a custom type's name and notes, either for an existing type or for a new one in a given
 * schema. Construction registers the panel as a schema observer, builds the layout, fills the
 * fields from the type (blank when there is none), and creates the verifier and Update listener.
 * syncData builds a fresh CustomType from the fields through CustomTypeIdCtrl. In sync-on-edit
 * mode a changed type replaces the old one through an update command on the shared command chain;
 * otherwise the new object is just kept. Callers read the result through getCustomType or
 * getDataObject, which validate first.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.dbwrench.jdbc.CustomTypeIdCtrl;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class CustomTypePanel extends JPanel
			           implements DataEditor, ITitled, IObserver {

	private Schema schema_;
	private CustomType type_;
	
	
	private JLabel lblName_ = new JLabel("Name");
	private JTextField txtName_ = new JTextField("");
	
	private JLabel lblNotes_ = new JLabel("Notes");
	private JTextArea txtNotes_ = new JTextArea();
	
	
	private JButton btnUpdate_ = GuiHelper.getUpdateBtn();
	
	/**
	 * When true, edits are pushed to the schema through UpdateInCollector, and the notes verifier
	 * and Update button are active.
	 */
	private boolean syncOnEdit_ = false;
	private boolean startedUpdate_ = false;
	
	private InputVerifier verifier_;
	
	private ActionListener lisUpdate_;
	
	private boolean showBtnPanel_ = false;
	
	
	/**
	 * Edits an existing type, with the schema taken from the type itself; the type must not be
	 * null here.
	 */
	public CustomTypePanel(CustomType type, boolean showBtnPanel)
	{
		super();
		
		set(type, type.getSchema(), showBtnPanel);
	}
	
	
	/**
	 * Adds a new type to the schema, so the fields start blank and the button panel is left out.
	 */
	public CustomTypePanel(Schema schema)
	{
		super();
		
		set(null, schema, false);
	}
	
	
	private void set(CustomType type, Schema schema, boolean showBtnPanel)
	{
		schema_ = schema;
		type_ = type;
		showBtnPanel_ = showBtnPanel;
		
		init();
	}
	
	
	/**
	 * Observer registration comes first and listener creation last, so setSyncOnEdit can only find
	 * a verifier once construction has finished.
	 */
	private void init() 
	{

		schema_.addObserver(this);

		setupGui();

		loadData();

		buildListeners();
	}
	
	
	/**
	 * Switching on attaches the DataEditorVerifier to the notes area and shows Update; switching
	 * off removes both, leaving changes to be collected only by validateData.
	 */
	@Override
	public void setSyncOnEdit(boolean sync) 
	{

		syncOnEdit_ = sync;

		if (syncOnEdit_) 
		{
			txtNotes_.setInputVerifier(verifier_);
			btnUpdate_.setVisible(true);
		} 
		else 
		{
			txtNotes_.setInputVerifier(null);
			btnUpdate_.setVisible(false);
		}
	}
	
	
	private void buildListeners() 
	{

		verifier_ = new DataEditorVerifier(this);

		lisUpdate_ = new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				syncData();
				txtName_.requestFocus();
			}
		};

		addListeners();
	}
	
	
	private void addListeners() 
	{
		btnUpdate_.addActionListener(lisUpdate_);
	}

	
	
	private void setupGui()
	{

		layoutComponents();

		setCosmetics();

		addListeners();
	}
	
	
	private void setCosmetics()
	{									
					
		txtNotes_.setRows(5);
		txtNotes_.setFont(lblNotes_.getFont());
				
	}
	
	private void layoutComponents()
	{
		
		// The fields sit at the top, and the Update button row is added below only when the panel
		// was built with showBtnPanel.
		setLayout(new BorderLayout(0, 4));
		add(getTextPanel(), BorderLayout.NORTH);
		
		if(showBtnPanel_)
		{
			add(getButtonPanel(), BorderLayout.SOUTH);
		}
	     
		
		
	}                  
	    
	
	
	private JPanel getTextPanel() 
	{

		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);

		int row = 0;
		// Name takes the first grid row through the helper, and row then points at the notes row.
		GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);		
		
		int col = 0;
		int width = 1;
		GuiHelper.buildGridBagConstraints(gbc, col, row, width, 1, 10, 0);
		// The notes label keeps its natural size and stays at the top-left, so it lines up with
		// the first line of the multi-line area beside it.
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(lblNotes_, gbc);
		
		col = 1;
		GuiHelper.buildGridBagConstraints(gbc, col, row++, width, 1, 90, 0);
		// The notes scroll pane fills its cell both ways, so the text area grows with the panel.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		JScrollPane scrollPane = new JScrollPane(txtNotes_);
		panel.add(scrollPane, gbc);

		return panel;
	}
	
	private JPanel getButtonPanel() 
	{

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(Box.createGlue());
		panel.add(btnUpdate_);

		return panel;
	}
	
	
	@Override
	public ITestResult validateData() 
	{

		// When the sync result fails, the fields are reloaded from the current type, dropping the
		// rejected edits.
		ITestResult result = syncData();

		if (!result.getPassed()) {
			loadData();
		}

		return result;
	}
	
	
	private void loadData() 
	{

		if (type_ != null) 
		{
			txtName_.setText(type_.getName());
			txtNotes_.setText(type_.getNotes());
		
		} 
		else 
		{
			txtName_.setText("");
			txtNotes_.setText("");
		}
	}
	
	
	/**
	 * Builds a candidate type from the current field values for the schema's database. In sync
	 * mode with an existing type, an update is issued only when the candidate differs by equals,
	 * and type_ is switched before UpdateInCollector runs with the old and new objects. A new type
	 * in sync mode is not stored here. Outside sync mode type_ is simply replaced.
	 */
	private ITestResult syncData() 
	{

		ITestResult result = new DataEntryResult(true);
		
		String newNm = txtName_.getText();
		String newText = txtNotes_.getText();
		Database db = schema_.getDb();
		
		CustomTypeIdCtrl ctrl = CustomTypeIdCtrl.instance();
		CustomType newType = ctrl.createCustomType(db, newNm, newText);
		
		if (syncOnEdit_) 
		{

			if (type_ != null) 
			{
				startedUpdate_ = true;
				if(!newType.equals(type_))
				{
					CustomType oldType = type_;
					type_ = newType;
					UpdateInCollector.doUpdate(schema_, oldType, type_, CommandChainMgr.getCmdChain(), null);				
				}
			}
		} 
		else 
		{
			type_ = newType;
		}

		startedUpdate_ = false;

		return result;
	}
	

	/**
	 * Has a side effect: it validates first, so the returned type reflects the current field
	 * contents.
	 */
	public CustomType getCustomType() 
	{
		validateData();
		return type_;
	}
	
	@Override
	public Identifiable getDataObject()
	{
		 return getCustomType(); 
	}

	@Override
	public Collector getCollector()
	{
		return schema_;
	}

	@Override
	public String getTitle()
	{
		// The prefix depends on whether a type is loaded, so the title changes from the add form
		// to the edit form once type_ is set.
		String prefix = StrHelper.getAddOrEditText(type_);					 
		return prefix + "CustomType";
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		return new Rectangle(500, 50, 375, 275);
	}

	@Override
	public String getToolTip()
	{
		return getTitle();
	}
	

	@Override
	public ImageIcon getIcon()
	{
		return Icons.CUSTOM_TYPE;
	}

	@Override
	public void update(UpdateChain chain)
	{
	}
	
	
}
