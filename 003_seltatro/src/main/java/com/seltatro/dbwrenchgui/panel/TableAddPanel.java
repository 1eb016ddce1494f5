/*
 * Swing panel for creating a new table: the user enters a name, picks a schema, adds a comment and
 * ticks column templates, and the panel turns these into a Table. The constructor resolves the
 * database, template server, option manager and primary key name builder, then builds the
 * controls. getTable and getDataObject run validateData, which on success also saves the sort
 * choice and the templates, and then build the table with its template columns and a primary key.
 * The last used schema name and the dialog size are static, so they carry over from one panel to
 * the next.
 */
package com.seltatro.dbwrenchgui.panel;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ICloseVerify;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.dataEntry.IFocusable;
import com.seltatro.coregui.dialog.IParentDlgUser;
import com.seltatro.coregui.display.BasicSizeStorable;
import com.seltatro.coregui.display.ISizeStorable;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.list.CheckList;
import com.seltatro.coregui.listener.BasicFocusListener;
import com.seltatro.dbwrench.naming.DbwNameBldrSvr;
import com.seltatro.dbwrench.naming.PkNameBldr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.template.BasicColumnTemplate;
import com.seltatro.dbwrench.template.ColumnTemplateSvr;
import com.seltatro.dbwrench.template.GeneratedColumnTemplate;
import com.seltatro.dbwrench.template.IColumnTemplate;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.util.ResMgr;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.ListModel;

public final class TableAddPanel extends JPanel implements ISized,
	DataEditor, IParentDlgUser, ISizeStorable, ICloseVerify, IFocusable, ITitled {

	// The db option manager.
	private IOptionMgr dbOptMgr_ = null;

	// The name builder for primary keys.
	private PkNameBldr pkNmBldr_;

	private JDialog parentDlg_;

	/**
	 * When db is null the database comes from schema, so at least one of the two must be non-null;
	 * dbUser must be non-null because it supplies the template server and option manager.
	 */
	public TableAddPanel(Schema schema, DbUser dbUser, Database db) {
		super();
		schema_ = schema;

		if (db != null) { // if db is specified, just use that
			db_ = db;
		} else { // otherwise use schema's parent.
			db_ = schema_.getDb();
		}

		templateSrv_ = dbUser.getColumnTemplateSvr();
		dbOptMgr_ = dbUser.getOptionMgr("db.option.mgr");

		pkNmBldr_ = (PkNameBldr)DbwNameBldrSvr.instance().getNameBldr("PkNameBldr");

		// Runs last because the controls read the database, template server and option manager set
		// above.
		setupGui();
	}

	@Override
	public void setParentDialog(JDialog parentDlg) {
		parentDlg_ = parentDlg;
	}
	
	/**
	 * Returns null after showing an input error dialog when validation fails. The reserved word
	 * warning is shown first, whether or not the name then passes.
	 */
	public Table getTable() {
		Table newTable = null;
		String tblNm = txtTableName_.getText();

		SqlReservedWordGui.instance().warnIfReserved(tblNm);

		ITestResult result = validateData();
		if (result.getPassed()) {
			newTable = new Table(tblNm);
			newTable.setComment(txtComment_.getText());
			boolean useUser = (cboSort_.getSelectedIndex() == USER_SORT_IDX);
			newTable.setUseManualSort(useUser);
			addTemplateColumns(newTable);
			// Kept so the next panel opened without a schema preselects the schema just used.
			lastSchNm_ = getSchema().getName();

		} else {
			GuiMessageHelper.showInputErrMsg(null, result.getSummary(),
				result.getDetail());
		}

		return newTable;
	}

	/**
	 * Looks the schema up by the name selected in the combo; with no selection the name is null,
	 * and a null schema is rejected later by checkSchemaValid.
	 */
	public Schema getSchema() {
		return (Schema)db_.getSchema(String.class.cast(cboSchema_.
			getSelectedItem()));
	}

	/**
	 * Builds one check box per template, in the server's iteration order; addTemplateColumns finds
	 * templates by the same index i, so the two orders must stay aligned.
	 */
	private void updateCheckList() {
		if (templateSrv_ == null) {
			checkList_.setListData(new Object[] {});

		} else { // Update list
			NamedList colTemplates = templateSrv_.getTemplates();
			Object[] checkBoxes = new Object[colTemplates.size()];

			Iterator it = colTemplates.iterator();
			int i = 0;
			while (it.hasNext()) {
				BasicColumnTemplate ct = (BasicColumnTemplate)it.next();

				JCheckBox checkBox = new JCheckBox(ct.getDisplayText());
				checkBox.setName(ct.getName());
				checkBoxes[i] = checkBox;
				// Each box starts ticked or not according to the template's own use flag.
				checkBox.setSelected(ct.getUseTemplate());
				++i;
			}

			checkList_.setListData(checkBoxes);
		}
	}

	/**
	 * Adds a column for each ticked template and gathers the columns of templates flagged as
	 * primary key into one key.
	 */
	private void addTemplateColumns(Table newTable) {
		List pkColumnNames = new ArrayList();

		// Only reached after validateData passed; with no template server the check list is empty,
		// so the loop adds nothing and no template list is needed.
		NamedList colTemplates = (templateSrv_ == null) ? null : templateSrv_.getTemplates();
		ListModel model = checkList_.getModel();

		for (int i = 0; i < model.getSize(); i++) {
			JCheckBox chkBox = JCheckBox.class.cast(model.getElementAt(i));
			boolean isSelected = chkBox.isSelected();

			if (isSelected) {
				IColumnTemplate ct = (IColumnTemplate)colTemplates.get(i);

				Column column;
				if (ct instanceof GeneratedColumnTemplate) {
					GeneratedColumnTemplate gc = (GeneratedColumnTemplate)ct;
					String tmpBaseNm = gc.getBaseName();
					// The table name is set as base name only while the column is generated, then
					// the old base name goes back so the shared template is left unchanged for
					// later tables.
					gc.setBaseName(newTable.getName());
					column = gc.getColumn();
					gc.setBaseName(tmpBaseNm); // restore
				} else {
					column = ct.getColumn();
				}

				newTable.add(column);

				// If two ticked templates are flagged as primary key, both column names land here
				// and become one composite key.
				if (ct.getIsPrimaryKey()) { // for composite pk
					pkColumnNames.add(column.getName());
				}
			}
		}

		// No key is set when no ticked template is a primary key; otherwise the key name comes
		// from the name builder, given the table name and the column list.
		if (!pkColumnNames.isEmpty()) { // for pk
			String pkNm = pkNmBldr_.getFormedName(newTable.getName(),
				pkColumnNames);
			PrimaryKey newPk = new PrimaryKey(pkNm, (ArrayList)pkColumnNames);
			newTable.setPrimaryKey(newPk);
		}
	}

	/**
	 * createControls must run first: it replaces cboSchema_ and creates cboSort_, and layout and
	 * naming would otherwise work on the empty or missing combos.
	 */
	private void setupGui() {
		createControls();
		layoutComponents();
		setCosmetics();
		setNames();
		buildListeners();
		addListeners();
	}

	private void createControls() {
		initSortCombo();
		initSchemaCombo();
		updateCheckList();

		txtTemplateDesc_.setText("Use column templates to automatically add " +
			"common columns to tables.");
		txtTemplatePref_.setText("Column templates can be modified using "
			+ "the Preferences panel.");
	}

	/**
	 * Item order fixes the indexes: 0 is alphabetical and 1 is user sort, matching USER_SORT_IDX.
	 * With no option manager the combo keeps its default first item, alphabetical.
	 */
	private void initSortCombo() {
		Vector items = new Vector();
		items.add(ResMgr.getRes("sort.alpha"));
		items.add(ResMgr.getRes("sort.user"));

		cboSort_ = new JComboBox(items);

		if (dbOptMgr_ != null) {
			boolean useUser = dbOptMgr_.getBoolValue("table.default.sort.user");
			if (useUser) {
				cboSort_.setSelectedIndex(1);
			} else {
				cboSort_.setSelectedIndex(0);
			}
		}
	}

	/**
	 * A schema given to the constructor wins; otherwise the last schema used by any panel is
	 * preselected, and if neither exists the combo keeps its default selection.
	 */
	private void initSchemaCombo() {
		Vector schNms = new Vector(db_.getKeys(Schema.getClassName()));
		cboSchema_ = new JComboBox(schNms);

		if (schema_ != null) {
			cboSchema_.setSelectedItem(schema_.getName());
		} else if (lastSchNm_ != null) {
			cboSchema_.setSelectedItem(lastSchNm_);
		}
	}

	private void layoutComponents() {
		tabPane_.add("General", getTableNamePanel());
		tabPane_.add("Column Templates", getTemplatesPanel());

		setLayout(new BorderLayout(4, 4));
		add(tabPane_, BorderLayout.CENTER);
	}

	private JPanel getTableNamePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		GuiHelper.addEmptyBorder(panel);

		JPanel namePanel = new JPanel();
			GridBagLayout gbl = new GridBagLayout();
			GridBagConstraints gbc = new GridBagConstraints();
			namePanel.setLayout(gbl);

			int row = 0;
			GuiHelper.addGridbagPair(lblTableName_, txtTableName_, gbc,
				namePanel, row++);
			GuiHelper.addGridbagPair(lblSchema_, cboSchema_, gbc,
				namePanel, row++);
			GuiHelper.addGridbagPair(lblComment_, txtComment_, gbc,
				namePanel, row++);

			GuiHelper.setTitledBorderBuffered(namePanel, "General");
		panel.add(namePanel, BorderLayout.NORTH);

		return panel;
	}

	private JPanel getTemplatesPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		GuiHelper.addEmptyBorder(panel);

		JPanel innerPanel = new JPanel();
			innerPanel.setLayout(new BorderLayout(4,4));

			innerPanel.add(txtTemplateDesc_, BorderLayout.NORTH);
			innerPanel.add(new JScrollPane(checkList_),
				BorderLayout.CENTER);
			innerPanel.add(txtTemplatePref_, BorderLayout.SOUTH);

			GuiHelper.setTitledBorderBuffered(innerPanel,
				"Column Templates");

		panel.add(innerPanel, BorderLayout.CENTER);

		return panel;
	}

	private JPanel getSortPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		GuiHelper.addEmptyBorder(panel);

		JPanel innerPanel = new JPanel();
			innerPanel.setLayout(new BoxLayout(innerPanel, BoxLayout.LINE_AXIS));
			innerPanel.add(lblSort_);
			innerPanel.add(Box.createHorizontalStrut(5));
			innerPanel.add(cboSort_);
			innerPanel.add(Box.createHorizontalStrut(25));
			GuiHelper.setTitledBorderBuffered(innerPanel, "Column Sorting");
		panel.add(innerPanel, BorderLayout.NORTH);

		return panel;
	}

	/**
	 * A plain Color copy of the background is used rather than the panel's own value, which may be
	 * a look and feel resource that gets replaced when the UI updates; this lets the read-only
	 * text panes blend into the panel.
	 */
	private void setCosmetics() {
		Color panColor = this.getBackground();
		Color panColorDup = new Color(panColor.getRed(), panColor.getGreen(),
			panColor.getBlue());

		txtTemplateDesc_.setBackground(panColorDup);
		txtTemplateDesc_.setEditable(false);
		txtTemplateDesc_.setForeground(Color.BLACK);
		txtTemplatePref_.setBackground(panColorDup);
		txtTemplatePref_.setEditable(false);
		txtTemplatePref_.setForeground(Color.BLACK);
		tabPane_.setBackground(panColorDup);
	}

	/**
	 * Gives each control a fixed component name so it can be found by name.
	 */
	private void setNames() {
		this.setName("TableAddPanel");
		txtTableName_.setName("txtTableName");
		txtComment_.setName("txtComment");
		tabPane_.setName("tabPane");
		cboSchema_.setName("cboSchema");
		cboSort_.setName("cboSort");
		checkList_.setName("checkList");
	}

	private void addListeners() {
		addFocusListener(txtTableName_);
		addFocusListener(txtComment_);
	}

	private void addFocusListener(JTextField txtField) {
		txtField.addFocusListener(new BasicFocusListener(txtField));
	}

	/**
	 * Rectangle at origin 0,0 with the shared stored size, 435 by 410 until setSize changes it.
	 */
	@Override
	public Rectangle getPreferredBounds() {
		return new Rectangle(basicSizeStorable__.getSize());
	}

	private void buildListeners() {
	}

	/**
	 * Sends focus to the table name field rather than on to the next component.
	 */
	@Override
	public void transferFocus() {
		txtTableName_.requestFocus();
	}

	@Override
	public Identifiable getDataObject() {
		return getTable();
	}

	@Override
	public String getTitle() {
		return App.getRes("table.add.label");
	}

	@Override
	public String getToolTip() {
		return getTitle();
	}

	@Override
	public ImageIcon getIcon() {
		return Icons.TABLE_ADD;
	}

	@Override
	public void setSyncOnEdit(boolean value) {
	}

	/**
	 * Checks run in order: name format, then a schema is selected, then no table of that name
	 * exists in that schema. Each later check runs only if the earlier ones passed.
	 */
	@Override
	public ITestResult validateData() {
		ITestResult result;
		String newNm = txtTableName_.getText();
		result = Table.validateName(newNm);
		if (result.getPassed()) {
			Schema schema = getSchema();
			result = checkSchemaValid(schema);
			if (!result.getPassed()) {
				return result;
			}

			result = schema.checkDuplicateName(Table.getClassName(), newNm);
		}

		// Side effect on success: the sort choice becomes the default for new tables and the
		// templates are saved. Both happen only when a template server exists, and again on each
		// call, including from getTable and allowClose.
		if (result.getPassed() && templateSrv_ != null) {
			if (dbOptMgr_ != null) {
				boolean useUser = (cboSort_.getSelectedIndex() == USER_SORT_IDX);
				dbOptMgr_.setBoolValue("table.default.sort.user",
					useUser);
			}

			templateSrv_.save();
		}

		return result;
	}

	private ITestResult checkSchemaValid(Schema sch) {
		if (sch == null) {
			return new DataEntryResult(false, "Schema Not Set",
				"Please select a schema for this table.");
		} else {
			return new DataEntryResult(true);
		}
	}

	/**
	 * Returns the schema given to the constructor, which may differ from the one selected in the
	 * combo.
	 */
	@Override
	public Collector getCollector() {
		return schema_;
	}

	/**
	 * The dialog may close only when validation passes, and this call also triggers validation's
	 * saving side effects.
	 */
	@Override
	public boolean allowClose() {
		return validateData().getPassed();
	}

	/**
	 * Reports the size shared by all instances, not this component's current size.
	 */
	@Override
	public Dimension getSize() {
		return TableAddPanel.basicSizeStorable__.getSize();
	}

	@Override
	public void setSize(Dimension size) {
		TableAddPanel.basicSizeStorable__.setSize(size);
	}

	private JTabbedPane tabPane_ = new JTabbedPane(JTabbedPane.BOTTOM);
	private CheckList checkList_ = new CheckList();
	private JTextField txtTableName_ = new JTextField();
	private JLabel lblTableName_ = new JLabel("Name");
	private Database db_;
	private Schema schema_;
	private JComboBox cboSchema_ = new JComboBox();

	private JLabel lblSchema_ = new JLabel("Schema");
	private JLabel lblComment_ = new JLabel(ResMgr.getRes("comment"));
	private JTextField txtComment_ = new JTextField();
	private JComboBox cboSort_;

	private ColumnTemplateSvr templateSrv_;

	private JLabel lblSort_ = new JLabel("Sort Method");

	private JTextPane txtTemplateDesc_ = new JTextPane();
	private JTextPane txtTemplatePref_ = new JTextPane();

	/**
	 * Static, so a size stored by one panel becomes the size for every later one; it starts at 435
	 * by 410.
	 */
	private static ISizeStorable basicSizeStorable__ = new BasicSizeStorable(new Dimension(435, 410));

	// Should always be the most currently added-to schema.
	private static String lastSchNm_ = null;

	/**
	 * Index of the user sort item in cboSort_, as added in initSortCombo.
	 */
	public static final int USER_SORT_IDX = 1;
}
