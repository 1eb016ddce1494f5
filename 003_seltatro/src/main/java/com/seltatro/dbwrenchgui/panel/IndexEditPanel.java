/*
 * A Swing form for editing one Index of a Table: name, option text, unique, clustered, full-text
 * and spatial flags, and the columns it uses, chosen in a dual list. The constructor reads the
 * table's columns, registers the panel as an observer of the table, and builds the form in a fixed
 * order. syncData turns the controls into a new Index, checks it for duplicates against the table,
 * and then either replaces index_ locally or, with sync on edit, pushes it into the table through
 * an update command. validateData wraps that step and reports the outcome. update() reloads the
 * form when index changes reach the table from elsewhere.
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
import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.button.ButtonUtil;
import com.seltatro.coregui.command.idf.UpdateInCollector;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.DualListPanel;
import com.seltatro.coregui.list.renderer.CustomTextListRendered;
import com.seltatro.coregui.listener.DataEditorVerifier;
import com.seltatro.coregui.listener.EditSyncActionListener;
import com.seltatro.coregui.listener.EditSyncListDataListener;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.IndexNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.index.ColumnFunction;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.FileHelper;
import com.seltatro.util.Validator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ListDataListener;

/**
 * A panel in which an index can be edited.
 */
public final class IndexEditPanel extends JPanel implements DataEditor, IObserver, ISizeStorable, ITitled
{

	/**
	 * Source of the columns, the collector used for duplicate checks and updates, and the object
	 * this panel observes; it must not be null because the constructor uses it before any check.
	 */
	private Table table_;
	private Index index_;
	/**
	 * Key used both to look up indexes in table_ and to test whether an update chain concerns
	 * indexes.
	 */
	private String className_;
	private List tableColumns_;

	private GridBagLayout gbl = new GridBagLayout();
	private DualListPanel dualListPanel;

	private JLabel lblName_;
	private JLabel lblOptionText;

	private JTextField txtName_ = new JTextField("");
	private JTextField txtOptionText = new JTextField("");

	private JCheckBox chkUnique_;
	private JCheckBox chkClustered_;
	private JCheckBox chkFullText;
	private JCheckBox chkSpatial;
	private JButton btnAutoName_ = ButtonUtil.getAutonameBtn();
	private JButton btnAddColumnFunction = new JButton("Add Column Function");
	
	/**
	 * When true, each edit is pushed into the table as it happens; when false, syncData only
	 * replaces index_ in this panel.
	 */
	private boolean syncOnEdit_ = false;
	/**
	 * Set while this panel runs its own update command, so that update() ignores the notification
	 * it causes.
	 */
	private boolean startedUpdate_ = false;
	
	/**
	 * These three are created in buildListeners and attached to the controls only while sync on
	 * edit is on.
	 */
	private ActionListener editSyncActionListener_;
	private ListDataListener editSyncListDataListener_;
	private InputVerifier verifier_;

	private SwingThemeCtrl ctrl_;

	/**
	 * Static, so every instance shares one size: a size stored by one panel is the starting size
	 * of the next. The default is 470 by 430.
	 */
	private static ISizeStorable basicSizeStorable__= new BasicSizeStorable(new Dimension(470, 430));

	private final static String ERR_MSG_NULL_TABLE =
			"Table columns must be specified.\n" +
					"Otherwise a list of columns for the index_ can not be shown.";
	
	/**
	 * Create the panel.
	 *
	 * @param table The table to get columns from.
	 */
	public IndexEditPanel(Index theIndex, Table table) throws IllegalArgumentException
	{
		// table must be non-null, since table_.values is called before checkInputs runs; a null
		// theIndex is allowed and means a new index is being added.
		super();

		// Assign passed objects.
		index_ = theIndex;
		table_ = table;
		
		tableColumns_ = table_.values(Column.getClassName());
		className_ = Index.getClassName();

		// check for null object references.
		checkInputs(index_, tableColumns_);

		// Validation of incoming args complete, now use them.
		table_.addObserver(this);

		// The theme controller must be set before setupGui, because layoutComponents and
		// setCosmetics pass components to it.
		ctrl_ = App.getThemeCtrl();
		setupGui();
	}
	
	/**
	 * Switching on installs the name verifier and the sync listeners on the name field, the four
	 * check boxes and the dual list; switching off removes them. It relies on setupGui having
	 * already built the listeners.
	 */
	@Override
	public void setSyncOnEdit(boolean syncOnEdit)
	{
		this.syncOnEdit_ = syncOnEdit;
		if(this.syncOnEdit_)
		{
			txtName_.setInputVerifier(verifier_);
			txtName_.addActionListener(editSyncActionListener_);
			chkClustered_.addActionListener(editSyncActionListener_);
			chkUnique_.addActionListener(editSyncActionListener_);
			chkFullText.addActionListener(editSyncActionListener_);
			chkSpatial.addActionListener(editSyncActionListener_);
			dualListPanel.addListDataListener(editSyncListDataListener_);
		}
		else
		{
			txtName_.setInputVerifier(null);
			txtName_.removeActionListener(editSyncActionListener_);
			chkClustered_.removeActionListener(editSyncActionListener_);
			chkUnique_.removeActionListener(editSyncActionListener_);
			chkFullText.removeActionListener(editSyncActionListener_);
			chkSpatial.removeActionListener(editSyncActionListener_);
			dualListPanel.removeListDataListener(editSyncListDataListener_);
		}
	}

	/**
	 * The left list holds the used columns, so this puts the column into the index when the form
	 * is next synced.
	 */
	public void preAddColumn(Column column)
	{
		dualListPanel.moveLeft(column);
	}

	private void buildListeners()
	{
		editSyncActionListener_ = new EditSyncActionListener(this);
		editSyncListDataListener_ = new EditSyncListDataListener(this);
		verifier_ = new DataEditorVerifier(this);
		
		btnAddColumnFunction.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				showAddColumnFunctionPanel();
			}
		});
	}

	/**
	 * Reads the used-columns list in its displayed order and keeps only IIndexColumn entries,
	 * which can be plain columns or column functions. An empty list gives an empty result.
	 */
	private List<IIndexColumn> getSelectIndexColumns()
	{
		Object[] selectedObjs = dualListPanel.getLeftItems();
		List<IIndexColumn> indexCols = new ArrayList<IIndexColumn>();

		for(Object nameObj : selectedObjs)
		{
			if(nameObj instanceof IIndexColumn)
			{
				IIndexColumn indexColumn = (IIndexColumn) nameObj;
				indexCols.add(indexColumn);
			}
		}

		return indexCols;
	}

	/**
	 * The order matters: buildControls creates the widgets that the layout, naming and loading
	 * steps use, and the listeners are built and attached only after loadData, so the first load
	 * fires no sync. On that first load editSyncListDataListener_ is still null and syncOnEdit_ is
	 * false, so nothing is re-added.
	 */
	private void setupGui()
	{
		initComponents();
		buildControls();
		layoutComponents();
		setCosmetics();
		setNames();
		loadData();
		buildListeners();
		addListeners();
	}

	/**
	 * Verify the inputs. Throws an exception if there is a problem.
	 *
	 * @param theIndex The index being edited.
	 * @param theTableColumns The list to use.
	 *
	 * @throws IllegalArgumentException if there is a problem.
	 */
	private void checkInputs(Index theIndex, List theTableColumns) throws IllegalArgumentException
	{
		// Can't use null list of columns.
		if (theTableColumns == null)
		{
			throw new IllegalArgumentException(ERR_MSG_NULL_TABLE);
		}

	}

	/**
	 * The dialog is modal, so setVisible blocks until it closes. Only on OK is a ColumnFunction
	 * with the typed text added to the used list. Cancelling changes nothing.
	 */
	private void showAddColumnFunctionPanel()
	{
		TextInputPanel textPanel = new TextInputPanel("Function Text", "");
		EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), true, textPanel, textPanel.getPreferredBounds(), "Add Index Column Function");
		dlg.setVisible(true);

		if(dlg.getOkHit())
		{
			String functionText = textPanel.getText();
			dualListPanel.addToLeftList(new ColumnFunction(functionText));
		}
	}

	private void buildControls()
	{
		String div = "";
		
		lblName_ = new JLabel(FileHelper.getResource("name.label") + div);
		lblOptionText = new JLabel("Option Text" + div);
		
		chkClustered_ = new JCheckBox(App.getResouceStringApp("clustered.label"));
		chkUnique_ = new JCheckBox(App.getResouceStringApp("unique.label"));
		
		chkFullText = new JCheckBox("Full Text");
		chkSpatial = new JCheckBox("Spatial");

		// The dual list starts empty; loadDualListData fills it.
		dualListPanel = new DualListPanel(new ArrayList().toArray(), new ArrayList().toArray(), new CustomTextListRendered());
	}

	/**
	 * With no index, every control is reset to blank or unchecked. In both cases the column lists
	 * are rebuilt afterwards.
	 */
	private void loadData()
	{
		if(index_ != null)
		{
			txtName_.setText(index_.getName());
			txtOptionText.setText(index_.getOptionText());
			chkClustered_.setSelected(index_.getClusteredFlag());
			chkUnique_.setSelected(index_.getUnique());
			chkFullText.setSelected(index_.getFullText());
			chkSpatial.setSelected(index_.getSpatial());
		}
		else
		{
			txtName_.setText("");
			txtOptionText.setText("");
			chkClustered_.setSelected(false);
			chkUnique_.setSelected(false);
			chkFullText.setSelected(false);
			chkSpatial.setSelected(false);
		}
		
		loadDualListData();
	}

	private void setNames()
	{
		this.setName("IndexEditPanel");
		lblName_.setName("lblName");
		txtName_.setName("txtName");

		chkClustered_.setName("chkClustered");
		chkUnique_.setName("chkUnique");

		dualListPanel.setName("columnPanel");

		btnAutoName_.setName("btnAutoName");
	}

	/**
	 * The list listener is detached first so that setData does not trigger a sync while the lists
	 * are reloaded. For example, with table columns A, B and C and an index using B and a column
	 * function, the left list becomes [B, function] and the right list [A, C]. Function entries
	 * are not Column instances, so nothing is removed for them.
	 */
	private void loadDualListData()
	{		
		dualListPanel.removeListDataListener(editSyncListDataListener_);
		List<IIndexColumn> usedColumns = index_ == null ? new ArrayList<IIndexColumn>() : index_.getIndexColumns();
		
		List<Column> remainingColumns = new ArrayList(table_.getColumns());
		for(IIndexColumn indexColumn : usedColumns)
		{
			if(indexColumn instanceof Column)
			{
				remainingColumns.remove((Column) indexColumn);
			}
		}
		
		dualListPanel.setData(usedColumns.toArray(), remainingColumns.toArray());
		
		if(syncOnEdit_)
		{
			dualListPanel.addListDataListener(editSyncListDataListener_);
		}
	}

	/**
	 * The top panel places name label, name field and auto-name button on grid row 0 with weights
	 * 10, 70 and 10. Tracing the row counter, the check-box rows land on grid rows 1 and 3. Row 2
	 * holds nothing, so it takes no space. The dual list fills the center and the option panel
	 * sits at the bottom.
	 */
	private void layoutComponents()
	{
		GuiHelper.addEmptyBorder(this);

		setLayout(new BorderLayout());

		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		JPanel topPanel = new JPanel();
		topPanel.setLayout(gbl);
		ctrl_.process(topPanel);

		int row = 0;

		int col1 = 0;
		int col2 = 1;

		GuiHelper.buildGridBagConstraints(gbc, col1, row, 1, 1, 10.0, 0.0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		topPanel.add(lblName_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, col2, row, 1, 1, 70.0, 0.0);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		topPanel.add(txtName_, gbc);

		GuiHelper.buildGridBagConstraints(gbc, col2 + 1, row, 1, 1, 10.0, 0.0);
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.WEST;
		topPanel.add(btnAutoName_, gbc);

		// Row
		JPanel rowPanelA = new JPanel(new GridLayout(1, 3));
		ctrl_.process(rowPanelA);
		rowPanelA.add(chkUnique_);
		rowPanelA.add(chkFullText);
		rowPanelA.add(chkSpatial);
		gbc = new GridBagConstraints();
		row++;
		GuiHelper.addGridbagPair(new JLabel(), rowPanelA, gbc, topPanel, row++);

		JPanel rowPanelB = new JPanel(new GridLayout(1, 1));
		ctrl_.process(rowPanelB);
		rowPanelB.add(chkClustered_);
		gbc = new GridBagConstraints();
		row++;
		GuiHelper.addGridbagPair(new JLabel(), rowPanelB, gbc, topPanel, row++);

		add(topPanel, BorderLayout.NORTH);

		add(dualListPanel, BorderLayout.CENTER);
        add(getOptionTextPanel(), BorderLayout.SOUTH);
	}
	
	/**
	 * Builds the option text row and the add-function button row, with a 10-pixel gap above them.
	 */
	private JPanel getOptionTextPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gblLocal = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();
		panel.setLayout(gblLocal);
		
		int row = 0;
		
		GuiHelper.addGridbagPair(lblOptionText, txtOptionText, gbc, panel, row++);
		GuiHelper.addGridbagPairFixed(new JLabel(), this.btnAddColumnFunction, gbc, panel, row++);

		int th = 10;
		panel.setBorder(BorderFactory.createEmptyBorder(th, 0, 0, 0));
		return panel;
	}

	private void setCosmetics()
	{
		ctrl_.process(this);
		ctrl_.process(lblName_);
		ctrl_.process(txtName_);
		ctrl_.process(chkClustered_);
		ctrl_.process(chkUnique_);

		dualListPanel.setLeftLabel(Index.LBL_USED_COLUMNS);
		dualListPanel.setRightLabel(Index.LBL_NOT_USED_COLUMNS);

		chkClustered_.setMnemonic('L');
		chkUnique_.setMnemonic('U');
	}

	/**
	 * Throws if the Index constructor or the duplicate check rejects the input; in that case
	 * index_ is left as it was. With sync on edit and no existing index, the new index is built
	 * and checked but not kept.
	 */
	private void syncData() throws Exception
	{
		Index newIndex_ = null;
		String name = txtName_.getText();
		boolean clusteredFlag = chkClustered_.isSelected();
		boolean unique = chkUnique_.isSelected();
		boolean fullText = chkFullText.isSelected();
		boolean spatial = chkSpatial.isSelected();
		String optionText = txtOptionText.getText();
		List<IIndexColumn> indexCols = getSelectIndexColumns();

		// Build a new index_.
		newIndex_ = new Index(name, indexCols, clusteredFlag, unique);
		newIndex_.setFullText(fullText);
		newIndex_.setSpatial(spatial);
		newIndex_.setOptionText(optionText);

		// verify no dups in table also.
		BasicCollector.verifyNoDups(table_, index_, newIndex_);

		// With sync on edit, the table is changed through the command chain rather than directly,
		// replacing the old index with the new one.
		if(syncOnEdit_)
		{
			if(index_ != null)
			{
				// The flag is raised and index_ is swapped before doUpdate, so the notifications
				// doUpdate sends are skipped by update(), and index_ already matches what the
				// table holds.
				this.startedUpdate_ = true;
				Index oldIdx = index_;
				index_ = newIndex_;

				UpdateInCollector.doUpdate(table_, oldIdx, index_, App.getCommandChain(), null);
			}
		}
		else
		{
			index_ = newIndex_;
		}
		
		// Cleared on every successful path so that later outside changes are handled again.
		startedUpdate_ = false;
	}

	/**
	 * Any exception from syncData becomes a failed result carrying its message. When an index
	 * exists, the controls are reloaded from it, which discards the rejected edits.
	 */
	@Override
	public ITestResult validateData()
	{
		ITestResult result;

		try
		{
			syncData();
			result = new DataEntryResult(true);
		}
		catch (Exception excep)
		{
			result = new DataEntryResult(false, excep.getMessage());

			if(index_ != null)
			{
				loadData();
			}
		}

		return result;
	}

	/**
	 * Acts only on chains that concern indexes and were not started here. The edited index is
	 * fetched again from the table by its name; if that name is gone, index_ becomes null.
	 * loadData then shows the fetched index, or the blank form if it was removed.
	 */
	@Override
	public void update(UpdateChain chain)
	{
		if(!this.startedUpdate_)
		{
			if(chain.hasClassName(className_))
			{
				if(index_ != null)
				{
					if(table_.getKeys(className_).contains(index_.getName()))
					{
						index_ = (Index) table_.get(className_, index_.getName());
					}
					else
					{
						// index_ no longer exists.
						index_ = null;
					}

					// data changed. double check!
					loadData();
				}
			}
		}
	}

	/**
	 * A null index_ gives the "add" label and any other value the "edit" label, followed by the
	 * index label.
	 */
	@Override
	public java.lang.String getTitle()
	{
		String title = index_ == null ? FileHelper.getResource("add.label") : FileHelper.getResource("edit.label");
		return title + " " + App.getResource("index.label");
	}

    @Override
    public String getToolTip()
    {
        return getTitle();
    }

	@Override
	public ImageIcon getIcon()
	{
		return Icons.INDEX;
	}

	/**
	 * Runs validateData first so the returned index reflects the current controls. The result of
	 * that validation is not checked here: on failure the previous index_, possibly null, is
	 * returned.
	 */
	public Index getIndex()
	{
		validateData(); // refresh the index to sync up.
		return index_; // return the index.
	}

	@Override
	public Identifiable getDataObject()
	{
		return getIndex();
	}

	/**
	 * The rectangle is placed at the origin, with the shared stored size.
	 */
	@Override
	public Rectangle getPreferredBounds()
	{
		return new Rectangle(basicSizeStorable__.getSize());
	}

	/**
	 * Returns the shared stored size, not the panel's current on-screen size.
	 */
	@Override
	public Dimension getSize()
	{
		return basicSizeStorable__.getSize();
	}

	@Override
	public void setSize(Dimension size)
	{
		basicSizeStorable__.setSize(size);
	}

	private void addListeners()
	{
		btnAutoName_.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					setAutoName();
				}
			});
	}

	/**
	 * Needs at least one used column, otherwise an error is shown and the name stays as it is. A
	 * throwaway index with a placeholder name and the current columns, clustered and unique
	 * settings is passed to the index name builder, and its result replaces the name field. The
	 * full-text, spatial and option text settings are not part of this throwaway index. Any error
	 * from building the index or the name is shown in a message.
	 */
	public void setAutoName()
	{

		Object[] leftItems = dualListPanel.getLeftItems();

		if(leftItems.length == 0)
		{
			GuiMessageHelper.showInputErrMsg(null, "No Columns Specified",
					"At least one column must be specified before an index name can be generated.");
			return;
		}

		DbwNameBldrSvr bldrSvr = DbwNameBldrSvr.instance();

		IndexNameBldr nameBldr = (IndexNameBldr) bldrSvr.getNameBldr("IndexNameBldr");
		
		List<IIndexColumn> indexCoumns = getSelectIndexColumns();

		Index tempIndex;

		try
		{
			tempIndex = new Index("tempName",
					indexCoumns,
					chkClustered_.isSelected(),
					chkUnique_.isSelected()
			);
			String builtName = nameBldr.getFormedName(table_, tempIndex);
			txtName_.setText(builtName);
		}
		catch (Exception e)
		{
			GuiMessageHelper.showInputErrMsg(null, "Input Error", e.getMessage());
		}
	}

	private void ValidateField(JTextField parentField)
	{
		try
		{
			if(parentField.getName() == "txtName_")
			{
				Validator.isStringEmpty(txtName_.getText(), "index_ name");
			}
			else if(parentField.getName() == "txtColumns")
			{
				Validator.isStringEmpty(txtName_.getText(), "column names");
			}
		}
		catch (IllegalArgumentException e)
		{
			GuiMessageHelper.showInputErrMsg(parentField, "Out of Range.", e.getMessage());
		}
	}

	/**
	 * The table is the collector that owns the edited index.
	 */
	@Override
	public Collector getCollector()
	{
		return table_;
	}

	private void initComponents()
	{
		// This null layout is replaced by the BorderLayout set in layoutComponents.
		this.setLayout(null);
	}
}
