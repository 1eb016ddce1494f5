/*
 * Shows the JDBC connection settings held by a user as grid rows and builds a new connection
 * setting from an edited row. The ten values in each row line up with the header array by
 * position, and many of them, including name, password, port and driver, are hidden yet still
 * present, so the map handed to buildObject carries them back. The DBMS cell holds a name string
 * when it comes from the grid, and buildObject also accepts a Dbms object there.
 */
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

public final class JdbcConfigTableDriver implements ITableDriver {
    private Collector collector_;
    private String className_;
    private SwingThemeCtrl themeCtrl_ = SwingThemeCtrl.getDefaultCtrlInstance();

    public JdbcConfigTableDriver(DbUser user) {
        collector_ = user;
        className_ = JdbcConfig.clazz();
    }

    public Object[][] getDataMatrix() {
        Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
        JdbcConfig config;
        int row = 0;
        for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
            config =  (JdbcConfig) it.next();
            int col = 0;
            matrix[row][col++] = config.getName();
            // Only the DBMS name is stored, so an unedited DBMS cell reaches buildObject as a
            // String.
            matrix[row][col++] = config.getDbms().getName();
            matrix[row][col++] = config.getServer();
            matrix[row][col++] = config.getObjectInstanceName();
            matrix[row][col++] = config.getUserName();
            matrix[row][col++] = config.getDsn();
            matrix[row][col++] = config.getPassword();
            matrix[row][col++] = config.getDriverClassName();
            // Boxed as Integer because buildObject casts the Port value back and reads it with
            // intValue.
            matrix[row][col++] = new Integer(config.getPort());
            matrix[row][col++] = config.getName();
            row++;
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = { "Name", "DBMS", "Server", "Database", "User Name", "Dsn", "Password", "Driver", "Port", "ID" };
        return headers;
    }
    public List getUneditableColumns() {
        // Starts from a fresh hidden list, so every hidden column is also read-only, then adds
        // DBMS and Dsn.
        List list = getHiddenColumns();
        list.add("DBMS");
        list.add("Dsn");
        return list;
    }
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
    public int getViewPortRows() {
        return 6;
    }
    /**
     * The DBMS value is reduced to a name first; a value that is neither String nor Dbms,
     * including a missing one, ends in throwProgrammingException before any config is built.
     */
    public Identifiable buildObject(Map data) {
        Object obj = data.get("DBMS");
        String dbmsName = null;
        if (obj instanceof String) {
            dbmsName = (String) data.get("DBMS");
        } else if (obj instanceof Dbms) {
            dbmsName = ((Dbms) obj).getName();
        } else {
            StrHelper.throwProgrammingException("Object not String or Dbms");
        }
        // The constructor's order differs from the grid: Database and Dsn come before User Name,
        // and Driver comes last, after Port.
        return new JdbcConfig(
                dbmsName,
                (String) data.get("Server"),
                (String) data.get("Database"),
                (String) data.get("Dsn"),
                (String) data.get("User Name"),
                (String) data.get("Password"),
                ((Integer) data.get("Port")).intValue(),
                (String) data.get("Driver"));
    }
    public Collector getCollector() {
        return collector_;
    }
    public String getIdfClassName() {
        return className_;
    }
    public DataEditor getDataEditor(Identifiable currentIdf) {
        return new JdbcConfigEditPanel((JdbcConfig)currentIdf);
    }
    public String getDisplayName() {
        return collector_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        return collector_.getDisplayPlural(className_);
    }
    public Map getCustomCellRenderers() {
        return new HashMap();
    }
    public Map getCustomCellEditors() {
        return new HashMap();
    }
}
