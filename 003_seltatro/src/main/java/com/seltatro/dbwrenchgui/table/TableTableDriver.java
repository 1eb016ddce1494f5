package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameMgrSource;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the implementation details for rendering and manipulating
 * a JTable that contains Table Objects.
 */
public final class TableTableDriver implements ITableDriver, IRenameMgrSource
{
	/*****************************************************************************************
	 *                                        FIELDS
	 ****************************************************************************************/
	private Schema schema_;
	private String className_;
	private DbUser user_;
	/****************************************************************************************
	 *                                      CONSTRUCTOR
	 ***************************************************************************************/
	/**
	 * Constructs a TableTableDriver from the schema and the db user.
	 * @param schema - The schema.
	 * @param user - The DbUser.
	 */
	public TableTableDriver(final Schema schema, final DbUser user)
	{
		super();

		this.schema_ = schema;
		this.className_ = Table.getClassName();
		this.user_ = user;
	}

	/****************************************************************************************
	 *                                   ITABLEDRIVER METHODS*
	 ****************************************************************************************/
	/**
	 * Inherited from interface, retrieves the current set data in an object array format,
	 * this means that editors can then use the array data for seamless model generation.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The data matrix.
	 */
	@Override
	public Object[][] getDataMatrix()
	{
		// One row per collected table and one column per header; the fill order below must match
		// getHeaders, so adding a header means adding a cell here in the same position.
		Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(Object obj : this.schema_.values(this.className_))
		{
			int col = 0;
			final Table table = (Table) obj;

			matrix[row][col++] = table.getName();
			matrix[row][col++] = table.getComment();
			matrix[row][col++] = table.getTableOptions();
			// The ID column repeats the name because buildObject looks the table up by this value,
			// which keeps the pre-edit name while the visible Name cell may have been changed.
			matrix[row][col++] = table.getName(); // id/mapname
 			row++;
		}
		return matrix;
	}

	/**
	 * Inherited from interface, retrieves the table headers (column names).
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The header list.
	 */
	@Override
	public Object[] getHeaders()
	{
		final String headers[] =
		{
			"Name",
			"Comment",
			"Table Options",
			"ID"
		};
		return headers;
	}

	/**
	 * Inherited from interface, retrieves a list of columns that should be forced not editable.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The uneditable columns list.
	 */
	@Override
	public List getUneditableColumns()
	{
		List list = new ArrayList();

		// Hiding and locking are keyed by header text, so this string must match the "ID" header
		// exactly.
		list.add("ID");

		return list;
	}

	/**
	 * Inherited from interface, retrieves a list of columns that should be forced not visible.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The hidden column list.
	 */
	@Override
	public List getHiddenColumns()
	{
		// The hidden columns are the same list as the uneditable ones, so adding an uneditable
		// column here also hides it.
		return this.getUneditableColumns();
	}

	/**
	 * Inherited from interface, gets the constant variable for the number of rows displaying.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The number of rows visible.
	 */
	@Override
	public int getViewPortRows()
	{
		return 6;
	}

	/**
	 * Inherited from interface, builds the corresponding object as identified in the map data.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 * @return - The object.
	 */
	@Override
	public Identifiable buildObject(Map data) throws Exception
	{
		//data extraction
		String newName = (String) data.get("Name");
		String newComment = (String) data.get("Comment");
		String newTableOpts = (String) data.get("Table Options");

		// The existing table is fetched by its old name from the ID cell; edits are applied to
		// this object in place rather than to a new one.
		Table table = (Table) this.schema_.get(this.className_, (String) data.get("ID"));

		//map validation
		String oldName = table.getName();
		// A failed name check throws before anything is changed, so comment and options stay
		// untouched too.
		ITestResult result = Table.validateName(newName);
		if(!result.getPassed())
		{
			throw new Exception(result.getDetail());
		}

		if(!oldName.equals(newName))
		{ //warn if using an sql reserved word
			SqlReservedWordGui.instance().warnIfReserved(newName);
		}


		//try and make name changes
		if(!newName.equals(oldName))
		{
			// A change in letter case only is let through without the duplicate check, since that
			// check would find the table's own entry under the old name.
			ITestResult rslt = (oldName.equalsIgnoreCase(newName)) ?
				new DataEntryResult(true) : this.schema_.checkDuplicateName(this.className_, newName);
			if(rslt.getPassed())
			{ //scheme allows change, so update all relevant data
				RenameIdf cmd = new RenameIdf
					(
						this.schema_,
						table,
						oldName,
						newName,
						App.getCommandChain()
					);
				// The rename command is given the database's rename manager before it runs, so
				// other data keyed by the old name can be updated with it.
				cmd.setRenameMgr(this.schema_.getDb().getRenameMgr());
				cmd.actionPerformed(new ActionEvent(this, 0, ""));
			}
			else
			{
				// A rejected duplicate name only shows a message; the comment and options changes
				// below are still applied and the table keeps its old name.
				GuiMessageHelper.showInputErrMsg(null, rslt);
			}
		}

		//apply changes if they have been made
		if(!newComment.equals(table.getComment()))
		{
			table.setComment(newComment);
		}

		if(!newTableOpts.equals(table.getTableOptions()))
		{
			table.setTableOptions(newTableOpts);
		}

		return table;
	}

	/**
	 * Inherited from interface, gets the collector linked to the current table.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public Collector getCollector()
	{
		return this.schema_;
	}

	/**
	 *   Inherited from interface.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public String getIdfClassName()
	{
		return this.className_;
	}

	/**
	 * Inherited from interface. Returns an add panel when no object is given,
	 * otherwise null.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public DataEditor getDataEditor(Identifiable currentIdf)
	{
		DataEditor editor = null;

		if(currentIdf == null)
		{
			// Only adding is offered here; for an existing table this returns null.
			editor = new TableAddPanel(this.schema_, this.user_, null);
		}

		return editor;
	}

	/**
	 * Inherited from interface, gets the display name of the table objects.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public String getDisplayName()
	{
		return this.schema_.getDisplayName(this.className_);
	}

	/**
	 * Inherited from interface, gets the plural display name, prefixed with the
	 * schema name when the database has many schemas.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public String getDisplayPlural()
	{
		// With several schemas the schema name is prefixed, e.g. schema "sales" gives "sales "
		// followed by the plural.
		final String schPrefix = (this.schema_.getDbHasManySchemas()) ?
			this.schema_.getName() + " " : "";
		return schPrefix + this.schema_.getDisplayPlural(this.className_);
	}

	/**
	 * Inherited from interface, retrieves a hashmap of custom cell renderers.
	 * The keys are the respective column names.
	 * E.x Name = NameCellRenderer.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 *@return the map of custom cell renderers.
	 */
	@Override
	public Map getCustomCellRenderers()
	{
		return new HashMap();
	}

	@Override
	public Map getCustomCellEditors()
	{
		return new HashMap();
	}

	@Override
	public RenameMgr getRenameMgr()
	{
		// The same rename manager that buildObject hands to the rename command.
		return this.schema_.getDb().getRenameMgr();
	}
}
