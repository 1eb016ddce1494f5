/*
 * Edits the foreign key name builder held by the shared DbwNameBldrSvr, using a SuffixPrefixPanel
 * for prefix, separator and suffix. Five check boxes choose child items first and whether child or
 * parent table and column names are used. Starting values come from the builder registered as
 * "FkNameBldr". Each check box click or update from the nested panel runs syncData, which builds a
 * new FkNameBldr from the widgets, previews its name for a sample foreign key and hands it back to
 * the server. Edits therefore reach the server at once, with no separate save step.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.naming.INameProps;
import com.seltatro.coreclasses.naming.NameProps;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.naming.SuffixPrefixPanel;
import com.seltatro.coregui.text.PreviewPanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.FkNameBldr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.NamingTestData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/** Panel for FkNamingBuilders 
 * @see FkNameBldr
 * */
public final class FkNamingPanel extends JPanel implements IObserver, ISized{
	
	/** Constructor. */
	public FkNamingPanel(){
		// The builder is looked up by this key and cast; any other type stored under it fails here
		// with a ClassCastException.
		nameBldr_ = (FkNameBldr) nameBldrSvr_.getNameBldr("FkNameBldr");
		
		// Seeds the nested panel from the stored builder; the observer link makes prefix,
		// separator and suffix edits reach update().
		final INameProps props = new NameProps(nameBldr_.getPrefix(), 
				nameBldr_.getSeparator(), nameBldr_.getSuffix());
		suffixPrefixPanel_ = new SuffixPrefixPanel(props);
		suffixPrefixPanel_.addObserver(this);
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		setupGui();
		// Shows the stored builder's name before any edit.
		refreshPreview();
	}
	
	/** Setup gui. */
	private void setupGui(){
		buildControls();
		layoutComponents();
		setCosmetics();	
		setNames();
		// loadData runs before addListeners, and programmatic setSelected does not fire action
		// events in any case, so loading does not trigger a sync.
		loadData();
		addListeners();
	}
	
	/** Build controls. */
	private void buildControls(){
		
	}
	
	/** Set gui cosmetics. */
	private void setCosmetics(){
	}
	
	/** Load data. */
	private void loadData(){
		chkChildItemsFirst_.setSelected(nameBldr_.getChildItemsFirst());
		chkUseChildTableName_.setSelected(nameBldr_.getUseChildTableName());
		chkUseChildColumnNames_.setSelected(nameBldr_.getUseChildColumnNames());
		chkUseParentTableName_.setSelected(nameBldr_.getUseParentTableName());
		chkUseParentColumnNames_.setSelected(nameBldr_.getUseParentColumnNames());
	}
	
	/** Layout components. */
	private void layoutComponents(){
		setBorder(GuiHelper.getEmptyBorder());
		
		setLayout(new BorderLayout(0,0));
		
		add(getNorthPanel(), BorderLayout.NORTH);
		add(previewPanel_, BorderLayout.SOUTH);
	}
	
	/** Get the north panel. */
	private JPanel getNorthPanel(){
		final JPanel panel = new JPanel();
		
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		// All three cells share row 0; the nested panel is at column 0 and the check box column at
		// column 1.
		int row = 0;
		{
			//Prefix Suffix panel;
			{
				GuiHelper.buildGridBagConstraints(gbc, 0, row, 1, 1, 10, 0);
				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				
				panel.add(suffixPrefixPanel_, gbc);
			}
			
			//east panel;
			{
				GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 10, 0);
				gbc.fill = GridBagConstraints.NONE;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				
				panel.add(getEastPanel(), gbc);
			}
			
			//eater
			{
				GuiHelper.buildGridBagConstraints(gbc, 1, row, 1, 1, 90, 0);
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.anchor = GridBagConstraints.WEST;
				
				// An empty filler panel that stretches horizontally, so spare width goes to it and
				// not to the two real cells.
				panel.add(new JPanel(), gbc);
			}
		}
		
		return panel;
	}
	
	/** Get the east panel. */
	private JPanel getEastPanel(){
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
		
		{
			panel.add(chkChildItemsFirst_);
			panel.add(Box.createVerticalStrut(5));
			panel.add(chkUseChildTableName_);
			panel.add(Box.createVerticalStrut(5));
			panel.add(chkUseParentTableName_);
			panel.add(Box.createVerticalStrut(5));
			panel.add(chkUseChildColumnNames_);
			panel.add(Box.createVerticalStrut(5));
			panel.add(chkUseParentColumnNames_);
			panel.add(Box.createHorizontalGlue());
			
			// 30 pixels of space on the right of the check box column.
			panel.setBorder(new EmptyBorder(0,0,0,30));
		}
		
		return panel;
	}
	
	/** Set names for test suite. */
	private void setNames(){
		setName("FkNamingPanel");
		chkChildItemsFirst_.setName("chkChildItemsFirst");
		chkUseChildTableName_.setName("chkUseChildTableName");
		chkUseParentTableName_.setName("chkUseParentTableName");
		chkUseChildColumnNames_.setName("chkUseChildColumnNames");
		chkUseParentColumnNames_.setName("chkUseParentColumnNames");
	}
	
	/** Add listeners. */
	private void addListeners(){
		addActionListeners();
	}
	
	/** Add action listeners. */
	private void addActionListeners(){
		final ActionListener lisHit = new ActionListener(){
			public void actionPerformed(ActionEvent e){
				syncData();
			}
		};
		
		chkChildItemsFirst_.addActionListener(lisHit);
		chkUseChildTableName_.addActionListener(lisHit);
		chkUseParentTableName_.addActionListener(lisHit);
		chkUseChildColumnNames_.addActionListener(lisHit);
		chkUseParentColumnNames_.addActionListener(lisHit);
	}
	
	/** Refresh preview text based on current settings. */
	private void refreshPreview(){
		// The preview always uses the same sample: foreign key "TestFk" on table "ChildTable" in
		// schema "schemaA" of the test database.
		final Database testDb = NamingTestData.getTestDb();
		final Schema schema = testDb.getSchema("schemaA");
		final Table tblChd = schema.getTable("ChildTable");
		final ForeignKey testFk = tblChd.getForeignKey("TestFk");
		
		// Uses the current nameBldr_, so it must run after syncData has replaced the builder.
		final String formedName = nameBldr_.getFormedName(testFk);
		
		previewPanel_.setPreviewText(formedName);
	}
	
	/** Get the FkNameBldr object to go with this panel. */
	public FkNameBldr getNameBldr(){
		// Besides returning the builder, this call also refreshes the preview and hands the
		// builder to the server.
		syncData();
		return nameBldr_;
	}
	
	/** {@inheritDoc} */
	public Rectangle getPreferredBounds(){
		// Fixed x=500, y=50, width 390, height 250.
		return new Rectangle(500, 50, 390, 250);
	}

	/** Sync data to local object. */
	private void syncData(){
		final INameProps props = suffixPrefixPanel_.getNameProps();
		// Only prefix, separator and suffix go through the constructor; the five flags are set
		// afterwards from the check boxes.
		final FkNameBldr newBldr = new FkNameBldr(props.getPrefix(), props.getSeparator(),
				props.getSuffix());
		newBldr.setChildItemsFirst(chkChildItemsFirst_.isSelected());
		newBldr.setUseChildTableName(chkUseChildTableName_.isSelected());
		newBldr.setUseParentTableName(chkUseParentTableName_.isSelected());
		newBldr.setUseChildColumnNames(chkUseChildColumnNames_.isSelected());
		newBldr.setUseParentColumnNames(chkUseParentColumnNames_.isSelected());
				
		// Replace, then preview, then register: the preview reads nameBldr_, and the server
		// receives the same new object.
		nameBldr_ = newBldr;
		refreshPreview();
		nameBldrSvr_.addNameBldr(nameBldr_);

	}
	
	/** {@inheritDoc} */
	//observer
	public void update(final UpdateChain chain){
		// The chain's contents are ignored; any change in the nested panel simply triggers a full
		// re-sync.
		syncData();
	}

	//fields
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();
	private FkNameBldr nameBldr_;
	private BasicObservable observable_ = new BasicObservable();
	private NamingTestData nd_ = new NamingTestData();
	
	private SuffixPrefixPanel suffixPrefixPanel_;
	private PreviewPanel previewPanel_ = new PreviewPanel();
	private JCheckBox chkChildItemsFirst_ = new JCheckBox("Child Items First");
	private JCheckBox chkUseChildTableName_ = new JCheckBox("Use Child Table Name");
	private JCheckBox chkUseParentTableName_ = new JCheckBox("Use Parent Table Name");
	private JCheckBox chkUseChildColumnNames_ = new JCheckBox("Use Child Column Names");
	private JCheckBox chkUseParentColumnNames_ = new JCheckBox("Use Parent Column Names");
	
	private SwingThemeCtrl themeCtrl_;
}
//end FkNamingPanel
