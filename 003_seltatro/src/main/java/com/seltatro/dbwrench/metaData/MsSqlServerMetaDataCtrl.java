/*
 * Builds a database model from a SQL Server connection. reverseEngineer opens a connection into
 * the inherited conn_ and records the server version. It then lets the base class read the JDBC
 * metadata. On servers that SqlSvrVersionHelper judges 2005 or newer, it adds table and column
 * comments, and optionally procedures and triggers, through catalogue queries on that same
 * connection. Each catalogue reader reports a failing row under the object's name and moves on,
 * while a failure of the query itself ends only that step. addViews swaps the base view reader for
 * a catalogue query on those newer servers.
 */
package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.helper.SqlSvrVersionHelper;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reverse engineers a SQL Server database. Schemas, tables, columns, keys and indexes come
 * through JDBC metadata (JdbcMetaDataCtrl); views, procedures, triggers and the MS_Description
 * comments come from the server's catalogue views (SQL Server 2005 and later).
 */
public final class MsSqlServerMetaDataCtrl extends JdbcMetaDataCtrl {

    /**
     * Name passed with every reportError call, so errors can be traced to this controller.
     */
    private static final String META_CTRL_NM = "SqlSvrMetaCtrl";

    public MsSqlServerMetaDataCtrl(JdbcConfig config) {
        super(config);
    }

    @Override
    public Database reverseEngineer() throws Exception {
        // The connection stays open in conn_ for the whole run so that getDbmsVersion, the view
        // query and the private readers share it; it is closed only just before the model is
        // returned.
        conn_ = ConnectionFactory.getConnection(getConfig());
        // conn_ is open at this point, so getDbmsVersion reuses it instead of opening and closing
        // a second connection.
        getConfig().setVersion(getDbmsVersion());
        Database newDb = super.reverseEngineer();
        // Model notifications are off while comments, procs and triggers are added, and are
        // switched back on only after the connection is closed.
        newDb.getNotifyMgr().setEnabled(false);

        // The queries below use sys.sql_modules, sys.extended_properties and related catalogue
        // views, which SQL Server only has from 2005 on; older servers get only what the base
        // class read.
        if (SqlSvrVersionHelper.is2005orNewer(dbmsVersion_)) {
            addComments(newDb);
            if (isProcRevEngEnabled()) {
                addProcs(newDb);
            }
            if (isTriggerRevEngEnabled()) {
                addTriggers(newDb);
            }
        }

        doPostRevEngTasks();
        ConnectionFactory.close(conn_);
        newDb.getNotifyMgr().setEnabled(true);
        return newDb;
    }

    /** The version from SELECT @@VERSION. */
    @Override
    public Version getDbmsVersion() throws Exception {
        // ownConn is true when no open conn_ exists, as when the method is called outside
        // reverseEngineer; a private connection is then opened and closed in the finally block,
        // and conn_ is left as it was.
        boolean ownConn = (conn_ == null || conn_.isClosed());
        Connection conn = ownConn ? ConnectionFactory.getConnection(getConfig()) : conn_;
        try {
            ResultSet rs = ConnectionFactory.doSql(conn, "SELECT @@VERSION");
            // A missing result set or an empty one yields an empty string rather than null.
            String text = (rs != null && rs.next()) ? rs.getString(1) : "";
            ConnectionFactory.close(rs);
            return SqlSvrVersionHelper.parseVersionFromQueryStr(text);
        } finally {
            if (ownConn) {
                ConnectionFactory.close(conn);
            }
        }
    }

    /** The view SQL is the text after "CREATE VIEW name AS" of the view's definition. */
    @Override
    protected void addViews(DatabaseMetaData dbmd, Database db) {
        // Servers older than 2005 fall back to the base class's JDBC metadata view reader.
        if (!SqlSvrVersionHelper.is2005orNewer(dbmsVersion_)) {
            super.addViews(dbmd, db);
            return;
        }
        notifyObserversDisp("engineer.reverse.status.views");
        // is_ms_shipped is bound to 0 to leave out views shipped with the server; the inner join
        // to sys.sql_modules drops any view without a module row.
        String sql = "SELECT s.name AS sch_nm, v.name AS vw_nm, m.definition FROM sys.views v "
                + "JOIN sys.schemas s ON v.schema_id = s.schema_id "
                + "JOIN sys.sql_modules m ON m.object_id = v.object_id WHERE v.is_ms_shipped = ?";
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            stmt.setInt(1, 0);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String vwNm = rs.getString("vw_nm");
                Schema schema = getModelSchema(db, rs.getString("sch_nm"));
                String def = rs.getString("definition");
                // A view whose schema is not in the model, or whose definition is null, is skipped
                // without a report.
                if (schema == null || def == null) {
                    continue;
                }
                try {
                    // Case-insensitive and with dot matching newlines, the regex removes
                    // everything up to the first whitespace-bounded AS; for example "CREATE VIEW
                    // dbo.v AS\nSELECT 1" gives "SELECT 1". If the text does not start with
                    // optional whitespace and CREATE VIEW, nothing is removed and the full
                    // definition is kept.
                    String vwSql = def.replaceFirst("(?is)^\\s*create\\s+view\\s+.*?\\s+as\\s+", "").trim();
                    checkResult(schema.add(new View(vwNm, vwSql)), "engineer.reverse.milestone.view.added", vwNm);
                } catch (Exception e) {
                    // A failure on one view is reported under its name and the loop goes on to the
                    // next row.
                    reportError(e, META_CTRL_NM, vwNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** Procedures and functions, each with its definition as source. */
    private void addProcs(Database db) {
        notifyObserversDisp("engineer.reverse.status.procs");
        // Type codes P, FN, IF and TF select stored procedures, scalar functions, inline
        // table-valued functions and multi-statement table-valued functions.
        String sql = "SELECT s.name AS sch_nm, o.name AS proc_nm, m.definition FROM sys.objects o "
                + "JOIN sys.schemas s ON o.schema_id = s.schema_id "
                + "JOIN sys.sql_modules m ON m.object_id = o.object_id "
                + "WHERE o.type IN ('P', 'FN', 'IF', 'TF') AND o.is_ms_shipped = ?";
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            stmt.setInt(1, 0);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String procNm = rs.getString("proc_nm");
                Schema schema = getModelSchema(db, rs.getString("sch_nm"));
                String def = rs.getString("definition");
                if (schema == null || def == null) {
                    continue;
                }
                try {
                    // Proc takes source, comment and name in that order, as in the MySQL reader;
                    // no comment is read here, so it is given an empty string.
                    checkResult(schema.add(new Proc(def.trim(), "", procNm)), "engineer.reverse.milestone.proc.added", procNm);
                } catch (Exception e) {
                    reportError(e, META_CTRL_NM, procNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** DML triggers of the tables; an INSTEAD OF trigger is read as one that runs before. */
    private void addTriggers(Database db) {
        notifyObserversDisp("engineer.reverse.status.triggers");
        // One row per trigger: the OBJECTPROPERTY flags are 1 for each event it fires on, so a
        // trigger on INSERT and UPDATE sets both. Joining sys.tables limits the result to table
        // triggers, leaving out database-level and view triggers.
        String sql = "SELECT s.name AS sch_nm, t.name AS tbl_nm, tr.name AS trg_nm, m.definition, "
                + "tr.is_instead_of_trigger, "
                + "OBJECTPROPERTY(tr.object_id, 'ExecIsInsertTrigger') AS on_ins, "
                + "OBJECTPROPERTY(tr.object_id, 'ExecIsUpdateTrigger') AS on_upd, "
                + "OBJECTPROPERTY(tr.object_id, 'ExecIsDeleteTrigger') AS on_del "
                + "FROM sys.triggers tr JOIN sys.tables t ON tr.parent_id = t.object_id "
                + "JOIN sys.schemas s ON t.schema_id = s.schema_id "
                + "JOIN sys.sql_modules m ON m.object_id = tr.object_id WHERE tr.is_ms_shipped = ?";
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            stmt.setInt(1, 0);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String trgNm = rs.getString("trg_nm");
                try {
                    Schema schema = getModelSchema(db, rs.getString("sch_nm"));
                    String tblNm = rs.getString("tbl_nm");
                    // Triggers on tables the model does not hold are skipped silently.
                    if (schema == null || !schema.containsTable(tblNm)) {
                        continue;
                    }
                    // is_instead_of_trigger fills the "before" slot and the row-level flag is
                    // false, since SQL Server DML triggers fire once per statement. A null
                    // definition makes trim throw, and the inner catch reports it under the
                    // trigger name.
                    Trigger trigger = new Trigger(trgNm, rs.getInt("on_del") == 1, rs.getInt("on_ins") == 1,
                            rs.getInt("on_upd") == 1, rs.getString("definition").trim(),
                            rs.getBoolean("is_instead_of_trigger"), false);
                    checkResult(schema.getTable(tblNm).add(trigger), "engineer.reverse.milestone.trigger.added", trgNm);
                } catch (Exception e) {
                    reportError(e, META_CTRL_NM, trgNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** The MS_Description extended properties of the tables and their columns. */
    private void addComments(Database db) {
        // ep.class 1 covers objects and their columns; for a table-level description minor_id is
        // 0, so the LEFT JOIN finds no column and col_nm is null. The value is an sql_variant,
        // hence the CAST to a string type.
        String sql = "SELECT s.name AS sch_nm, t.name AS tbl_nm, c.name AS col_nm, "
                + "CAST(ep.value AS NVARCHAR(4000)) AS cmm FROM sys.extended_properties ep "
                + "JOIN sys.tables t ON ep.major_id = t.object_id "
                + "JOIN sys.schemas s ON t.schema_id = s.schema_id "
                + "LEFT JOIN sys.columns c ON c.object_id = ep.major_id AND c.column_id = ep.minor_id "
                + "WHERE ep.class = 1 AND ep.name = ?";
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            stmt.setString(1, "MS_Description");
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                Schema schema = getModelSchema(db, rs.getString("sch_nm"));
                String tblNm = rs.getString("tbl_nm");
                String cmm = rs.getString("cmm");
                if (schema == null || cmm == null || !schema.containsTable(tblNm)) {
                    continue;
                }
                Table table = schema.getTable(tblNm);
                String colNm = rs.getString("col_nm");
                // A null column name means the comment belongs to the table; a column comment
                // whose column is missing from the model is dropped without a report.
                if (colNm == null) {
                    table.setComment(cmm);
                } else if (table.hasColumn(colNm)) {
                    ((Column) table.getColumn(colNm)).setComment(cmm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }
}
