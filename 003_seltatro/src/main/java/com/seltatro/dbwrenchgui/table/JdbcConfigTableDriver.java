package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.JdbcConfigEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines the structure of the table which will display JdbcConfigs
 */
public final class JdbcConfigTableDriver implements ITableDriver {
	/**
	 * Constructor
	 * <p>
	 * @param  user The current DbUser
	 */
	public JdbcConfigTableDriver(DbUser user) {
		this.collector_ = user;
		this.className_ = JdbcConfig.clazz();
	}
	
	/**
	 * Builds a matrix of Objects representing the relevant data for the current Collector
	 * <p>
	 * @return Object[][]
	 */
	@Override
	public Object[][] getDataMatrix() {

		// The row count comes from the collector's size for this class, and the column count comes
		// from the headers; the cells written per row must number exactly ten, in header order.
		Object[][] matrix = new Object[this.collector_.size(this.className_)][this.getHeaders().length];
		
		int ix = 0, cx;
		
		Iterator iter = this.collector_.values(this.className_).iterator();
		while(iter.hasNext()) {
			JdbcConfig config = (JdbcConfig) iter.next();
			cx = 0;

			matrix[ix][cx++] = config.getName();
			matrix[ix][cx++] = config.getDbms().getName();
			matrix[ix][cx++] = config.getServer();
			matrix[ix][cx++] = config.getObjectInstanceName();
			matrix[ix][cx++] = config.getUserName();
			matrix[ix][cx++] = config.getDsn();
			matrix[ix][cx++] = config.getPassword();
			matrix[ix][cx++] = config.getDriverClassName();
			// Port is boxed as an Integer so buildObject can cast the "Port" value back to
			// Integer.
			matrix[ix][cx++] = new Integer(config.getPort());
			
			// Name is repeated as the hidden "ID" key in the last column.
			matrix[ix][cx++] = config.getName();
			ix++;
		}
		
		return matrix;
	}
	
	
	/**
	 * Builds a list of columnNames.
	 * <p>
	 * @return Object[]
	 */
	@Override
	public Object[] getHeaders() {

		String[] headers = {"Name", "DBMS", "Server", "Database", "User Name", "Dsn", "Password", "Driver", "Port", "ID"};
		return headers;
	}
	
	/**
	 * A List of collumns which cannot be edited.
	 * Includes columns which are calculated based on other columns
	 * <p>
	 * @return List
	 */
	@Override
	public List getUneditableColumns() {
		// Starts from a fresh hidden list, so every hidden column is also uneditable; "Dsn" ends
		// up listed twice, which a contains check tolerates.
		List list = this.getHiddenColumns();
		list.add("DBMS");
		list.add("Dsn");
		return list;
	}
	
	/**
	 * List getter
	 * <p>
	 * @return List columns which should be hidden from the user
	 */
	@Override
	public List getHiddenColumns() {
		List list = new ArrayList();
		list.add("Name");

		list.add("Password");
		list.add("Port");
		
		list.add("ID");
		
		list.add("Driver");
		list.add("Dsn");
		
		return list;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The Rows of the Table viewport
	 */
	@Override
	public int getViewPortRows() {
		return 6;
	}
	
	/**
	 * Test the validity of a Map as built by a DataEditor
	 * and build a new IDF based upon it
	 *
	 * <p>
	 * @return IDF if valid and built
	 */
	@Override
	public Identifiable buildObject(Map data) {
		// The DBMS cell may come back as either its name string or a Dbms object, depending on how
		// it was edited, so both are accepted and reduced to the name.
		Object obj = (Object) data.get("DBMS");
		String dbmsName = null;
		if (obj instanceof String) {
			dbmsName = (String) data.get("DBMS");
		}
		
		else if (obj instanceof Dbms) {
			dbmsName = ((Dbms) obj).getName();
		}
		else {
			// Any other type, including null when no DBMS is set, is treated as a programming
			// error.
			StrHelper.throwProgrammingException("Object not String or Dbms");
		}

		// Argument order here differs from the header order: Dsn comes before User Name, and Port
		// before Driver. The "Name" value is not passed.
		return new JdbcConfig(
				dbmsName,
				(String) data.get("Server"),
				(String) data.get("Database"),
				(String) data.get("Dsn"),
				
				(String) data.get("User Name"),
				(String) data.get("Password"),
				
				(Integer) data.get("Port"),
				(String) data.get("Driver"));
				

	
	}
	
	/**
	 * A getter for the relevant Collector
	 * <p>
	 * @return Collector
	 */
	@Override
	public Collector getCollector() {
		return this.collector_;
	}
	
	/**
	 * Getter
	 * <p>
	 * @return The IDF 'class' name as a String
	 */
	@Override
	public String getIdfClassName() {
		return this.className_;
	}
	
	/**
	 * Getter
	 * <p>
	 * @param  idf The currently selected IDF
	 * @return The relevant DataEditor
	 */
	@Override
	public DataEditor getDataEditor(Identifiable idf) {
		return new JdbcConfigEditPanel((JdbcConfig) idf);
	}
	
	/**
	 * Display name getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name
	 */
	@Override
	public String getDisplayName() {
		return this.collector_.getDisplayName(this.className_);
	}
	
	/**
	 * Display name plural getter.  Intended for use by other API calls.
	 * <p>
	 * @return An Object representing the displayable name plural
	 */
	public String getDisplayPlural() {
		return this.collector_.getDisplayPlural(this.className_);
	}
	
	/**
	 * Returns a Map of custom TableCellRenderers (k=ColumnName, v=TableCellRenderer).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellRenderers for column names
	 */
	@Override
	public Map getCustomCellRenderers() {
		return new HashMap();
	}
	
	/**
	 * Returns a Map of custom TableCellEditors (k=ColumnName, v=TableCellEditor).  May be empty.
	 *
	 * <p>
	 * @return Map of TableCellEditors for column names
	 */
	@Override
	public Map getCustomCellEditors() {
		return new HashMap();
	}
	
	private Collector collector_;
	private String className_;
	private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();
}
