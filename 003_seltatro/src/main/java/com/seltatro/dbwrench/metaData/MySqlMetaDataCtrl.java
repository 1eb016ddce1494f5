/*
 * Builds a database model from a MySQL connection. reverseEngineer follows the same sequence as
 * the other controllers: it opens conn_, records the version and lets the base class read the JDBC
 * metadata. Then, with model notifications off, it adds table options every time and adds
 * procedures and triggers only when those options are enabled. Every INFORMATION_SCHEMA query
 * filters on the database name taken from the config. Routines and triggers are placed in the
 * model's first schema. Index reading is handed to MySqlIndexRevEngCtrl over the same connection.
 */
package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.helper.MySqlTableOptions;
import com.seltatro.dbwrench.metaData.mysql.MySqlIndexRevEngCtrl;
import com.seltatro.dbwrench.metaData.parser.MySqlTableOptionBuilder;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reverse engineers a MySQL database. Tables, columns, keys and views come through JDBC metadata
 * (JdbcMetaDataCtrl); the indexes, table options, routines and triggers come from the server's
 * INFORMATION_SCHEMA. MySQL has no schemas: all goes into the model's default schema.
 */
public final class MySqlMetaDataCtrl extends JdbcMetaDataCtrl {

    /**
     * Name passed with every reportError call from this controller.
     */
    private static final String META_CTRL_NM = "MySqlMetaCtrl";

    public MySqlMetaDataCtrl(JdbcConfig config) {
        super(config);
    }

    @Override
    public Database reverseEngineer() throws Exception {
        // Opened once here and shared by the version query, the index reader and every
        // INFORMATION_SCHEMA query; it is closed just before the model is returned.
        conn_ = ConnectionFactory.getConnection(getConfig());
        getConfig().setVersion(getDbmsVersion());
        Database newDb = super.reverseEngineer();
        newDb.getNotifyMgr().setEnabled(false);

        // Table options are read on every run, unlike routines and triggers, which depend on their
        // enable flags.
        addTableOptions(newDb);
        if (isProcRevEngEnabled()) {
            addProcs(newDb);
        }
        if (isTriggerRevEngEnabled()) {
            addTriggers(newDb);
        }

        doPostRevEngTasks();
        ConnectionFactory.close(conn_);
        newDb.getNotifyMgr().setEnabled(true);
        return newDb;
    }

    /** A sync compares the indexes and table options the server made, so the whole database is read. */
    @Override
    public Database revEngForSync() throws Exception {
        return reverseEngineer();
    }

    private String getDbNm() {
        // The config's object instance name is the MySQL database: it is bound as the schema
        // filter of each query and quoted into SHOW CREATE.
        return getConfig().getObjectInstanceName();
    }

    @Override
    protected void addIndexes(Database db) {
        notifyObserversDisp("engineer.reverse.status.index");
        // Reads over conn_, so the connection must already be open. A failed result is shown as an
        // error milestone with its detail rather than thrown.
        ITestResult result = new MySqlIndexRevEngCtrl().addIndexes(conn_, db);
        if (!result.getPassed()) {
            notifyObserversDisp(MILESTONE_ERR, result.getDetail());
        }
    }

    /** Engine, auto-increment start, default character set and comment of each table. */
    private void addTableOptions(Database db) {
        // The LEFT JOIN turns the table's default collation into its character set and still
        // returns tables that have no match, with a null charset. Views are excluded by the BASE
        // TABLE filter.
        String sql = "SELECT T.TABLE_NAME, T.ENGINE, T.AUTO_INCREMENT, T.ROW_FORMAT, T.TABLE_COMMENT, "
                + "C.CHARACTER_SET_NAME FROM INFORMATION_SCHEMA.TABLES T "
                + "LEFT JOIN INFORMATION_SCHEMA.COLLATION_CHARACTER_SET_APPLICABILITY C "
                + "ON C.COLLATION_NAME = T.TABLE_COLLATION "
                + "WHERE T.TABLE_SCHEMA = ? AND T.TABLE_TYPE = 'BASE TABLE'";
        Map<String, MySqlTableOptions> optionsMap = new HashMap<>();
        Map<String, String> charsets = new HashMap<>();
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            stmt.setString(1, getDbNm());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String tblNm = rs.getString("TABLE_NAME");
                MySqlTableOptions options = new MySqlTableOptions().setTableName(tblNm)
                        .setEngine(rs.getString("ENGINE")).setAutoIncrement(rs.getString("AUTO_INCREMENT"))
                        .setRowFormat(rs.getString("ROW_FORMAT")).setComment(rs.getString("TABLE_COMMENT"));
                // The options map uses lower-cased table names as keys, while the charset map uses
                // names as the server returned them.
                optionsMap.put(tblNm.toLowerCase(), options);
                if (rs.getString("CHARACTER_SET_NAME") != null) {
                    charsets.put(tblNm, rs.getString("CHARACTER_SET_NAME"));
                }
            }
            ConnectionFactory.close(rs);
            // Options are applied only after all rows are read, so a failure on any row means no
            // table gets its options.
            new MySqlTableOptionBuilder().applyTableOptions(db, optionsMap, charsets);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** Stored procedures and functions, each with the source the server shows for it. */
    private void addProcs(Database db) {
        notifyObserversDisp("engineer.reverse.status.procs");
        Schema schema = db.getFirstSchema();
        // Names are collected first and the list result set is closed before any SHOW CREATE runs,
        // so the two queries never hold open results on conn_ at the same time.
        List routines = new ArrayList();
        try {
            PreparedStatement stmt = conn_.prepareStatement(
                    "SELECT ROUTINE_NAME, ROUTINE_TYPE, ROUTINE_COMMENT FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ?");
            stmt.setString(1, getDbNm());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                routines.add(new String[] {rs.getString("ROUTINE_NAME"), rs.getString("ROUTINE_TYPE"),
                    rs.getString("ROUTINE_COMMENT")});
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            // If the list query fails, routines stays empty and the loop below does nothing.
            reportError(e, META_CTRL_NM);
        }

        for (Iterator it = routines.iterator(); it.hasNext();) {
            String[] routine = (String[]) it.next();
            try {
                // SHOW CREATE takes names, not parameters; the names are quoted as identifiers.
                String showSql = "SHOW CREATE " + ("FUNCTION".equalsIgnoreCase(routine[1]) ? "FUNCTION " : "PROCEDURE ")
                        + quoteIdent(getDbNm()) + "." + quoteIdent(routine[0]);
                // Column 3 of SHOW CREATE PROCEDURE or FUNCTION holds the CREATE statement. It can
                // be null, in which case the routine is left out without a report.
                ResultSet rs = ConnectionFactory.doSql(conn_, showSql);
                if (rs != null && rs.next()) {
                    String src = rs.getString(3);
                    if (src != null) {
                        Proc proc = new Proc(src, routine[2], routine[0]);
                        checkResult(schema.add(proc), "engineer.reverse.milestone.proc.added", routine[0]);
                    }
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM, routine[0]);
            }
        }
    }

    private String quoteIdent(String nm) {
        // Wraps in backticks and doubles any backtick inside, so a`b becomes `a``b`.
        return "`" + nm.replace("`", "``") + "`";
    }

    private void addTriggers(Database db) {
        notifyObserversDisp("engineer.reverse.status.triggers");
        Schema schema = db.getFirstSchema();
        try {
            PreparedStatement stmt = conn_.prepareStatement("SELECT TRIGGER_NAME, EVENT_MANIPULATION, "
                    + "EVENT_OBJECT_TABLE, ACTION_STATEMENT, ACTION_TIMING, ACTION_ORIENTATION "
                    + "FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ?");
            stmt.setString(1, getDbNm());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String trgNm = rs.getString("TRIGGER_NAME");
                try {
                    String event = rs.getString("EVENT_MANIPULATION");
                    // Triggers are looked up by table name in the first schema only, and any
                    // failure is reported under the trigger's name.
                    Table table = schema.getTable(rs.getString("EVENT_OBJECT_TABLE"));
                    // Each MySQL trigger has a single event, so exactly one of the three event
                    // flags is true. ACTION_TIMING BEFORE sets the "before" flag and
                    // ACTION_ORIENTATION ROW sets the row-level flag.
                    Trigger trigger = new Trigger(trgNm, "DELETE".equalsIgnoreCase(event), "INSERT".equalsIgnoreCase(event),
                            "UPDATE".equalsIgnoreCase(event), rs.getString("ACTION_STATEMENT"),
                            "BEFORE".equalsIgnoreCase(rs.getString("ACTION_TIMING")),
                            "ROW".equalsIgnoreCase(rs.getString("ACTION_ORIENTATION")));
                    checkResult(table.add(trigger), "engineer.reverse.milestone.trigger.added", trgNm);
                } catch (Exception e) {
                    reportError(e, META_CTRL_NM, trgNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            // A failure of the trigger query itself ends this step, while triggers already added
            // are kept.
            reportError(e, META_CTRL_NM);
        }
    }
}
