/*
 * Shows, for a table chosen from a combo, the list of schemas it was transferred from, newest
 * first, and lets the user clear that history. The panel registers as an observer of its database.
 * Table change notifications reload the combo, keeping the last selection, and then rebuild the
 * grid. Choosing a table in the combo also rebuilds the grid, and the delete button clears the
 * selected table's history after the user confirms.
 */
package com.seltatro.dbwrenchgui.transfer;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.interfaces.IStorable;
import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.panel.XpHeaderPanel;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.transfer.SchemaTransferHistory;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class SchemaTransferHistoryPanel
	extends JPanel
	implements IObserver, ITitled, ISized, IStorable
{
	private Database				db_;

	// gui
	private JTable					transfersGrid_			= new JTable();
	/**
	 * Shared by every rebuild; setDataVector replaces all rows and columns each time.
	 */
	private DefaultTableModel		tableModel_				= new DefaultTableModel();
	private JScrollPane				gridScroll_;

	private JLabel					lblObjNm_				= new JLabel("Table");
	private JLabel					lblPreviousSchemas_		= new JLabel("Previous Schemas");
	private JComboBox				cboObj_					= new JComboBox();

	private JButton					btnDeleteHistory_		= new JButton("Delete History");

	// listeners
	private ActionListener			lisObj_;

	// controls
	private Table					lastSelectedTbl_		= null;

	// cosmetics
	private SwingThemeCtrl			themeCtrl_;

	/**
	 * Sets the grid's column count; each row array is sized from this, so a new header needs a
	 * matching value in refreshHistoryGrid.
	 */
	private String[] 				headers_				= new String[] { "#", "Schema", "Table Name at Transfer Time" };

	// class names
	public static final String		CLAZZ					= "SchemaTranferHistoryPanel";
	public static final String		TITLE					= "Table Transfer History";

	/**
	 * addListeners runs before setDb so lisObj_ is already set when loadObjCombo detaches and
	 * re-attaches it.
	 */
	public SchemaTransferHistoryPanel(Database db)
	{
		super();

		themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

		setupGui();
		addListeners();
		setDb(db);
	}

	/**
	 * Unregisters from the previous database, so that database's notifications stop reaching this
	 * panel. On the first call the combo starts from the model's default selection, not a restored
	 * one.
	 */
	public void setDb(Database db)
	{
		if (db_ != null)
			db_.removeObserver(this);

		db_ = db;

		db.addObserver(this);

		loadObjCombo(false);
		refreshHistoryGrid();
	}

	// ================================================ PRIVATE METHODS =============================================

	private void setupGui()
	{
		layoutComponents();
		setCosmetics();
		setNames();
	}

	private void layoutComponents()
	{
		setLayout(new BorderLayout(4, 4));
		add(getHeaderPanel(), BorderLayout.NORTH);

		add(getHistoryDetailsPanel(), BorderLayout.CENTER);
	}

	private XpHeaderPanel getHeaderPanel()
	{
		return new XpHeaderPanel(
			"Transfer of tables between schemas is tracked",
			"This transfer history is used to construct transfer DDL statements in forward engineer scripts."
		);
	}

	private JPanel getHistoryDetailsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout(4, 4));

		panel.add(getObjComboPanel(), BorderLayout.NORTH);
		panel.add(getGridPanel(), BorderLayout.CENTER);
		panel.add(getBtnPanel(), BorderLayout.SOUTH);

		GuiHelper.addBodyPanelBorder(panel);

		return panel;
	}

	private JPanel getObjComboPanel()
	{
		JPanel panel = new JPanel();
		GridBagLayout gbl = new GridBagLayout();
		GridBagConstraints gbc = new GridBagConstraints();

		panel.setLayout(gbl);
		int row = 0;

		GuiHelper.addGridbagPairFixed(lblObjNm_, cboObj_, gbc, panel, row++);

		return panel;
	}

	private JPanel getGridPanel()
	{
		JPanel panel = new JPanel();
		transfersGrid_.setModel(tableModel_);

		gridScroll_ = new JScrollPane(transfersGrid_);

		panel.setLayout(new BorderLayout(4, 4));
		panel.add(lblPreviousSchemas_, BorderLayout.NORTH);
		panel.add(gridScroll_, BorderLayout.CENTER);

		return panel;
	}

	private JPanel getBtnPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

		panel.add(Box.createGlue());
		panel.add(btnDeleteHistory_);

		return panel;
	}

	private void setCosmetics()
	{
		// With auto-resize off, the widths set by optimizeTableColumnWidths hold and wide content
		// scrolls sideways; the grid is disabled so it only displays data.
		transfersGrid_.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		transfersGrid_.setEnabled(false);

		Font oldFont = lblPreviousSchemas_.getFont();
		lblPreviousSchemas_.setFont(new Font(oldFont.getFamily(), Font.BOLD, oldFont.getSize()));

		btnDeleteHistory_.setMnemonic('D');

		themeCtrl_.process(this);
		themeCtrl_.process(transfersGrid_);
		themeCtrl_.process(gridScroll_);
	}

	private void addListeners()
	{
		lisObj_ = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				Table tbl = getSelectedTable();
				if (tbl != null)
					lastSelectedTbl_ = tbl;

				refreshHistoryGrid();
			}
		};
		cboObj_.addActionListener(lisObj_);

		btnDeleteHistory_.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				deleteHistory();
			}
		});
	}

	private void setNames()
	{
		setName(TITLE);

		transfersGrid_.setName("transfersGrid");
		cboObj_.setName("cboObj");
		btnDeleteHistory_.setName("btnDeleteHistory");
	}

	/**
	 * Invoked from update; it keeps the current table selected when that table still exists.
	 */
	private void refresh()
	{
		loadObjCombo(true);
		refreshHistoryGrid();
	}

	private void loadObjCombo(boolean keepSelectedItem)
	{
		cboObj_.removeAllItems();

		List tblNms = db_.getAllTableNmsOptionBrackets();
		Vector vTables = new Vector(tblNms);
		DefaultComboBoxModel cboModel = new DefaultComboBoxModel(vTables);

		// The listener is detached while the model is swapped, so the swap neither overwrites
		// lastSelectedTbl_ nor rebuilds the grid; the callers rebuild it afterward.
		cboObj_.removeActionListener(lisObj_);
		cboObj_.setModel(cboModel);
		cboObj_.addActionListener(lisObj_);

		if	(
			(keepSelectedItem) &&
			(lastSelectedTbl_ != null)
			)
		{
			Schema schema = lastSelectedTbl_.getSchema();
			// The remembered table is reselected only while its schema still holds a table of that
			// name; otherwise the new model's default selection stays.
			if (schema.containsTable(lastSelectedTbl_.getName()))
				cboObj_.setSelectedItem(lastSelectedTbl_.getSchemaBracket());
		}
	}

	private void refreshHistoryGrid()
	{
		// The grid is cleared first, so it stays empty when nothing is selected.
		clearDetails();

		Table tbl = getSelectedTable();
		if (tbl != null)
		{
			SchemaTransferHistory history = tbl.getSchemaTransferHistory();

			List pairs = history.getTransferPairs();
			Object[][] dataVector = new Object[pairs.size()][headers_.length];

			int row = 0;
			// list grid from newest to oldest
			for (int i = pairs.size() - 1; i >= 0; i--)
			{
				int col = 0;

				String idStr = Integer.toString(i + 1);
				StringPair pair = (StringPair) pairs.get(i);

				dataVector[row][col++] = idStr;
				dataVector[row][col++] = pair.getStrA();
				dataVector[row][col++] = pair.getStrB();

				row++;
			}

			tableModel_.setDataVector(dataVector, headers_);
			GuiHelper.optimizeTableColumnWidths(transfersGrid_, 600);
		}
	}

	private void clearDetails()
	{
		Object[][] dataVector = new Object[0][0];
		tableModel_.setDataVector(dataVector, headers_);
	}

	private Table getSelectedTable()
	{
		Table tbl = null;

		String schBracket = (String) cboObj_.getSelectedItem();
		if (schBracket != null)
			tbl = db_.getTableFromSchemaBracket(schBracket);

		return tbl;
	}

	private void deleteHistory()
	{
		Table tbl = getSelectedTable();
		if  (tbl != null)
		{
			// Whether history exists is judged from the grid's row count, which refreshHistoryGrid
			// keeps in step with the selected table.
			if (transfersGrid_.getRowCount() > 0)
			{
				int response = GuiMessageHelper.showYesNoCancelMsg(null, "Confirm Delete",
					"Are you sure you want to delete the transfer history for: " + tbl.getSchemaBracket() + ".\n" +
					"It is ok to delete the transfer history after the transfers have been\n" +
					"applied to the database server."
				);

				// Only a response of 0 clears the history.
				if (response == 0)
				{
					tbl.getSchemaTransferHistory().clearHistory();
					// since table was cleared of its transfer history, refresh grid
					refreshHistoryGrid();
				}
			}
			else
				GuiMessageHelper.showInputErrMsg(null, "Invalid Selection",
					"There is no history to delete for this table.");
		}
		else
			GuiMessageHelper.showInputErrMsg(null, "Invalid Selection",
				"A table must first selected.");
	}

	// ================================================== OVERRIDES ===================================================

	@Override
	public void update(UpdateChain chain)
	{
		// Other class names in the chain are ignored, so only table changes reload the combo and
		// grid.
		if (chain.hasClassName(Table.getClassName()))
			refresh();
	}

	@Override
	public ImageIcon getIcon()
	{
		return null;
	}

	@Override
	public Rectangle getPreferredBounds()
	{
		// Preferred size of 510 by 340 pixels, placed at the origin.
		return new Rectangle(0, 0, 510, 340);
	}

	@Override
	public String getTitle()
	{
		return TITLE;
	}

	@Override
	public String getToolTip()
	{
		return getTitle();
	}

	@Override
	public String getStorageName()
	{
		return CLAZZ;
	}
}
