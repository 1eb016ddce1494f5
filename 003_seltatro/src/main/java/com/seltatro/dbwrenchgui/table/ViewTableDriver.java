package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Contains the implementation details for rendering and manipulating
 * a JTable that contains View Objects.
 */
public final class ViewTableDriver implements ITableDriver
{
	/**
	 * The schema is the collector.
	 */
	private Schema schema_;

	/**
	 * Class name of the idf's for this table.
	 */
	private String className_;

	/**
	 * Constructor saves the schema reference,
	 * which collects the View Objects.
	 */
	public ViewTableDriver(final Schema schema)
	{
		super();

		this.schema_ = schema;
		this.className_ = View.getClassName();
	}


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
		// One row per view and one column per header; the cells below follow the header order of
		// Name, SQL, ID.
		Object[][] matrix = new Object[this.schema_.size(this.className_)][this.getHeaders().length];
		int row = 0;
		for(Object obj : this.schema_.values(this.className_))
		{
			int col = 0;
			final View view = (View) obj;

			matrix[row][col++] = view.getName();
			matrix[row][col++] = view.getSql();
			// The hidden ID column repeats the name to identify the row's view.
			matrix[row][col++] = view.getName(); // id/mapname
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
			"SQL",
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

		list.add("ID");
		// SQL is shown but locked in the grid; it is changed through the edit panel from
		// getDataEditor instead.
		list.add("SQL");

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
		List list = new ArrayList();

		list.add("ID");

		return list;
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
		//common variables
		View newView = null;

		//attempt construction

		newView = new View
		(
			(String) data.get("Name"),
			(String) data.get("SQL")
		);

		return newView;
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
	 * Inherited from interface. Returns an edit panel for the given view,
	 * or a new view panel for the schema when none is given.
	 *<br>
	 *<br><i>Inherited from ITableDriver</i>
	 */
	@Override
	public DataEditor getDataEditor(Identifiable currentIdf)
	{
		// An existing view opens its edit panel; null means adding, so the panel is tied to the
		// schema to hold the new view.
		if(currentIdf != null)
		{
			return new ViewEditPanel((View) currentIdf);
		}
		else
		{
			return new ViewEditPanel(this.schema_);
		}
	}

	/**
	 * Inherited from interface, gets the display name of the view objects.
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
		// With several schemas the plural is prefixed by the schema name and a space; otherwise it
		// is used as is.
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
}
