/*
 * Edits the index name builder held by the shared DbwNameBldrSvr. A DbNamePropsPanel covers
 * prefix, separator, suffix and the table and column flags, and three text fields hold the strings
 * for unique, non-unique and clustered indexes. Starting values come from the builder registered
 * as "IndexNameBldr". Updates from the props panel arrive through update(), and key releases come
 * from the text fields. Both run syncData, which builds a new IndexNameBldr, previews its name for
 * a sample index and hands it to the server.
 */
package com.seltatro.dbwrenchgui.naming;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.text.PreviewPanel;
import com.seltatro.dbwrench.naming.DbNameProps;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.IDbNameProps;
import com.seltatro.dbwrench.naming.IndexNameBldr;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.testData.NamingTestData;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Panel for IndexNamingBldr 
 * @see IndexNameBldr 
 * */
public final class IndexNamingPanel extends JPanel implements IObserver, ISized{
	
	/** Constructor. */
	public IndexNamingPanel(){
		// Looked up by key and cast; a builder of another type under this key throws a
		// ClassCastException.
		nameBldr_ = (IndexNameBldr) nameBldrSvr_.getNameBldr("IndexNameBldr");
		
		// Copies all five settings into a props object so the props panel starts from the stored
		// builder; the observer link sends its edits to update().
		final IDbNameProps props = new DbNameProps(nameBldr_.getPrefix(), 
				nameBldr_.getSeparator(), nameBldr_.getSuffix(), 
				nameBldr_.getUseTableName(), nameBldr_.getUseColumnNames());
		dbNamePropsPanel_ = new DbNamePropsPanel(props);
		dbNamePropsPanel_.addObserver(this);
		
		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
		
		setupGui();
		refreshPreview();
	}
	
	/** Setup gui. */
	private void setupGui(){
		buildControls();
		layoutComponents();
		setCosmetics();	
		setNames();
		loadData();
		addListeners();
	}
	
	/** Build controls. */
	private void buildControls(){
		String div = "";
		
		lblClustered_ = new JLabel("Clustered String" + div);
		lblNonUnique_ = new JLabel("Non Unique String" + div);
		lblUnique_ = new JLabel("Unique String" + div);

	}
	
	/** Set gui cosmetics. */
	private void setCosmetics(){
	}
	
	/** Load initial data. */
	private void loadData(){
		// setText does not fire key events, so loading the fields does not trigger a sync.
		txtClustered_.setText(nameBldr_.getClusteredStr());
		txtNonUnique_.setText(nameBldr_.getNonUniqueStr());
		txtUnique_.setText(nameBldr_.getUniqueStr());

	}
	
	/** Layout components. */
	private void layoutComponents(){
		setBorder(GuiHelper.getEmptyBorder());
		
		final JPanel centerPanel = getCenterPanel();
		// The theme is applied only to the label and field grid.
		themeCtrl_.process(centerPanel);
		
		// Props panel on top, the string fields in the middle and the preview at the bottom.
		setLayout(new BorderLayout(0,0));
		add(dbNamePropsPanel_, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(previewPanel_, BorderLayout.SOUTH);

	}
	
	/** Get the center panel. */
	private JPanel getCenterPanel(){
		final JPanel panel = new JPanel();
		
		final GridBagLayout gbl = new GridBagLayout();
		final GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gbl);
		
		int row = 0;
		{			
			// row++ places the rows in the order unique (0), non-unique (1), clustered (2).
			GuiHelper.addGridbagPairFixed(lblUnique_, txtUnique_, gbc, panel, row++);
			GuiHelper.addGridbagPairFixed(lblNonUnique_, txtNonUnique_, gbc, panel, row++);
			GuiHelper.addGridbagPairFixed(lblClustered_, txtClustered_, gbc, panel, row++);

		}

		
		return panel;
	}
	
	/** Set names for test suite. */
	private void setNames(){
		lblClustered_.setName("lblClustered");
		txtClustered_.setName("txtClustered");
		txtNonUnique_.setName("txtNonUnique");
		lblUnique_.setName("lblUnique");
		txtUnique_.setName("txtUnique");

	}
	
	/** Add listeners. */
	private void addListeners(){
		addListenersGetFocus();
		addKeyListeners();
	}
	
	/** Add listeners for get focus events. */
	private void addListenersGetFocus(){
		// Selecting all on focus lets typing replace the whole value.
		txtClustered_.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent evt){
				txtClustered_.selectAll();
			}
		});
		
		txtNonUnique_.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent evt){
				txtNonUnique_.selectAll();
			}
		});
		
		txtUnique_.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent evt){
				txtUnique_.selectAll();
			}
		});
	}
	
	/** Add key listeners. */
	private void addKeyListeners(){
		KeyListener lisTyped = new KeyListener(){
			public void keyPressed(KeyEvent e){
			}
			// Syncs on key release because by then the typed character is in the field's text. A
			// change made without a key release, such as a mouse paste, is only picked up by the
			// next sync or by getNameBldr.
			public void keyReleased(KeyEvent e){
				syncData();
			}
			public void keyTyped(KeyEvent e){
			}
		};
		
		txtClustered_.addKeyListener(lisTyped);
		txtNonUnique_.addKeyListener(lisTyped);
		txtUnique_.addKeyListener(lisTyped);
	}
	
	/** Refresh preview text based on current settings. */
	private void refreshPreview(){
		// The preview always uses index "TestIndex" on table "TableName" in schema "schemaA" of
		// the test database.
		final Schema schema = NamingTestData.getTestDb().getSchema("schemaA");
		final Table testTable = schema.getTable("TableName");
		final Index testIndex = testTable.getIndex("TestIndex");
		
		// This builder's getFormedName takes both the table and the index.
		final String formedName = nameBldr_.getFormedName(testTable, testIndex);
		
		previewPanel_.setPreviewText(formedName);
	}
	
	/** Get the IndexNameBldr object to go with this panel. */
	public IndexNameBldr getNameBldr(){
		// Rebuilds from the screen first, which also refreshes the preview and hands the builder
		// to the server.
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
		// getDbNameProps re-syncs the props panel itself, so the values read here match its
		// current widgets.
		final IDbNameProps props = dbNamePropsPanel_.getDbNameProps();
		final IndexNameBldr newBldr = new IndexNameBldr(props.getPrefix(), props.getSeparator(),
				props.getSuffix(), props.getUseTableName(), props.getUseColumnNames());
		
		// The three strings are copied exactly as typed, including empty text.
		newBldr.setUniqueStr(txtUnique_.getText());
		newBldr.setNonUniqueStr(txtNonUnique_.getText());
		newBldr.setClusterdStr(txtClustered_.getText());
		
		// The new builder must be assigned before refreshPreview, which reads nameBldr_.
		nameBldr_ = newBldr;
		refreshPreview();
		nameBldrSvr_.addNameBldr(nameBldr_);

	}
	
	/** {@inheritDoc} */
	//observer
	public void update(final UpdateChain chain){
		// The chain is not inspected or passed on; any props edit just triggers a full re-sync.
		syncData();
	}

	//fields
	private DbwNameBldrSvr nameBldrSvr_ = DbwNameBldrSvr.instance();
	private IndexNameBldr nameBldr_;
	private DbNamePropsPanel dbNamePropsPanel_;
	private NamingTestData nd_ = new NamingTestData();
	
	private PreviewPanel previewPanel_ = new PreviewPanel();
	private JLabel lblClustered_;
	private JLabel lblNonUnique_;
	private JLabel lblUnique_;
	
	private JTextField txtUnique_ = new JTextField(5);
	private JTextField txtNonUnique_ = new JTextField(5);
	private JTextField txtClustered_ = new JTextField(5);

	
	private SwingThemeCtrl themeCtrl_;
}
//end IndexNamingPanel
