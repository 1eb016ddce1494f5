/*
 * Edits one foreign key of a Database through a three-tab Swing panel: General holds the name, the
 * child and parent table combos with their column lists, and the column pair list; Details holds
 * the comment, child cardinality and parent link column; Advanced holds the delete and update
 * action radio groups. loadData copies fk_ into the widgets while loadingData_ suppresses
 * reactions. syncData reads the widgets back into a new ForeignKey and either just replaces fk_
 * or, in sync-on-edit mode, pushes the change through UpdateInCollector on the child table.
 * validateData turns syncData into a pass or fail result, and update() reloads or re-syncs when
 * change notifications arrive. The constructor sets db_ before building the GUI and loads fk_
 * last, because loadData needs widgets that only setupGui creates.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.joint.CardinalityFactory;
import com.seltatro.coreclasses.db.joint.EJointType;
import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.ComboListPanel;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.coregui.panel.AddRemovePanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.FkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.sub.FkPairLinkPanel;
import com.seltatro.sketch.panel.CardinalityPanel;
import com.seltatro.util.ErrMsg;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.ResMgr;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public final class ForeignKeyPanel extends JPanel implements DataEditor, IObserver, ISizeStorable, ITitled
{
	/**
	 * Source of the table names for both combos and of the Table looked up for each selected
	 * schema-bracket name; it must be non-null before setupGui runs.
	 */
	private Database db_;
	/**
	 * ForeignKey's class name, matched against incoming update chains in update() to decide
	 * whether fk_ must be re-fetched.
	 */
	private String className_;
	/**
	 * Key being edited; null means add mode, which clears the widgets in loadData and makes
	 * getTitle use the add label. syncData replaces it with each successfully built key.
	 */
	private ForeignKey fk_;
	private JTabbedPane tabbedPane_ = new JTabbedPane(JTabbedPane.BOTTOM);

	/**
	 * StringPair entries with the parent column name as strA and the child column name as strB;
	 * the displayed pair list is always rebuilt from this list, so list indices match between the
	 * two.
	 */
	private List columnPairs_ = new ArrayList();

	private ComboListPanel parentPanel_;
	private ComboListPanel childPanel_;
	/**
	 * Sorted schema-bracket table names; refreshTblNms replaces the list instead of changing it,
	 * so the combos must be given the new list.
	 */
	private List tableNames_;

	private AddRemovePanel addRemovePanel_ = new AddRemovePanel();
	private JLabel lblName_;
	private JLabel lblColumnPair_;

	private JTextField txtName_ = new JTextField("");

	private JLabel lblDescFix_,
				   lblDescVar_ = new JLabel(" ");

	private JButton btnAutoName_ = ButtonUtil.getAutonameBtn();

	private JLabel lblComment_ = new JLabel(ResMgr.getRes("comment"));
	private JTextField txtComment_ = new JTextField("");

	private CardinalityPanel childCardiPanel_;
	/**
	 * Receives the "child/parent" pair descriptions from refreshPairList and reports which parent
	 * link column is chosen.
	 */
	private FkPairLinkPanel pairLinkPanel_ = new FkPairLinkPanel(new ArrayList(), "");

	// Delete action
	private ButtonGroup delActionGrp_ = new ButtonGroup();
	private JRadioButton rdoDelNoAction_ = new JRadioButton("No Action"),
						 rdoDelCascade_ = new JRadioButton("Cascade"),
						 rdoDelRestrict_ = new JRadioButton("Restrict"),
						 rdoDelSetNull_ = new JRadioButton("Set Null"),
						 rdoDelSetDefault_ = new JRadioButton("Set Default");

	// Update action
	private ButtonGroup updActionGrp_ = new ButtonGroup();
	private JRadioButton rdoUpdNoAction_ = new JRadioButton("No Action"),
						 rdoUpdCascade_ = new JRadioButton("Cascade"),
						 rdoUpdRestrict_ = new JRadioButton("Restrict"),
						 rdoUpdSetNull_ = new JRadioButton("Set Null"),
						 rdoUpdSetDefault_ = new JRadioButton("Set Default");

	/**
	 * Theme control from App, assigned in the constructor before setupGui because the panel
	 * builders and setCosmetics call it.
	 */
	private SwingThemeCtrl ctrl_ ;

	private JList columnPairList_ = new JList();
	/**
	 * Display strings for columnPairList_, one per entry of columnPairs_ and in the same order.
	 */
	private DefaultListModel pairModel_ = new DefaultListModel();

	private ActionListener removePairListener_,
						   addPairListener_,
						   parentListener_,
						   childListener_,
						   lisValidate_;

	/**
	 * True only while loadData pushes fk_ into the widgets, so checkValidate and update() ignore
	 * the events this causes instead of syncing a half-loaded panel back into fk_.
	 */
	private boolean loadingData_ = false;
	/**
	 * When true, every edit is committed at once through validateData and UpdateInCollector; when
	 * false, syncData only replaces fk_.
	 */
	private boolean syncOnEdit_ = false;

	// important for edit-in-place, prevents infinite loops in update()
	private boolean startedUpdate_ = false;

	private ActionListener editSyncActionListener_;
	private InputVerifier verifier_;

	/**
	 * Static, so one stored size (532 by 390 at first) is shared by every ForeignKeyPanel; setSize
	 * on any instance changes it for all.
	 */
	private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(532, 390));
	
	/** Creates a new instance of ForeignKeyPanel */
	public ForeignKeyPanel(ForeignKey foreignKey, Database db)
	{
		// initComponents gives a null layout that addPanels later replaces with a BorderLayout.
		super();

		initComponents();

		// Must precede setupGui, since buildControls calls refreshTblNms, which iterates db_'s
		// tables.
		setDatabase(db);

		className_ = ForeignKey.getClassName();
		ctrl_ = App.getThemeCtrl();

		// setupGui must run before setForeignKey because loadData uses childCardiPanel_, the
		// combos and the radio buttons it creates.
		setupGui();
		setForeignKey(foreignKey);
	}

	/**
	 * Swaps the edited key and reloads every widget from it; passing null resets the panel to
	 * empty add-mode values.
	 */
	public void setForeignKey(ForeignKey foreignKey)
	{
		fk_ = foreignKey;

		loadData();
	}

	public void setDatabase(Database db) { db_ = db; }

	/**
	 * Rebuilds the table names from db_ and hands the new list to both combos, which still hold
	 * the old list otherwise.
	 */
	public void refresh()
	{
		refreshTblNms();

		// must sync the combo lists after edits
		childPanel_.setComboItems(tableNames_);
		parentPanel_.setComboItems(tableNames_);
	}

	/**
	 * Order matters: buildControls creates the combo panels and labels used later, addPanels
	 * creates childCardiPanel_, which setNames names, and buildListeners creates the sync listener
	 * and verifier that setSyncOnEdit attaches.
	 */
	private void setupGui()
	{
		buildControls();
		setModels();
		addPanels();
		setCosmetics();
		buildListeners();
		addListeners();
		setNames();
	}

	private void setModels()
	{
		columnPairList_.setModel(pairModel_);
	}

	private void buildControls()
	{
		String div = "";

		lblName_ = new JLabel(FileHelper.getResource("name.label") + div);
		lblColumnPair_ = new JLabel(App.getResouceStringApp("foreignKey.column.pair.label") + div);
		lblDescFix_ = new JLabel(App.getResouceStringApp("foreignKey.desc.fix.label") + div);

		// Table names must exist before the two ComboListPanels are constructed with them.
		refreshTblNms();

		parentPanel_ = new ComboListPanel(" Parent Table:", " Columns:", tableNames_);
		childPanel_ = new ComboListPanel(" Child Table:", " Columns:", tableNames_);

		// add to groups
		delActionGrp_.add(rdoDelNoAction_);
		delActionGrp_.add(rdoDelRestrict_);
		delActionGrp_.add(rdoDelCascade_);
		delActionGrp_.add(rdoDelSetNull_);
		delActionGrp_.add(rdoDelSetDefault_);

		updActionGrp_.add(rdoUpdNoAction_);
		updActionGrp_.add(rdoUpdRestrict_);
		updActionGrp_.add(rdoUpdCascade_);
		updActionGrp_.add(rdoUpdSetNull_);
		updActionGrp_.add(rdoUpdSetDefault_);
	}

	/** Set tableNames_ from Database db_ */
	private void refreshTblNms()
	{
		tableNames_ = new ArrayList();
		Iterator it = db_.getAllTables().iterator();

		while (it.hasNext())
		{
			Table tbl = (Table)it.next();
			tableNames_.add(tbl.getSchemaBracket());
		}

		Collections.sort(tableNames_);
	}

	/**
	 * Selects the child table by its schema-bracket name; the combo listener set in addListeners
	 * then loads that table's columns and clears the pairs.
	 */
	public void setChildTable(Table table)
	{
		String tblBracketNm = table.getSchemaBracket();

		childPanel_.getCombo().setSelectedItem(tblBracketNm);
	}

	public void setParentTable(Table table)
	{
		String tblBracketNm = table.getSchemaBracket();

		parentPanel_.getCombo().setSelectedItem(tblBracketNm);
	}

	/**
	 * Applied only when an existing key is loaded, because the child table owns the key and cannot
	 * change in place.
	 */
	private void lockChildTable()
	{
		childPanel_.lockComboBox();
		childPanel_.getCombo().setToolTipText("To edit the child table, this foreign key must be removed and a new one added.");
	}

	private void lockParentTable()
	{
		parentPanel_.lockComboBox();
		parentPanel_.getCombo().setToolTipText("To edit the parent table, double click on the treenode for this foreing key.");
	}

	/**
	 * Wraps all widget updates in loadingData_ so the listeners they fire do not call validateData
	 * and overwrite fk_.
	 */
	private void loadData()
	{
		loadingData_ = true;

		if (fk_ != null)
		{
			txtName_.setText(fk_.getName());
			lblDescVar_.setText(fk_.toString());

			// Tables are selected before columnPairs_ is filled, since the combo listeners clear
			// the pair list when they run.
			setParentTable(fk_.getParTbl());
			setChildTable(fk_.getChdTbl());

			// Copies the key's pairs into a new list so later add and remove actions change only
			// the panel's list.
			columnPairs_ = new ArrayList(fk_.getColumns());
			refreshPairList();

			txtComment_.setText(fk_.getComment());
			childCardiPanel_.setSelectedCardinality(fk_.getChildCardinality());
			pairLinkPanel_.setSelectedParentLinkColNm(fk_.getParentLinkColNm());

			loadDeleteAction();
			loadUpdateAction();

			// Editing an existing key locks the child table.
			lockChildTable();
		}
		else
		{
			txtName_.setText("");
			lblDescVar_.setText("");
			txtComment_.setText("");
			// With no key, child cardinality starts from ForeignKey's default for 1.
			childCardiPanel_.setSelectedCardinality(ForeignKey.getDefaultCardinality(1));


			// set delete/update actions to default
			rdoDelNoAction_.setSelected(true);
			rdoUpdNoAction_.setSelected(true);

			// Also empties the display model and pairLinkPanel_ through refreshPairList.
			clearPairList();
		}

		loadingData_ = false;
	}

	/**
	 * Switches between immediate commit and deferred commit for the name and comment fields.
	 */
	@Override
	public void setSyncOnEdit(boolean sync)
	{
		syncOnEdit_ = sync;

		if (syncOnEdit_)
		{
			// The verifier validates when the field loses focus and the action listener when Enter
			// is pressed, so both paths sync the edit.
			txtName_.setInputVerifier(verifier_);
			txtName_.addActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(verifier_);
			txtComment_.addActionListener(editSyncActionListener_);

			// In sync-on-edit mode the parent table is locked as well as the child table.
			lockParentTable();
		}
		else
		{
			txtName_.setInputVerifier(null);
			txtName_.removeActionListener(editSyncActionListener_);
			txtComment_.setInputVerifier(null);
			txtComment_.removeActionListener(editSyncActionListener_);
		}
	}

	private void addPanels()
	{
		tabbedPane_.addTab("General", getGeneralPanel());
		tabbedPane_.addTab("Details", getDetailsPanel());
		tabbedPane_.addTab("Advanced", getAdvancedPanel());

		// Replaces the null layout set in initComponents.
		setLayout(new BorderLayout());

		GuiHelper.addEmptyBorder(this);

		add(tabbedPane_);
	}

	/**
	 * Top row: name label, text field and auto-name button with x weights 10, 70 and 10 so the
	 * text field takes most of the width.
	 */
	private JPanel getGeneralPanel()
	{
		JPanel generalPanel = new JPanel();

		GuiHelper.addEmptyBorder(this);

		int insetSize = 3;
		int strutWidth = 15;

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		JPanel northPanel = new JPanel(gbl);

		GuiHelper.buildGridBagConstraints(gbc, 0, 0, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		northPanel.add(lblName_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, 1, 0, 1, 1, 70, 0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		northPanel.add(txtName_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, 2, 0, 1, 1, 10, 0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		northPanel.add(btnAutoName_, gbc);

		JPanel pairPanel = new JPanel(new BorderLayout(insetSize, insetSize));
		pairPanel.add(lblColumnPair_, BorderLayout.NORTH);
		pairPanel.add(new JScrollPane(columnPairList_), BorderLayout.CENTER);
		pairPanel.add(addRemovePanel_, BorderLayout.SOUTH);

		// Child columns, pair list and parent columns sit in three equal cells with 15 pixel gaps,
		// so pairs read left to right as child to parent.
		JPanel southBox = new JPanel(new GridLayout(1, 3, strutWidth, 0));
		southBox.add(childPanel_);
		southBox.add(pairPanel);
		southBox.add(parentPanel_);

		ctrl_.process(southBox);

		generalPanel.setBorder(new EmptyBorder(new Insets(insetSize, insetSize, insetSize, insetSize)));
		generalPanel.setLayout(new BorderLayout());
		ctrl_.process(pairPanel);
		ctrl_.process(northPanel);

		generalPanel.add(northPanel, BorderLayout.NORTH);
		generalPanel.add(southBox, BorderLayout.CENTER);

		GuiHelper.addEmptyBorder(generalPanel);
		return generalPanel;
	}

	/** Creates the panel for the comment, cardinality, name of link parent for the child column */
	private JPanel getDetailsPanel()
	{
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		// the main details panel
		JPanel panel = new JPanel(gbl);

		// build the comment panel
		GuiHelper.buildGridBagConstraints(gbc, 0, 0, 1, 1, 100, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(getCommentPanel(), gbc);

		// build the cardinality panel
		GuiHelper.buildGridBagConstraints(gbc, 0, 1, 1, 1, 100, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(getCardinalityPanel(), gbc);

		// build the link parent name panel
		GuiHelper.buildGridBagConstraints(gbc, 0, 2, 1, 1, 100, 10);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// This panel observes the link panel; update() re-syncs when a chain names
		// "FkPairLinkPanel".
		pairLinkPanel_.addObserver(this);
		panel.add(pairLinkPanel_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, 0, 3, 1, 1, 100, 50);
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		panel.add(new JLabel(), gbc);

		GuiHelper.addEmptyBorder(panel);
		return panel;
	}

	/** Creates the panel for the on delete and on update actions */
	private JPanel getAdvancedPanel()
	{
		JPanel panel = new JPanel(new BorderLayout(4, 4));

		panel.add(getActionPanel(), BorderLayout.NORTH);

		GuiHelper.addEmptyBorder(panel);
		return panel;
	}

	/** Creates the comment panel */
	private JPanel getCommentPanel()
	{
		//-- add the comment label and text field to the panel with gridbag layout
		JPanel panel = new JPanel();

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);

		int row = 0;
		GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc, panel, row++);

		return panel;
	}

	/** Creates the cardinality panel */
	private JPanel getCardinalityPanel()
	{
		//-- build a panel with a two column grid
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(1, 2, 60, 5));

		//-- build the child cardinality panel
		childCardiPanel_ = new CardinalityPanel("Child", Cardinality.getDefaultCardinalityList(1));
		// Cardinality changes reach update(), which re-syncs fk_ when the chain names the
		// Cardinality class.
		childCardiPanel_.addObserver(this);

		panel.add(childCardiPanel_);

		//-- set a titled border on the panel
		GuiHelper.setTitledBorderBuffered(panel, "Cardinality");

		return panel;
	}

	/** Creates the panel for the on delete and on update actions */
	private JPanel getActionPanel()
	{
		JPanel panel = new JPanel(new GridLayout(1, 2));

		panel.add(getOnDelPanel());
		panel.add(getOnUpdPanel());

		return panel;
	}

	/** Creates the on delete actions panel */
	private JPanel getOnDelPanel()
	{
		JPanel panel = new JPanel(new GridLayout(5, 1));

		panel.add(rdoDelNoAction_);
		panel.add(rdoDelRestrict_);
		panel.add(rdoDelCascade_);
		panel.add(rdoDelSetNull_);
		panel.add(rdoDelSetDefault_);

		panel.setBorder(BorderFactory.createTitledBorder("On Delete Action"));

		return panel;
	}

	/** Creates the on update actions panel */
	private JPanel getOnUpdPanel()
	{
		JPanel panel = new JPanel(new GridLayout(5, 1));

		panel.add(rdoUpdNoAction_);
		panel.add(rdoUpdRestrict_);
		panel.add(rdoUpdCascade_);
		panel.add(rdoUpdSetNull_);
		panel.add(rdoUpdSetDefault_);

		panel.setBorder(BorderFactory.createTitledBorder("On Update Action"));

		return panel;
	}

	/**
	 * The pair list allows several rows to be selected for removeColumnPairs, while each column
	 * list allows one so addColumnPair reads exactly one column per side.
	 */
	private void setCosmetics()
	{
		ctrl_.process(this);

		ctrl_.process(lblName_);
		ctrl_.process(txtName_);
		ctrl_.process(lblColumnPair_);
		ctrl_.process(lblDescVar_);

		ctrl_.process(columnPairList_);
		columnPairList_.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		addRemovePanel_.setButtonAppendedText(App.getRes("foreignKey.column.pair.label"));

		parentPanel_.getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		childPanel_.getList().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}

	/**
	 * These are created here but attached to the text fields only when setSyncOnEdit(true) is
	 * called.
	 */
	private void buildListeners()
	{
		editSyncActionListener_ = new EditSyncActionListener(this);
		verifier_ = new DataEditorVerifier(this);
	}

	private void addListeners()
	{
		addPairListener_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				addColumnPair();
			}
		};

		removePairListener_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				removeColumnPairs();
			}
		};

		btnAutoName_.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				setAutoName();
			}
		});

		// Each radio button calls checkValidate, so in sync-on-edit mode a new delete or update
		// action is committed as soon as it is chosen.
		lisValidate_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				checkValidate();
			}
		};

		rdoDelCascade_.addActionListener(lisValidate_);
		rdoDelNoAction_.addActionListener(lisValidate_);
		rdoDelRestrict_.addActionListener(lisValidate_);
		rdoDelSetDefault_.addActionListener(lisValidate_);
		rdoDelSetNull_.addActionListener(lisValidate_);
		rdoUpdCascade_.addActionListener(lisValidate_);
		rdoUpdNoAction_.addActionListener(lisValidate_);
		rdoUpdRestrict_.addActionListener(lisValidate_);
		rdoUpdSetDefault_.addActionListener(lisValidate_);
		rdoUpdSetNull_.addActionListener(lisValidate_);

		parentListener_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Loads the chosen parent table's column names and clears the pairs, since
				// existing pairs name columns of the previously chosen table.
				String tblBracketNm = (String)((JComboBox)e.getSource()).getSelectedItem();

				// happens when refreshed and selection is cleared
				if (tblBracketNm != null)
				{
					Table table = db_.getTableFromSchemaBracket(tblBracketNm);
					parentPanel_.setListItems(new ArrayList(table.getItemNames(Column.getClassName())));
					ForeignKeyPanel.this.clearPairList();
				}
			}
		};

		// Same as the parent listener, for the child side.
		childListener_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				String tblBracketNm = (String)((JComboBox)e.getSource()).getSelectedItem();

				// happens when refreshed and selection is cleared
				if (tblBracketNm != null)
				{
					Table table = db_.getTableFromSchemaBracket(tblBracketNm);
					childPanel_.setListItems(new ArrayList(table.getItemNames(Column.getClassName())));
					ForeignKeyPanel.this.clearPairList();
				}
			}
		};

		addRemovePanel_.btnAdd.addActionListener(addPairListener_);
		addRemovePanel_.btnRemove.addActionListener(removePairListener_);

		parentPanel_.setComboListener(parentListener_);
		childPanel_.setComboListener(childListener_);

		parentPanel_.forceListReload();
		childPanel_.forceListReload();
	}

	/**
	 * Fixed component names let other code find each widget by name with Component.getName.
	 */
	private void setNames()
	{
		setName("ForeignKeyPanel");
		tabbedPane_.setName("tabbedPane");
		parentPanel_.setName("parentPanel");
		childPanel_.setName("childPanel");

		lblName_.setName("lblName");
		txtName_.setName("txtName");
		btnAutoName_.setName("btnAutoName");
		addRemovePanel_.setName("addRemovePanel");
		lblColumnPair_.setName("lblColumnPair");
		columnPairList_.setName("columnPairList");
		txtComment_.setName("txtComment");
		childCardiPanel_.setName("childCardiPanel");

		// ---- Delete constraint actions
		rdoDelNoAction_.setName("rdoDelNoAction");
		rdoDelRestrict_.setName("rdoDelRestrict");
		rdoDelCascade_.setName("rdoDelCascade");
		rdoDelSetNull_.setName("rdoDelSetNull");
		rdoDelSetDefault_.setName("rdoDelSetDefault");

		// ---- Update constraint actions
		rdoUpdNoAction_.setName("rdoUpdNoAction");
		rdoUpdRestrict_.setName("rdoUpdRestrict");
		rdoUpdCascade_.setName("rdoUpdCascade");
		rdoUpdSetNull_.setName("rdoUpdSetNull");
		rdoUpdSetDefault_.setName("rdoUpdSetDefault");
	}

	/**
	 * Builds the foreign key name using the options read off the panel.
	 */
	private void setAutoName()
	{
		// The name builder needs at least one pair, so an empty pair list shows an error and
		// leaves the name unchanged.
		if (columnPairs_.size() == 0)
		{
			GuiMessageHelper.showInputErrMsg(null, "No Column Pairs Specified",
					"At least one column pair must be specified before a foreign key name can be generated.");
		}
		else // at least one column pair
		{
			DbwNameBldrSvr bldrSvr = DbwNameBldrSvr.instance();
			FkNameBldr nameBldr = (FkNameBldr)bldrSvr.getNameBldr("FkNameBldr");
			Table parTbl = this.getSelectedTbl(parentPanel_);
			Table chdTbl = this.getSelectedTbl(childPanel_);

			try
			{
				ForeignKey tempFk = new ForeignKey("tempName", parTbl, chdTbl, columnPairs_, getDelActionSelected(),
						getUpdActionSelected(), "", childCardiPanel_.getSelectedCardinality(), pairLinkPanel_.getSelectedParentLinkColNm());

				String builtName = nameBldr.getFormedName(tempFk);
				txtName_.setText(builtName);
				this.validateData();
			}
			catch(Exception e)
			{
				// A constructor or builder failure only shows the message; the name field keeps
				// its old text.
				GuiMessageHelper.showInputErrMsg(null, "Input Error", e.getMessage());
			}
		}
	}

	private Cardinality getParentCardinality()
	{
		return CardinalityFactory.createCardinality(fk_, EJointType.PARENT);
	}

	/** Gets the table selected in the combo box of the given panel */
	private Table getSelectedTbl(ComboListPanel comboListPanel)
	{
		String tblBracketNm = (String)comboListPanel.getCombo().getSelectedItem();
		return db_.getTableFromSchemaBracket(tblBracketNm);
	}

	/** Uses the data on the panel to sync the fk_ object */
	private void syncData() throws Exception
	{
		ForeignKey newFk;
		String name = txtName_.getText();
		Table parTbl = this.getSelectedTbl(parentPanel_);
		Table chdTbl = this.getSelectedTbl(childPanel_);
		String comment = txtComment_.getText();
		Cardinality childCardi = childCardiPanel_.getSelectedCardinality();
		String linkParentColNm = pairLinkPanel_.getSelectedParentLinkColNm();
		int delActionId = this.getDelActionSelected();
		int updActionId = this.getUpdActionSelected();

		newFk = new ForeignKey(name, parTbl, chdTbl, columnPairs_, delActionId, updActionId, comment, childCardi, linkParentColNm);

		// verify no duplicate FKs in child table
		BasicCollector.verifyNoDups(chdTbl, fk_, newFk);

		// only execute the update now if this is what we want
		if (syncOnEdit_)
		{
			// In sync-on-edit mode a panel with no fk_ keeps fk_ null; the new key is only
			// checked, not stored.
			if (fk_ != null)
			{
				// Set so update() ignores notifications raised while doUpdate changes the child
				// table, which would otherwise reload and re-sync in a loop.
				startedUpdate_ = true;
				setBusyCursor();
				ForeignKey oldFk = fk_;
				fk_ = newFk;
				UpdateInCollector.doUpdate(chdTbl, oldFk, fk_, App.getCommandChain(), null);
				setDefaultCursor();

				// OK, now the fk_ has been changed, so let's set to the actual new object
				fk_ = chdTbl.getForeignKey(name);
			}
		}
		else  // sync not on edit
		{
			fk_ = newFk;
		}

		startedUpdate_ = false;
	}

	/** Syncs the data in the panel and returns whether it was valid, with details if not. */
	@Override
	public ITestResult validateData()
	{
		ITestResult result = null;

		try { syncData(); result = new DataEntryResult(true); }
		catch (Exception e)
		{
			result = new DataEntryResult(false, e.getMessage());
			if (fk_ != null) { loadData(); }
		}

		return result;
	}

	/** Returns the indication of which delete action is selected on the panel. Returns -1 for no action selected or action id is unknown. */
	private int getDelActionSelected()
	{
		int id = -1;

		if (rdoDelNoAction_.isSelected()) { id = 3; }
		else if (rdoDelRestrict_.isSelected()) { id = 1; }
		else if (rdoDelCascade_.isSelected()) { id = 0; }
		else if (rdoDelSetNull_.isSelected()) { id = 2; }
		else if (rdoDelSetDefault_.isSelected()) { id = 4; }

		return id;
	}

	/** Returns the indication of which update action is selected on the panel. Returns -1 for no action selected or action id is unknown. */
	private int getUpdActionSelected()
	{
		int id = -1;

		if (rdoUpdNoAction_.isSelected()) { id = 3; }
		else if (rdoUpdRestrict_.isSelected()) { id = 1; }
		else if (rdoUpdCascade_.isSelected()) { id = 0; }
		else if (rdoUpdSetNull_.isSelected()) { id = 2; }
		else if (rdoUpdSetDefault_.isSelected()) { id = 4; }

		return id;
	}

	/**
	 * Selects the radio button for the key's delete action id with the same mapping as
	 * getDelActionSelected; an id outside 0 to 4 leaves the current selection as it is.
	 */
	private void loadDeleteAction()
	{
		int actionId = fk_.getDeleteActionId();

		switch (actionId)
		{
			case 0:
				rdoDelCascade_.setSelected(true);
				break;

			case 1:
				rdoDelRestrict_.setSelected(true);
				break;

			case 2:
				rdoDelSetNull_.setSelected(true);
				break;

			case 3:
				rdoDelNoAction_.setSelected(true);
				break;

			case 4:
				rdoDelSetDefault_.setSelected(true);
				break;
		}
	}

	/**
	 * Update counterpart of loadDeleteAction, using the same id mapping as getUpdActionSelected.
	 */
	private void loadUpdateAction()
	{
		int actionId = fk_.getUpdateActionId();

		switch (actionId)
		{
			case 0:
				rdoUpdCascade_.setSelected(true);
				break;

			case 1:
				rdoUpdRestrict_.setSelected(true);
				break;

			case 2:
				rdoUpdSetNull_.setSelected(true);
				break;

			case 3:
				rdoUpdNoAction_.setSelected(true);
				break;

			case 4:
				rdoUpdSetDefault_.setSelected(true);
				break;
		}
	}

	/**
	 * Both checks run before testing the results, so with nothing selected on either side both
	 * error lines end up in one message.
	 */
	private void addColumnPair()
	{
		StringBuffer errBuffer = new StringBuffer();

		boolean parentColumnValid = isParentColumnValid(errBuffer);
		boolean childColumnValid = isChildColumnValid(errBuffer);

		if (parentColumnValid && childColumnValid)
		{
			// A data type mismatch only warns; the pair is still added.
			showDataTypeWarning();

			columnPairs_.add(new StringPair((String)parentPanel_.getList().getSelectedValue(),
											(String)childPanel_.getList().getSelectedValue()));

			refreshPairList();
		}
		else
		{
			GuiMessageHelper.showInputErrMsg(null, ErrMsg.getTitleInvalidSelection(), errBuffer.toString());
		}
	}

	/** Compares the data types of the selected parent column and child column. If they are not the same,
	 * then a warning message is popped up to the user. */
	private void showDataTypeWarning()
	{
		Table parTbl = this.getSelectedTbl(parentPanel_);
		Table chdTbl = this.getSelectedTbl(childPanel_);

		String parColNm = (String)parentPanel_.getList().getSelectedValue();
		String chdColNm = (String)childPanel_.getList().getSelectedValue();

		Column colPar = parTbl.getColumn(parColNm);
		Column colChd = chdTbl.getColumn(chdColNm);

		ITestResult result = ForeignKey.checkColumnDataTypes(colPar, colChd);

		if (!result.getPassed())
		{
			GuiMessageHelper.showOptionPaneMsg(null, result.getSummary(), result.getDetail(), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * Removes the selected pairs from columnPairs_ by list index, which works because the display
	 * model is built in the same order.
	 */
	private void removeColumnPairs()
	{
		int[] selIndices = columnPairList_.getSelectedIndices();
		int selCount = selIndices.length;
		int pairCount = columnPairList_.getModel().getSize();
		boolean allSelectedToRemove = (selCount == pairCount);
		// In sync-on-edit mode removing every pair is refused, e.g. selecting both rows of a
		// two-pair list shows an error and removes nothing.
		boolean invalidRemove = syncOnEdit_ && allSelectedToRemove;

		// invalid to remove all column pairs when syncing on edit
		if (!invalidRemove)
		{
			if (selCount > 0)
			{
				// Walks the ascending indices from the end so each removal leaves the lower
				// indices valid: with rows 1 and 3 selected, 3 goes first, then 1.
				for (int i = selCount; i > 0; i--)
				{
					int index = selIndices[i - 1];
					columnPairs_.remove(index);
				}

				refreshPairList();
			}
			else
			{
				GuiMessageHelper.showInputErrMsg(null, ResMgr.getRes("command.invalid.label"), App.getRes("err.foreignKey.no.columnPair.selected.remove"));
			}
		}
		else
		{
			GuiMessageHelper.showInputErrMsg(null, ResMgr.getRes("command.invalid.label"), App.getRes("err.foreignKey.last.columPair.not.removable"));
		}
	}

	/**
	 * Rebuilds the display from columnPairs_ as "child/parent", e.g. parent id with child cust_id
	 * shows as "cust_id/id", and gives the same strings to pairLinkPanel_.
	 */
	private void refreshPairList()
	{
		pairModel_.removeAllElements();

		Vector pairs = new Vector();
		List pairLinkList = new ArrayList();
		Iterator it = columnPairs_.iterator();

		while (it.hasNext())
		{
			StringPair pair = (StringPair) it.next();

			String parColNm = pair.getStrA();
			String chdColNm = pair.getStrB();
			String desc = chdColNm + "/" + parColNm;

			pairModel_.addElement(desc);
			pairLinkList.add(desc);
		}

		pairLinkPanel_.setPairs(pairLinkList);

		// In sync-on-edit mode every pair change is therefore committed at once.
		checkValidate();
	}

	private void clearPairList()
	{
		columnPairs_ = new ArrayList();
		refreshPairList();
	}

	/** If syncOnEdit_ is set, validateData() is called and error messages displayed as necessary */
	private void checkValidate()
	{
		if (syncOnEdit_ && !loadingData_)
		{
			ITestResult result = validateData();

			if (!result.getPassed())
			{
				GuiMessageHelper.showInputErrMsg(null, result.getSummary(), result.getDetail());
			}
		}
	}

	/**
	 * Ignores notifications during its own syncData update and during loading; otherwise reloads
	 * on foreign key changes and re-syncs on cardinality or link panel changes.
	 */
	@Override
	public void update(UpdateChain updateChain)
	{
		if (!startedUpdate_ && !loadingData_)
		{
			if (updateChain.hasClassName(className_))
			{
				if (fk_ != null)
				{
					// The key is re-fetched from db_ by its current name; if the lookup throws,
					// fk_ becomes null and loadData resets the panel to empty add-mode values.
					try { fk_ = (ForeignKey)db_.get(className_, fk_.getName()); }
					catch (Exception e) { fk_ = null; }
	
					loadData();
				}
			}
	
			if ((fk_ != null) && 
					(updateChain.hasClassName(Cardinality.clazz()) ||
					 updateChain.hasClassName("FkPairLinkPanel")))
			{
				// A failed re-sync is only logged, leaving fk_ as it was.
				try { syncData(); }
				catch (Exception e) { LogUtil.logErr("FkPanel.update.error: " + e.getMessage()); }
			}
		}
	}


	/**
	 * Validates first, so this returns the key built from the current widgets, or the last good
	 * key when they are invalid.
	 */
	public ForeignKey getForeignKey()
	{
		return (ForeignKey)getDataObject();
	}

	/**
	 * Returns fk_ without reading the widgets.
	 */
	public ForeignKey getForeignKeyAsIs() { return fk_; }

	@Override
	public Identifiable getDataObject()
	{
		this.validateData();
		return fk_;
	}

	@Override
	public Rectangle getPreferredBounds() { return new Rectangle(basicSizeStorable__.getSize()); }
	@Override
	public Dimension getSize() { return basicSizeStorable__.getSize(); }
	@Override
	public void setSize(Dimension size) { basicSizeStorable__.setSize(size); }

	/**
	 * The child table is the collector that holds the key, the same one syncData passes to
	 * UpdateInCollector; add mode returns null.
	 */
	@Override
	public Collector getCollector()
	{
		Collector coll = null;

		if (fk_ != null)
		{
			coll = fk_.getChdTbl();
		}

		return coll;
	}

	/** Check it all */
	private boolean isDataValid()
	{
		boolean isValid = true;
		StringBuffer errBuffer = new StringBuffer();

		// validate name
		isValid |= isNameValid(errBuffer);

		// validate parent table
		isValid |= isParentTableValid(errBuffer);

		// validate child table
		isValid |= isChildTableValid(errBuffer);

		// validate column pairs
		isValid |= isColumnPairValid(errBuffer);

		if (!isValid)
		{
			GuiMessageHelper.showInputErrMsg(null, ErrMsg.getTitleInvalidSelection(), errBuffer.toString());
		}

		return isValid;
	}

	// --- Following methods are to help validate data before adding/update foreign key

	/** Validate the name. If invalid, appends error message to errBuffer */
	private boolean isNameValid(StringBuffer buffer)
	{
		boolean isValid = Validator.isStringValid(txtName_.getText());

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.invalid.name") + "\n");
		}

		return isValid;
	}

	/** Validates the parent table. If invalid, appends error message to errBuffer */
	private boolean isParentTableValid(StringBuffer buffer)
	{
		boolean isValid = parentPanel_.getCombo().getSelectedItem() != null;

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.invalid.parent.table") + "\n");
		}

		return isValid;
	}

	/** Validates the parent column. If invalid, appends error message to errBuffer */
	private boolean isParentColumnValid(StringBuffer buffer)
	{
		boolean isValid = parentPanel_.getList().getSelectedValue() != null;

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.invalid.parent.column") + "\n");
		}

		return isValid;
	}

	/** Validates the child table. If invalid, appends error message to errBuffer */
	private boolean isChildTableValid(StringBuffer buffer)
	{
		boolean isValid = childPanel_.getCombo().getSelectedItem() != null;

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.invalid.child.table") + "\n");
		}

		return isValid;
	}

	/** Validates the child column. If invalid, appends error message to errBuffer */
	private boolean isChildColumnValid(StringBuffer buffer)
	{
		boolean isValid = childPanel_.getList().getSelectedValue() != null;

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.invalid.child.column") + "\n");
		}

		return isValid;
	}

	/** Validates that at least one column pair exists. If invalid, appends error message to errBuffer */
	private boolean isColumnPairValid(StringBuffer buffer)
	{
		boolean isValid = columnPairList_.getModel().getSize() > 0;

		if (!isValid)
		{
			buffer.append(App.getResouceStringApp("err.foreignKey.no.columnPair") + "\n");
		}

		return isValid;
	}

	private void initComponents()
	{
		setLayout(null);
	}

	/**
	 * Shows the add label when fk_ is null and the edit label otherwise, followed by the foreign
	 * key label.
	 */
	@Override
	public String getTitle()
	{
		String title = (fk_ == null) ? FileHelper.getResource("add.label") : FileHelper.getResource("edit.label");

		return title + " " + App.getResource("foreignKey.label");
	}

	@Override
	public String getToolTip()
	{
		return getTitle();
	}

	@Override
	public ImageIcon getIcon() { return Icons.FOREIGN_KEY; }

	/**
	 * Set just before UpdateInCollector runs in syncData; setDefaultCursor restores the same
	 * widgets, so the two lists must stay in step.
	 */
	private void setBusyCursor()
	{
		GuiHelper.setBusyCursor(this);
		GuiHelper.setBusyCursor(txtName_);
		GuiHelper.setBusyCursor(txtComment_);
		GuiHelper.setBusyCursor(lblName_);
		GuiHelper.setBusyCursor(lblComment_);
		GuiHelper.setBusyCursor(btnAutoName_);
		GuiHelper.setBusyCursor(addRemovePanel_);
		GuiHelper.setBusyCursor(childPanel_);
		GuiHelper.setBusyCursor(childCardiPanel_);
		GuiHelper.setBusyCursor(pairLinkPanel_);

		GuiHelper.setBusyCursor(rdoDelCascade_);
		GuiHelper.setBusyCursor(rdoDelNoAction_);
		GuiHelper.setBusyCursor(rdoDelRestrict_);
		GuiHelper.setBusyCursor(rdoDelSetDefault_);
		GuiHelper.setBusyCursor(rdoDelSetNull_);

		GuiHelper.setBusyCursor(rdoUpdCascade_);
		GuiHelper.setBusyCursor(rdoUpdNoAction_);
		GuiHelper.setBusyCursor(rdoUpdRestrict_);
		GuiHelper.setBusyCursor(rdoUpdSetDefault_);
		GuiHelper.setBusyCursor(rdoUpdSetNull_);
	}

	/**
	 * Undoes setBusyCursor for the same widgets once the update in syncData returns.
	 */
	private void setDefaultCursor()
	{
		GuiHelper.setDefaultCursor(this);
		GuiHelper.setDefaultCursor(txtName_);
		GuiHelper.setDefaultCursor(txtComment_);
		GuiHelper.setDefaultCursor(lblName_);
		GuiHelper.setDefaultCursor(lblComment_);
		GuiHelper.setDefaultCursor(btnAutoName_);
		GuiHelper.setDefaultCursor(addRemovePanel_);
		GuiHelper.setDefaultCursor(childPanel_);
		GuiHelper.setDefaultCursor(childCardiPanel_);
		GuiHelper.setDefaultCursor(pairLinkPanel_);

		GuiHelper.setDefaultCursor(rdoDelCascade_);
		GuiHelper.setDefaultCursor(rdoDelNoAction_);
		GuiHelper.setDefaultCursor(rdoDelRestrict_);
		GuiHelper.setDefaultCursor(rdoDelSetDefault_);
		GuiHelper.setDefaultCursor(rdoDelSetNull_);

		GuiHelper.setDefaultCursor(rdoUpdCascade_);
		GuiHelper.setDefaultCursor(rdoUpdNoAction_);
		GuiHelper.setDefaultCursor(rdoUpdRestrict_);
		GuiHelper.setDefaultCursor(rdoUpdSetDefault_);
		GuiHelper.setDefaultCursor(rdoUpdSetNull_);
	}
}
