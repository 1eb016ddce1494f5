/*
 * A Swing form for adding or editing one column of a table. The constructor copies the given
 * column, or option-driven defaults when it is null, into the fields. validateData runs syncData,
 * which builds a fresh Column from the fields, rejects an empty name and duplicates in the table,
 * and works out a primary-key sub-command from the PK checkbox. In sync-on-edit mode, with an
 * existing column, it applies the change to the table through an UpdateInCollector command;
 * otherwise the caller fetches the sub-command and the built column. The panel also watches the
 * table and reloads when columns change elsewhere.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.IMultipleAddPanel;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.command.prompt.IHasPromptSubCmds;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.item.column.IsArrayPanel;
import com.seltatro.dbwrenchgui.panel.subpanel.DataTypePanel;
import com.seltatro.dbwrenchgui.panel.subpanel.IDataTypeChangeListener;
import com.seltatro.dbwrenchgui.panel.support.ColumnEditPanelPK_Support;
import com.seltatro.util.FileHelper;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class ColumnEditPanel extends JPanel implements DataEditor, IObserver, ISizeStorable, IFocusable,
		ITitled, IMultipleAddPanel, IHasPromptSubCmds, IDataTypeChangeListener {
	/**
	 * Column being edited, or null when adding; syncData compares its name with the new one and
	 * update swaps it for the table's current object.
	 */
	private Column origColumn_;
	/**
	 * Column built by the last syncData that got past validateName; getColumn returns it.
	 */
	private Column newColumn_ = null;
	private final Table table_;
	private DataTypePanel dataTypePanel;
	private final IsArrayPanel isArrayPanel = new IsArrayPanel(false);
	private final String className_;
	
	private JLabel lblName_;
	private final JTextField txtName_ = new JTextField("");

	private JLabel lblDefault_;
	private final JTextField txtDefault_ = new JTextField("");

	private JLabel lblComment_;
	private final JTextArea txtComment_ = new JTextArea();

	private JLabel lblEnum_;
	private final JTextField txtEnum_ = new JTextField("");
	
	private JCheckBox chkNullable_;

	private JCheckBox chkAutoNumber_;

	private JCheckBox chkPK;

	private JCheckBox chkUnique_;
	
	/**
	 * Static, so every instance of this panel reads and writes one stored size.
	 */
	private static final ISizeStorable BASIC_SIZE_STORABLE = new BasicSizeStorable(new Dimension(425, 575));
	
	/**
	 * True only while syncData pushes this panel's own change into the table, so update ignores
	 * notifications raised in that window.
	 */
	private boolean startedUpdate_ = false;
	/**
	 * When true, edits are pushed straight into the table as the verifier or action listeners
	 * fire; when false the panel only builds the column.
	 */
	private boolean syncOnEdit_ = false;
	private InputVerifier verifier_;
	private ActionListener editSyncActionListener_;
	
	private final SwingThemeCtrl themeCtrl_;
	/**
	 * Primary-key sub-command from the last sync, handed to the collector update or to callers
	 * through getAddSubCmd and getUpdateSubCmd.
	 */
	private Command updatePK_SubCmd = null;
	
	/**
	 * Set by selectAllName; the name field's focus listener then selects its whole text.
	 */
	private boolean selectAllName;

	private final DbUser user;
	private final IOptionMgr dbExplorerOptionMgr;

	public ColumnEditPanel(Column column, Table table) {
		table_ = table;
		origColumn_ = column;
		className_ = Column.getClassName();
		themeCtrl_ = App.getThemeCtrl();
		
		// Registers for table notifications so update can reload this form when columns change.
		table_.addObserver(this);
		
		this.user = App.getUser();
		this.dbExplorerOptionMgr = this.user.getOptionMgr("db.explorer.option.mgr");
		// buildListeners runs after setupGui, so verifier_ and editSyncActionListener_ stay null
		// until construction ends; setSyncOnEdit must be called only afterwards.
		setupGui();
		buildListeners();
	}

	@Override
	public void transferFocus() {
		txtName_.requestFocus();
	}
	
	/**
	 * Controls must exist before naming and layout; loadData comes before updateDisplay so the
	 * data type refresh and the ENUM field state reflect the loaded column.
	 */
	private void setupGui() {
		initComponents();
		buildControls();
		setNames();
		layoutComponents();
		
		loadData();
		setCosmetics();
		updateDisplay();
	}
	
	private void buildControls() {
		final String div = "";

		lblName_ = new JLabel(FileHelper.getResource("name.label") + div);
		lblDefault_ = new JLabel(FileHelper.getResource("default.label") + "    " + div);
		lblComment_ = new JLabel(ResMgr.getRes("comment") + div);
		lblEnum_ = new JLabel("ENUM/SET Values" + div);

		chkNullable_ = new JCheckBox(App.getResource("nullable.label"));
		chkPK = new JCheckBox("Primary Key");
		chkAutoNumber_ = new JCheckBox(App.getResource("auto.number.label"));
		chkUnique_ = new JCheckBox("Unique");
		
		// The data type panel reads the original column itself and reports type changes back
		// through notifyDataTypeChanged.
		dataTypePanel = new DataTypePanel(origColumn_);
		dataTypePanel.setDataTypeChangeListener(this);
	}
	
	private void setNames() {
		setName("ColumnEditPanel");
		lblName_.setName("lblName_");
		txtName_.setName("txtName_");
		txtDefault_.setName("txtDefault_");
		txtComment_.setName("txtComment_");
		
		txtEnum_.setName("txtEnum");
		
		chkNullable_.setName("chkNullable_");
		chkAutoNumber_.setName("chkAutoNumber_");
		chkUnique_.setName("chkUnique");
	}
	
	/**
	 * Replaces the null layout set by initComponents with a BorderLayout holding the tab pane.
	 */
	private void layoutComponents() {
		
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.RIGHT);
		tabPane.addTab("General", getGeneralPanel());
		JPanel dbmsSpecificPanel = getDbmsSpecificPanel();
		tabPane.addTab("DBMS Specific", dbmsSpecificPanel);

		this.setLayout(new BorderLayout());
		this.add(tabPane, BorderLayout.CENTER);

		GuiHelper.addEmptyBorder(this);
	}
	
    private JPanel getGeneralPanel() {
        JPanel panel = new JPanel();
        GuiHelper.addEmptyBorder(panel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getNamingPanel());
        panel.add(dataTypePanel);
        panel.add(getDetailsPanel());
        panel.add(Box.createVerticalGlue());
        return panel;
    }

    private JPanel getDbmsSpecificPanel() {
        final int strut = 16;
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(getVenderPanel());
        panel.add(Box.createVerticalStrut(strut));
        panel.add(isArrayPanel);
        panel.add(Box.createVerticalStrut(350));
        
        GuiHelper.addEmptyBorder(panel);
        return panel;
    }
    
    private JPanel getNamingPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);

        int row = 0;
        GuiHelper.addGridbagPair(lblName_, txtName_, gbc, panel, row++);
        GuiHelper.addTitledEmptyBorder(panel, "Naming");
        return panel;
    }
    
    /**
     * Three rows: the checkbox grid under an empty label, the default value, and the comment area.
     */
    private JPanel getDetailsPanel() {
        JPanel panel = new JPanel();
        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        panel.setLayout(gbl);

        int row = 0;
        GuiHelper.addGridbagPair(new JLabel(), getNullablePanel(), gbc, panel, row++);
        GuiHelper.addGridbagPair(lblDefault_, txtDefault_, gbc, panel, row++);

        // Comment label takes weight 10 and the scrolling text area weight 90, so the area gets
        // most of the width; row is advanced only after the second cell.
        GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0.0);
        gbc.fill = GridBagConstraints.NONE;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(lblComment_, gbc);

        GuiHelper.buildGridBagConstraints(gbc, 1, row++, 1, 1, 90, 0.0);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        panel.add(new JScrollPane(txtComment_), gbc);

        GuiHelper.addTitledEmptyBorder(panel, "Details");
        return panel;
    }

    /**
     * 2x2 grid: nullable and auto number on the first row, primary key and unique on the second.
     */
    private JPanel getNullablePanel() {
        JPanel panel = new JPanel(new GridLayout(2, 2));
        panel.add(chkNullable_);
        panel.add(chkAutoNumber_);
        panel.add(chkPK);
        panel.add(chkUnique_);
        return panel;
    }
    
    private JPanel getVenderPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));
        panel.add(lblEnum_);
        panel.add(Box.createHorizontalStrut(4));
        panel.add(txtEnum_);
        GuiHelper.addTitledEmptyBorder(panel, "MySQL ENUM Types");
        return panel;
    }

    private void updateDisplay() {
		dataTypePanel.refresh();
        refreshTxtEnum();
    }

	
	/**
	 * Enables the ENUM/SET field only for the data types that take value lists; when the type does
	 * not use them the text is cleared, so a stale list never reaches syncData.
	 */
	public void refreshTxtEnum() {
		boolean used = getEnumUsed();
		txtEnum_.setEnabled(used);
		lblEnum_.setEnabled(used);
		if(!used) {
			txtEnum_.setText("");
		}
	}
	
	private boolean getEnumUsed() {
		IDataType dataType = getSelectedDataType();
		boolean used = false;
		if (dataType != null) {
			int typeId = dataType.getId();
			// data type ids that take a list of ENUM/SET values
			used = typeId == 706 || typeId == 740;
		}
        return used;
    }
	
    private IDataType getSelectedDataType() {
        return dataTypePanel.getDataType();
    }

	/**
	 * Verifier and listeners call back into this panel, so turning sync on makes focus changes and
	 * actions push edits to the table; turning it off detaches them again.
	 */
	@Override
	public void setSyncOnEdit(boolean sync) {
		syncOnEdit_ = sync;
		if (syncOnEdit_) {
			txtName_.setInputVerifier(verifier_);
			txtDefault_.setInputVerifier(verifier_);
			txtComment_.setInputVerifier(verifier_);
			txtEnum_.setInputVerifier(verifier_);
			
			txtName_.addActionListener(editSyncActionListener_);
			txtDefault_.addActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(verifier_);
			chkNullable_.addActionListener(editSyncActionListener_);
			chkAutoNumber_.addActionListener(editSyncActionListener_);
			chkPK.addActionListener(editSyncActionListener_);
			chkUnique_.addActionListener(editSyncActionListener_);
		} else {
			txtName_.setInputVerifier(null);
			txtDefault_.setInputVerifier(null);
			txtComment_.setInputVerifier(null);
			txtEnum_.setInputVerifier(null);
			
			txtName_.removeActionListener(editSyncActionListener_);
			txtDefault_.removeActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(null);
			chkNullable_.removeActionListener(editSyncActionListener_);
			chkPK.removeActionListener(editSyncActionListener_);
			chkUnique_.removeActionListener(editSyncActionListener_);
			chkAutoNumber_.removeActionListener(editSyncActionListener_);
		}
	}
		
	private void buildListeners() {
		editSyncActionListener_ = new EditSyncActionListener(this);
		verifier_ = new DataEditorVerifier(this);
		
		// Selecting all on focus lets the user overwrite the name by typing, once selectAllName
		// has been called.
		txtName_.addFocusListener(new FocusListener(){
			@Override
			public void focusGained(FocusEvent e) {
				if (selectAllName) {
					txtName_.selectAll();
				}
			}

			@Override
			public void focusLost(FocusEvent e) {}});
	}
	
	/**
	 * With no original column the fields fall back to reset defaults instead of the column's
	 * values.
	 */
	private void loadData() {
		if(origColumn_ != null) {
			txtName_.setText(origColumn_.getName());
			txtDefault_.setText(origColumn_.getDefault());
			txtComment_.setText(origColumn_.getComment());
			txtEnum_.setText(origColumn_.getEnumCsv());
			
			chkNullable_.setSelected(origColumn_.getIsNullable());
			chkAutoNumber_.setSelected(origColumn_.getAutoNumber());
			// The PK flag is not read from the column but from the table's primary key.
			loadPkData();
			dataTypePanel.loadData();
			chkUnique_.setSelected(origColumn_.getUnique());
			isArrayPanel.setIsArray(origColumn_.getIsArray());
		} else {
			reset();
		}
	}

	/**
	 * Membership is tested by column name, so a table with no primary key leaves the box
	 * unchecked.
	 */
	private void loadPkData() {
		boolean isInPk = false;
		PrimaryKey pk = table_.getPrimaryKey();
		if (pk != null) {
			isInPk = pk.containsColumnName(origColumn_.getName());
		}
		chkPK.setSelected(isInPk);
	}

	private void reset() {		
		txtName_.setText("");
		txtDefault_.setText("");
		txtComment_.setText("");
		txtEnum_.setText("");
		
		// New columns start nullable or not according to the explorer option, not a fixed default.
		boolean nullableDefault = dbExplorerOptionMgr.getBoolValue("db.explorer.default.columns.to.null");
		chkNullable_.setSelected(nullableDefault);
		chkAutoNumber_.setSelected(false);
		chkPK.setSelected(false);

		chkUnique_.setSelected(false);
		isArrayPanel.setIsArray(false);
	}
	
	private void setCosmetics() {			
		txtComment_.setRows(4);
		txtComment_.setLineWrap(true);
		txtComment_.setWrapStyleWord(true);			
				
		chkNullable_.setMnemonic(KeyEvent.VK_N);
		chkAutoNumber_.setMnemonic(KeyEvent.VK_U);
		chkPK.setMnemonic(KeyEvent.VK_P);
		chkUnique_.setMnemonic(KeyEvent.VK_Q);
		
		themeCtrl_.process(this);
		themeCtrl_.process(txtName_);
		themeCtrl_.process(txtDefault_);
		themeCtrl_.process(txtComment_);
		themeCtrl_.process(chkNullable_);
		themeCtrl_.process(chkUnique_);
		themeCtrl_.process(chkAutoNumber_);
		themeCtrl_.process(chkPK);
		themeCtrl_.process(lblName_);
		themeCtrl_.process(lblDefault_);
		
		if (selectAllName) {
			txtName_.selectAll();
		}
	}
	
	/**
	 * Only an empty name is rejected here; reserved words merely trigger a warning in syncData.
	 */
	private void validateName() throws IllegalArgumentException {
		if(txtName_.getText().length() == 0) {
			throw new IllegalArgumentException(Column.getMsgInvalidName());
		}
	}

	/**
	 * Any exception from syncData, including a null data type or a duplicate name, becomes a
	 * failed result carrying its message.
	 */
	@Override
	public ITestResult validateData() {
		ITestResult result;
		try {
			syncData();
			result = new DataEntryResult(true);
		} catch (Exception e) {
			result = new DataEntryResult(false, e.getMessage());
			
			// if there was a problem, reset data to the last saved
			if(origColumn_ != null) {
				loadData();
			}
		}

		return result;
	}

	// ---------------------------------------------------------------------
	//  -------------- Privates ---------------------------------------
	// ---------------------------------------------------------------------

	private void syncData() throws Exception {
		// Order matters: validation and the duplicate check run before anything touches the table,
		// so a failure leaves the table unchanged.
		validateName();

		String name = txtName_.getText();
		// A new column is compared against an empty name, so any non-empty name counts as changed
		// and is checked for reserved words.
		String oldName = origColumn_ != null ? origColumn_.getName() : "";
		
		if (!oldName.equals(name)) {
			// Sync is switched off while the reserved-word warning runs, so the verifier and
			// action listeners cannot start another sync meanwhile; the previous mode is then
			// restored.
			boolean oldSyncValue = syncOnEdit_;
			setSyncOnEdit(false);
			SqlReservedWordGui.instance().warnIfReserved(name);
			setSyncOnEdit(oldSyncValue);
		}
		
		IDataType dataType = getSelectedDataType();
		// A null data type throws here, and validateData reports it as a failed result.
		int dataTypeID = dataType.getId();
		
		Integer length = dataTypePanel.getLength();
		Integer scale = dataTypePanel.getScale();
		
		boolean nullable = chkNullable_.isSelected();
		boolean unique = chkUnique_.isSelected();
		boolean isArray = isArrayPanel.getIsArray();
		boolean autoNumber = chkAutoNumber_.isSelected();
		boolean signed = dataTypePanel.getSigned();
		
		String defaultStr = txtDefault_.getText();
		String commentStr = txtComment_.getText();
		String enumStr = txtEnum_.getText();
		
		// Argument order follows the Column constructor: length comes before nullable, and scale
		// comes after the default value.
		newColumn_ = new Column(name,
			dataTypeID, 
			length, 
			nullable, 
			autoNumber, 
			defaultStr, 
			scale,
			commentStr,
			signed, 
			enumStr);

		newColumn_.setUnique(unique);
		newColumn_.setIsArray(isArray);
		
		// Passes the original column as well, presumably so the column under edit is not counted
		// as its own duplicate.
		BasicCollector.verifyNoDups(table_, origColumn_, newColumn_);
		
		if (syncOnEdit_) {
			// A new column in sync mode is only built here; adding it to the table is left to the
			// caller through getDataObject and getAddSubCmd.
			if (origColumn_ != null) {
				startedUpdate_ = true;
				updatePK_SubCmd(origColumn_, newColumn_);
				doCollectorUpdate(origColumn_, newColumn_);
				
				// update origColumn_ to point to the object in the collection.
				origColumn_ = (Column) table_.get(className_, name);
			}
		} else {
			// Without sync the change is not applied; the sub-command is only prepared for the
			// caller.
			updatePK_SubCmd(origColumn_, newColumn_);
		}	
		// Reset on every path through the end of syncData; an exception thrown between the set and
		// this line leaves the flag true.
		startedUpdate_ = false;
	}

	/**
	 * A fresh support object each call; the result may be null, which doCollectorUpdate and the
	 * sub-command getters pass through.
	 */
	private void updatePK_SubCmd(Column oldColumn, Column newColumn) {
		ColumnEditPanelPK_Support pkSupport = new ColumnEditPanelPK_Support();
		updatePK_SubCmd = pkSupport.getUpdatePK_SubCmd(table_, oldColumn, newColumn, chkPK.isSelected());
	}
	
	/**
	 * Wires the update into the application's command chain and rename manager, attaches the PK
	 * sub-command when there is one, and runs it at once.
	 */
	private void doCollectorUpdate(Column oldColumn, Column newColumn) {
		UpdateInCollector updateCmd = new UpdateInCollector(table_, oldColumn, newColumn);
		updateCmd.setCommandChain(App.getCommandChain());
		updateCmd.setRenameMgr(App.getDb().getRenameMgr());
		if (updatePK_SubCmd != null) {
			updateCmd.addSubCommand(updatePK_SubCmd);
		}
		
		updateCmd.actionPerformed(null);
	}

	// ---------------------------------------------------------------------
	//  ----------- Property getters / setters --------------------------
	// ---------------------------------------------------------------------
	public Column getColumn() {
		// The validation result is not returned; callers get newColumn_ as the last sync left it,
		// which on failure may be an earlier column or null.
		validateData();
		return newColumn_;
	}

	private void initComponents() {
		setLayout(null);
	}
	
	@Override
    public Identifiable getDataObject() {
		return getColumn();
	}

	@Override
	public Rectangle getPreferredBounds() {
		return new Rectangle(BASIC_SIZE_STORABLE.getSize());
	}

	@Override
	public void update(UpdateChain chain) {
		// Reacts only to column-class notifications, not during this panel's own update, and only
		// when a column is being edited.
		if(!startedUpdate_ &&
				chain.hasClassName(className_) &&
				origColumn_ != null) {
			
			// If the column's name is gone from the table, the panel switches to add mode and
			// loadData falls back to defaults.
			if(table_.getKeys(className_).contains(origColumn_.getName())) {
				origColumn_ = (Column)table_.get(className_, origColumn_.getName());
			} else {
				origColumn_ = null;
			}
			
			loadData();
		}
	}

	@Override
	public String getTitle() {
		// Title follows origColumn_, so it changes to the add label after resetUI or after the
		// edited column disappears.
		String title = origColumn_ == null 
			? FileHelper.getResource("add.label") 
			: FileHelper.getResource("edit.label");
		
		return title + " " + App.getResource("column.label");
	}

	@Override
	public String getToolTip() {
		return getTitle();
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.COLUMN;
	}

	@Override
	public Dimension getSize() {
		return BASIC_SIZE_STORABLE.getSize();
	}

	@Override
	public void setSize(Dimension size) {
		BASIC_SIZE_STORABLE.setSize(size);
	}

	@Override
	public Collector getCollector() {
		return table_;
	}

	@Override
	public void resetUI() {
		// Clearing origColumn_ after reset puts the panel in add mode, so the next sync treats the
		// name as new and does not update an existing column.
		reset();
		txtName_.requestFocus();
		origColumn_ = null;
	}

	/**
	 * Both getters return the same PK sub-command, built by the last syncData.
	 */
	@Override
	public Command getAddSubCmd() {
		return updatePK_SubCmd;
	}

	@Override
	public Command getUpdateSubCmd() {
		return updatePK_SubCmd;
	}
	
	public void selectAllName() {
		selectAllName = true;
	}

	@Override
	public void notifyDataTypeChanged() {
		// Called by the data type panel on a type change, so the ENUM field is enabled or cleared
		// right away.
		refreshTxtEnum();		
	}
}
