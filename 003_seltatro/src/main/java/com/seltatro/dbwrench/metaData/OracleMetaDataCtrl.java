/*
 * Builds a design model of the connected Oracle user's own schema. reverseEngineer opens the
 * connection in conn_, which every query below shares, and runs the base JDBC pass. It then layers
 * on data read from the ALL_ catalogue views: comments first, then sequences, triggers and
 * procedures when each is enabled. Every query is filtered by the owner name from getOwner. A
 * failing query is reported and its step abandoned, and the following steps still run.
 */
package com.seltatro.dbwrench.metaData;

import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.helper.OracleTriggerParser;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;

import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Reverse engineers the schema of the connected Oracle user (an Oracle schema is a user, and the
 * other users are mostly the server's own). Tables, columns, keys and indexes come through JDBC
 * metadata (JdbcMetaDataCtrl); views, sequences, triggers, procedures and comments come from the
 * ALL_ catalogue views.
 */
public final class OracleMetaDataCtrl extends JdbcMetaDataCtrl {

    /**
     * Source name passed to reportError, so failures from this class can be told apart in the
     * error report.
     */
    private static final String META_CTRL_NM = "OracleMetaCtrl";

    public OracleMetaDataCtrl(JdbcConfig config) {
        super(config);
    }

    @Override
    public Database reverseEngineer() throws Exception {
        // Opened before the base pass, because addViews and the add methods below query through
        // conn_, not through the DatabaseMetaData they receive.
        conn_ = ConnectionFactory.getConnection(getConfig());
        Database newDb = super.reverseEngineer();
        // Change notices stay off while comments, sequences, triggers and procs are attached, and
        // come back on only after the connection is closed.
        newDb.getNotifyMgr().setEnabled(false);

        // Runs unconditionally and before the optional steps; it relies on the tables and columns
        // the base pass has already loaded.
        addComments(newDb);
        if (isSeqRevEngEnabled()) {
            addSequences(newDb);
        }
        if (isTriggerRevEngEnabled()) {
            addTriggers(newDb);
        }
        if (isProcRevEngEnabled()) {
            addProcs(newDb);
        }

        doPostRevEngTasks();
        ConnectionFactory.close(conn_);
        newDb.getNotifyMgr().setEnabled(true);
        return newDb;
    }

    /** The owner of the objects read: the user of the connection. */
    private String getOwner() {
        // Upper-cased because Oracle stores unquoted user names in upper case; a configured user
        // "scott" must match OWNER = 'SCOTT' in the catalogue views.
        return getConfig().getUserName().toUpperCase();
    }

    @Override
    protected void addSchemas(Database newDb) {
        notifyObserversDisp("engineer.reverse.status.schemas");
        // The default schema gives way to one schema named after the owner. Every later
        // db.getSchema(getOwner()) lookup depends on it existing.
        removeDefaultSchema(newDb);
        newDb.add(new Schema(getOwner()));
        notifyObserversDisp("engineer.reverse.milestone.schema.added", getOwner());
    }

    @Override
    protected void addViews(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.views");
        Schema schema = db.getSchema(getOwner());
        try {
            PreparedStatement stmt = conn_.prepareStatement("SELECT VIEW_NAME, TEXT FROM ALL_VIEWS WHERE OWNER = ?");
            stmt.setString(1, getOwner());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String vwNm = rs.getString("VIEW_NAME");
                try {
                    // A view whose TEXT is null or fails to add is reported under its own name.
                    // The loop goes on with the next view.
                    checkResult(schema.add(new View(vwNm, rs.getString("TEXT").trim())), "engineer.reverse.milestone.view.added", vwNm);
                } catch (Exception e) {
                    reportError(e, META_CTRL_NM, vwNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** The sequences with their increment, starting from the next number the server gives. */
    private void addSequences(Database db) {
        notifyObserversDisp("engineer.reverse.status.seqs");
        Schema schema = db.getSchema(getOwner());
        try {
            PreparedStatement stmt = conn_.prepareStatement(
                    "SELECT SEQUENCE_NAME, INCREMENT_BY, LAST_NUMBER FROM ALL_SEQUENCES WHERE SEQUENCE_OWNER = ?");
            stmt.setString(1, getOwner());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String seqNm = rs.getString("SEQUENCE_NAME");
                // Unlike views and triggers, there is no per-row try here. One bad sequence row
                // ends the loop, and the remaining sequences are reported once as a single error.
                SequenceSettings settings = new SequenceSettings(rs.getLong("LAST_NUMBER"), rs.getInt("INCREMENT_BY"));
                checkResult(schema.add(new Sequence(seqNm, settings.getIncrement(), "",
                        Long.valueOf(settings.getStart()))), "engineer.reverse.milestone.seq.added", seqNm);
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    /** The triggers; their SQL is the whole CREATE statement, as Oracle scripts take it. */
    private void addTriggers(Database db) {
        notifyObserversDisp("engineer.reverse.status.triggers");
        Schema schema = db.getSchema(getOwner());
        OracleTriggerParser parser = new OracleTriggerParser();
        try {
            PreparedStatement stmt = conn_.prepareStatement("SELECT TRIGGER_NAME, TABLE_NAME, TRIGGER_TYPE, "
                    + "TRIGGERING_EVENT, DESCRIPTION, TRIGGER_BODY FROM ALL_TRIGGERS WHERE OWNER = ? AND BASE_OBJECT_TYPE = ?");
            stmt.setString(1, getOwner());
            stmt.setString(2, "TABLE");
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String trgNm = rs.getString("TRIGGER_NAME");
                try {
                    String tblNm = rs.getString("TABLE_NAME");
                    // Triggers on tables the design does not hold are skipped silently, not
                    // reported.
                    if (!schema.containsTable(tblNm)) {
                        continue;
                    }
                    String type = rs.getString("TRIGGER_TYPE");
                    String event = rs.getString("TRIGGERING_EVENT");
                    // DESCRIPTION holds the trigger header, so a header "TRG_A BEFORE INSERT ON
                    // ORDERS" plus body "BEGIN ... END;" gives "CREATE OR REPLACE TRIGGER TRG_A
                    // BEFORE INSERT ON ORDERS\nBEGIN ... END;".
                    String sql = "CREATE OR REPLACE TRIGGER " + rs.getString("DESCRIPTION").trim() + "\n"
                            + rs.getString("TRIGGER_BODY").trim();
                    // The event flags (delete, insert, update) are parsed from TRIGGERING_EVENT.
                    // The timing and row-level flags are parsed from TRIGGER_TYPE.
                    Trigger trigger = new Trigger(trgNm, parser.parseOnDelete(event), parser.parseOnInsert(event),
                            parser.parseOnUpdate(event), sql, parser.parseExecBefore(type), parser.parseForRow(type));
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

    /** Procedures and functions, their source put together from its lines. */
    private void addProcs(Database db) {
        notifyObserversDisp("engineer.reverse.status.procs");
        Schema schema = db.getSchema(getOwner());
        try {
            // Ordering by NAME then LINE keeps each unit's lines together and in order. The
            // grouping loop below depends on that order.
            PreparedStatement stmt = conn_.prepareStatement("SELECT NAME, TEXT FROM ALL_SOURCE WHERE OWNER = ? "
                    + "AND TYPE IN (?, ?) ORDER BY NAME, TYPE, LINE");
            stmt.setString(1, getOwner());
            stmt.setString(2, "PROCEDURE");
            stmt.setString(3, "FUNCTION");
            ResultSet rs = stmt.executeQuery();
            String procNm = null;
            StringBuilder src = new StringBuilder();
            while (rs.next()) {
                String nm = rs.getString("NAME");
                // A change of name flushes the source gathered so far. For rows (A,1), (A,2),
                // (B,1), A is added when the B row arrives.
                if (procNm != null && !procNm.equals(nm)) {
                    addProc(schema, procNm, src.toString());
                    src.setLength(0);
                }
                procNm = nm;
                // Lines are appended with no separator, keeping whatever line ends the TEXT values
                // carry.
                src.append(rs.getString("TEXT"));
            }
            // Flushes the last unit. When no rows came back, procNm stays null and nothing is
            // added.
            if (procNm != null) {
                addProc(schema, procNm, src.toString());
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    private void addProc(Schema schema, String procNm, String src) {
        // ALL_SOURCE text starts at the PROCEDURE or FUNCTION keyword, so the prefix turns it into
        // a complete create statement.
        checkResult(schema.add(new Proc("CREATE OR REPLACE " + src.trim(), "", procNm)), "engineer.reverse.milestone.proc.added", procNm);
    }

    /** The comments of the tables and of their columns. */
    private void addComments(Database db) {
        Schema schema = db.getSchema(getOwner());
        try {
            PreparedStatement stmt = conn_.prepareStatement(
                    "SELECT TABLE_NAME, COMMENTS FROM ALL_TAB_COMMENTS WHERE OWNER = ? AND COMMENTS IS NOT NULL");
            stmt.setString(1, getOwner());
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String tblNm = rs.getString("TABLE_NAME");
                // ALL_TAB_COMMENTS also lists views; those fail containsTable and are skipped, as
                // are tables absent from the design.
                if (schema.containsTable(tblNm)) {
                    schema.getTable(tblNm).setComment(rs.getString("COMMENTS"));
                }
            }
            ConnectionFactory.close(rs);

            stmt = conn_.prepareStatement(
                    "SELECT TABLE_NAME, COLUMN_NAME, COMMENTS FROM ALL_COL_COMMENTS WHERE OWNER = ? AND COMMENTS IS NOT NULL");
            stmt.setString(1, getOwner());
            rs = stmt.executeQuery();
            while (rs.next()) {
                String tblNm = rs.getString("TABLE_NAME");
                String colNm = rs.getString("COLUMN_NAME");
                // Both the table and the column must already be in the design. Comments for
                // anything else are dropped without a report.
                if (schema.containsTable(tblNm) && schema.getTable(tblNm).hasColumn(colNm)) {
                    Table table = schema.getTable(tblNm);
                    ((Column) table.getColumn(colNm)).setComment(rs.getString("COMMENTS"));
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            // A failure in either query ends the whole comment step. Comments set before the
            // failure stay in place.
            reportError(e, META_CTRL_NM);
        }
    }
}
