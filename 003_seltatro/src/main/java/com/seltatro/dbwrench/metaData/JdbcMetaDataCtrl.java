package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.enabled.RevEngEnabledCtrl;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.option.DbwOptionMgrSvr;
import com.seltatro.dbwrench.script.converter.IDataTypeConverter;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reverse engineers a database through JDBC DatabaseMetaData: schemas, tables, columns, primary
 * keys, foreign keys, indexes and (from INFORMATION_SCHEMA) views. The readers of the single
 * engines extend it and replace the steps their server's own catalogue serves better.
 */
public class JdbcMetaDataCtrl implements IMetaDataCtrl {

    private final JdbcConfig config_;
    private final BasicObservable observable_ = new BasicObservable();
    private final RevEngEnabledCtrl enabledCtrl_ = new RevEngEnabledCtrl();
    private String statusDesc_ = "";
    private String milestoneDesc_ = "";
    private boolean wasError_ = false;
    /**
     * The model of the running or last reverse engineering; doPostRevEngTasks works on it.
     */
    private Database db_ = null;

    /** The open connection while a reverse engineering runs. */
    protected Connection conn_ = null;
    /** The server version, read at the start of a reverse engineering. */
    protected Version dbmsVersion_ = null;
    /** Adds the keys and indexes read from the server to the model. */
    protected DbwrItemBldr itemBldr_;
    /** "schema.table" of each table read, so that later steps skip other tables. */
    protected List tableNms_ = new ArrayList();

    public static final String STATUS_STARTED = "engineer.reverse.status.started";
    public static final String STATUS_COMPLETED = "engineer.reverse.status.completed";
    public static final String MILESTONE_NONE = "engineer.reverse.milestone.none";
    public static final String MILESTONE_ERR = "engineer.reverse.milestone.err";

    /** Schemas of the servers' own catalogues, never read as design schemas. */
    private static final List SYSTEM_SCHEMAS = Arrays.asList(new String[] {
        "information_schema", "pg_catalog", "pg_toast", "sys", "guest", "db_owner",
        "db_accessadmin", "db_securityadmin", "db_ddladmin", "db_backupoperator", "db_datareader",
        "db_datawriter", "db_denydatareader", "db_denydatawriter", "mysql", "performance_schema"});

    private static final String META_CTRL_NM = "JdbcMetaCtrl";

    public JdbcMetaDataCtrl(JdbcConfig config) {
        config_ = config;
        itemBldr_ = new DbwrItemBldr(this);
        setStatusDesc("engineer.reverse.status.not.started.desc");
        setMilestoneDesc(MILESTONE_NONE, "");
    }

    public JdbcConfig getConfig() {
        return config_;
    }

    // ***************  Reverse engineering  ***********************/

    /**
     * Reads the server in this order: schemas, tables, columns, primary keys, indexes, unique
     * constraints, foreign keys, views. A step that fails is reported to the observers and the next
     * step runs. A subclass that opened the connection before calling this reads its own objects
     * after it, then runs doPostRevEngTasks and closes the connection; when this method opened the
     * connection itself, it does both.
     */
    @Override
    public Database reverseEngineer() throws Exception {
        // Reset for each run, so an error of an earlier run is not reported again.
        wasError_ = false;
        notifyObserversDisp(STATUS_STARTED, MILESTONE_NONE, config_.getObjectInstanceName());
        // A subclass may open conn_ first. It then keeps the connection open for its own steps and
        // closes it itself.
        boolean ownConn = (conn_ == null || conn_.isClosed());
        if (ownConn) {
            conn_ = ConnectionFactory.getConnection(config_);
        }
        // A version set in the config is used as it is. Otherwise the server is asked over the
        // connection already open.
        dbmsVersion_ = config_.getVersion() != null ? config_.getVersion() : getDbmsVersion();

        DatabaseMetaData dbmd = conn_.getMetaData();
        Database newDb = new Database(config_.getObjectInstanceName());
        db_ = newDb;
        // Notifications are off while the model is filled, so adding each item tells no listener.
        // They are turned back on before the model is returned.
        newDb.getNotifyMgr().setEnabled(false);
        // The builder and the table list are cleared so that nothing from an earlier run is
        // counted again.
        itemBldr_.reset();
        tableNms_ = new ArrayList();

        // Each step needs the one before: tables need schemas, columns need tables, and keys and
        // indexes need columns.
        addSchemas(newDb);
        addTables(dbmd, newDb);
        addColumns(newDb);
        // This hook runs after all columns exist and before any key is read.
        checkAutoIncrementColumns(newDb.getAllTables());
        addPks(newDb);
        // Indexes come after the keys (an index named as the primary key is its own) and before
        // the unique constraints, which take away the indexes that back them.
        if (isIndexRevEngEnabled()) {
            addIndexes(newDb);
        }
        if (isUC_RevEngEnabled()) {
            addUniqueConstraints(newDb);
        }
        if (isFkRevEngEnabled()) {
            addForeignKeys(dbmd, newDb);
        }
        if (isViewRevEngEnabled()) {
            addViews(dbmd, newDb);
        }

        newDb.getNotifyMgr().setEnabled(true);
        if (ownConn) {
            doPostRevEngTasks();
            ConnectionFactory.close(conn_);
        }
        return newDb;
    }

    /** The generic reader has nothing that a sync compares; it reads the schemas only. */
    @Override
    public Database revEngForSync() throws Exception {
        // Always opens its own connection and closes it, replacing any conn_ held.
        conn_ = ConnectionFactory.getConnection(config_);
        Database svrDb = new Database(config_.getObjectInstanceName());
        addSchemas(svrDb);
        ConnectionFactory.close(conn_);
        return svrDb;
    }

    /** The major and minor version that the driver reports for the server. */
    @Override
    public Version getDbmsVersion() throws Exception {
        boolean ownConn = (conn_ == null || conn_.isClosed());
        Connection conn = ownConn ? ConnectionFactory.getConnection(config_) : conn_;
        try {
            DatabaseMetaData dbmd = conn.getMetaData();
            // Example: major 15 and minor 4 give "15.4.0"; the third part is always 0.
            return new Version(dbmd.getDatabaseMajorVersion() + "." + dbmd.getDatabaseMinorVersion() + ".0");
        } finally {
            // Only a connection opened here is closed; the conn_ of a running reverse engineering
            // stays open.
            if (ownConn) {
                ConnectionFactory.close(conn);
            }
        }
    }

    /**
     * Ends a reverse engineering: the data types the new model uses are enabled when the user's
     * option says so, and the observers are told that the reading is complete.
     */
    protected void doPostRevEngTasks() {
        if (db_ != null) {
            // A failure here is only logged. It does not set wasError_, and the completed status
            // is still sent.
            try {
                IOptionMgr dtOptMgr = App.getUser().getOptionMgr(DbwOptionMgrSvr.DT_OPT_MGR);
                if (dtOptMgr.getBoolValue(DbwOptionMgrSvr.DT_AUTO_ENABLE)) {
                    ITestResult result = new DataTypeSvr(dtOptMgr).autoEnableDbType(db_);
                    if (result.getPassed()) {
                        notifyObserversDisp(MILESTONE_NONE, result.getDetail());
                    }
                }
            } catch (Exception e) {
                logError(e, META_CTRL_NM);
            }
        }
        notifyObserversDisp(STATUS_COMPLETED, "engineer.reverse.milestone.db.completed", config_.getObjectInstanceName());
    }

    /** A new Database has a default schema; a reader that reads the server's schemas drops it. */
    protected void removeDefaultSchema(Database db) {
        if (db.contains(Schema.getClassName(), Database.DEFAULT_SCHEMA_NM)) {
            Schema sch = db.getSchema(Database.DEFAULT_SCHEMA_NM);
            // A default schema that already holds tables is kept.
            if (sch.size(Table.getClassName()) == 0) {
                db.remove(Schema.getClassName(), Database.DEFAULT_SCHEMA_NM);
            }
        }
    }

    /**
     * The server's schemas, less its own catalogue schemas and those the connection ignores. An
     * engine without schemas keeps the model's default schema.
     */
    protected void addSchemas(Database newDb) {
        notifyObserversDisp("engineer.reverse.status.schemas");
        // Without schemas, the model keeps its default schema and the server is not asked for any.
        if (!config_.supportsSchemas()) {
            return;
        }
        removeDefaultSchema(newDb);
        try {
            ResultSet rs = conn_.getMetaData().getSchemas();
            while (rs.next()) {
                String schNm = rs.getString("TABLE_SCHEM");
                // The contains check keeps a schema the server lists twice from being added twice.
                if (isUserSchema(schNm) && !newDb.contains(Schema.getClassName(), schNm)) {
                    checkResult(newDb.add(new Schema(schNm)), "engineer.reverse.milestone.schema.added", schNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
        // If no schema was read, or reading failed, the default schema is put back so the later
        // steps have a schema to fill.
        if (newDb.getSchemaCount() == 0) {
            newDb.add(new Schema(Database.DEFAULT_SCHEMA_NM));
        }
    }

    protected boolean isUserSchema(String schNm) {
        if (schNm == null) {
            return false;
        }
        String lcNm = schNm.toLowerCase();
        // Compared in lower case. The prefixes also catch numbered schemas such as pg_temp_3 and
        // pg_toast_temp_1.
        if (SYSTEM_SCHEMAS.contains(lcNm) || lcNm.startsWith("pg_temp") || lcNm.startsWith("pg_toast")) {
            return false;
        }
        // These are the names the connection is set to ignore, compared with case ignored.
        for (Iterator it = config_.getSchemaIgnoreCtrl().getIgnoreNms().iterator(); it.hasNext();) {
            if (schNm.equalsIgnoreCase((String) it.next())) {
                return false;
            }
        }
        return true;
    }

    /** False for the system and temporary tables that some engines list as tables (MSys..., ~TMP...). */
    protected boolean isUserTable(String tblNm) {
        // Example: "MSysObjects" and "~TMPCLP1" are left out, and so is a null name.
        return tblNm != null && !tblNm.toLowerCase().startsWith("msys") && !tblNm.startsWith("~");
    }

    /** The model schema that a server schema name reads into; engines without schemas use the first. */
    protected Schema getModelSchema(Database db, String svrSchNm) {
        if (config_.supportsSchemas() && svrSchNm != null && db.contains(Schema.getClassName(), svrSchNm)) {
            return db.getSchema(svrSchNm);
        }
        // With schemas, a name that was not read into the model gives null, and callers skip the
        // item.
        return config_.supportsSchemas() ? null : db.getFirstSchema();
    }

    /** The schema name to give DatabaseMetaData for a model schema; null for engines without schemas. */
    protected String getSvrSchemaNm(Schema schema) {
        // A null schema name tells DatabaseMetaData not to narrow by schema.
        return config_.supportsSchemas() ? schema.getName() : null;
    }

    protected String getCatalog() {
        try {
            return conn_.getCatalog();
        } catch (Exception e) {
            // A null catalog tells DatabaseMetaData not to narrow by catalog, so a driver that
            // cannot give its catalog still lists objects.
            return null;
        }
    }

    protected void addTables(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.tables");
        for (Iterator itSch = db.getAllSchemas().iterator(); itSch.hasNext();) {
            Schema modelSch = (Schema) itSch.next();
            try {
                // Only the type TABLE is read here; addViews reads the views.
                ResultSet rs = dbmd.getTables(getCatalog(), getSvrSchemaNm(modelSch), "%", new String[] {"TABLE"});
                while (rs.next()) {
                    String tblNm = rs.getString("TABLE_NAME");
                    // An error on one table is reported, and the next row is read.
                    try {
                        if (isUserTable(tblNm)) {
                            Table table = new Table(tblNm);
                            // Columns come in the server's order.
                            table.setUseManualSort(true);
                            String remarks = rs.getString("REMARKS");
                            if (remarks != null) {
                                table.setComment(remarks);
                            }
                            // Only tables that were added go into tableNms_.
                            if (checkResult(modelSch.add(table), "engineer.reverse.milestone.table.added", tblNm)) {
                                tableNms_.add(modelSch.getName() + "." + tblNm);
                            }
                        }
                    } catch (Exception e) {
                        reportError(e, META_CTRL_NM, modelSch.getName() + "." + tblNm);
                    }
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM);
            }
        }
    }

    protected void addColumns(Database db) {
        notifyObserversDisp("engineer.reverse.status.columns");
        IDataTypeConverter converter = config_.getDataTypeConverter();
        for (Iterator itTbl = db.getAllTablesGen().iterator(); itTbl.hasNext();) {
            Table table = (Table) itTbl.next();
            Schema schema = table.getSchema();
            try {
                ResultSet rs = conn_.getMetaData().getColumns(getCatalog(), getSvrSchemaNm(schema), table.getName(), "%");
                while (rs.next()) {
                    String colNm = rs.getString("COLUMN_NAME");
                    try {
                        String typeNm = rs.getString("TYPE_NAME");
                        String typeUc = typeNm.toUpperCase();
                        // Example: "int unsigned" becomes "int" and is not signed; "int identity"
                        // becomes "int" and is auto-numbered.
                        boolean signed = typeUc.indexOf("UNSIGNED") < 0;
                        boolean autoNumber = "YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"))
                                || typeUc.indexOf("IDENTITY") >= 0;
                        typeNm = typeNm.replaceAll("(?i)\\s*unsigned", "").replaceAll("(?i)\\s*identity", "").trim();

                        // The connection's converter maps the server type names when there is one;
                        // otherwise DataTypeSvr does.
                        IDataType dataType = converter != null ? converter.getDataType(db, schema, typeNm)
                                : DataTypeSvr.getDataType(db, schema, typeNm);
                        Integer length = null;
                        if (dataType.isLengthUsed()) {
                            // getInt gives 0 for a SQL NULL, so wasNull tells a missing size from
                            // a size of 0.
                            int size = rs.getInt("COLUMN_SIZE");
                            length = rs.wasNull() ? null : Integer.valueOf(size);
                        }
                        Integer scale = null;
                        if (dataType.isScaleUsed()) {
                            int digits = rs.getInt("DECIMAL_DIGITS");
                            scale = rs.wasNull() ? null : Integer.valueOf(digits);
                        }
                        // Only columnNoNulls makes a column NOT NULL; columnNullableUnknown counts
                        // as nullable.
                        boolean nullable = rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls;
                        String defaultValue = parseJdbcDefault(rs.getString("COLUMN_DEF"));
                        String remarks = rs.getString("REMARKS");

                        Column column = new Column(colNm, dataType, length, nullable, autoNumber, defaultValue,
                                scale, remarks != null ? remarks : "", signed, "");
                        // A column the table refuses gets an error milestone, and the next row is
                        // read.
                        checkResult(table.add(column));
                    } catch (Exception e) {
                        reportError(e, META_CTRL_NM, table.getDotNote() + "." + colNm);
                    }
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM);
            }
        }
    }

    /** A default read from the server, without the quotes around a text value; none gives "". */
    protected String parseJdbcDefault(String defaultRaw) {
        if (defaultRaw == null) {
            return "";
        }
        String def = defaultRaw.trim();
        // SQL Server wraps defaults in brackets: ((0)) or ('abc').
        while (def.length() > 1 && def.startsWith("(") && def.endsWith(")")) {
            def = def.substring(1, def.length() - 1).trim();
        }
        if (def.length() > 1 && def.startsWith("'") && def.endsWith("'")) {
            def = def.substring(1, def.length() - 1).replace("''", "'");
        }
        return def;
    }

    /** A hook for the engines whose auto-numbered columns JDBC does not report; nothing here. */
    protected void checkAutoIncrementColumns(List tables) {
    }

    protected void addPks(Database db) {
        notifyObserversDisp("engineer.reverse.status.pks");
        // The rows of all tables are collected and handed to the builder at once.
        List strArrays = new ArrayList();
        for (Iterator itTbl = db.getAllTablesGen().iterator(); itTbl.hasNext();) {
            Table table = (Table) itTbl.next();
            String schNm = table.getSchema().getName();
            try {
                ResultSet rs = conn_.getMetaData().getPrimaryKeys(getCatalog(), getSvrSchemaNm(table.getSchema()), table.getName());
                while (rs.next()) {
                    String pkNm = rs.getString("PK_NAME");
                    // One row per key column: schema, table, column, its place in the key
                    // (KEY_SEQ) and the key name, which is "PRIMARY" when the server gives none.
                    strArrays.add(new String[] {schNm, table.getName(), rs.getString("COLUMN_NAME"),
                        Short.toString(rs.getShort("KEY_SEQ")), pkNm != null ? pkNm : "PRIMARY"});
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM);
            }
        }
        itemBldr_.addPks(db, strArrays);
    }

    /** JDBC metadata has no unique constraints; unique indexes are read by addIndexes. */
    protected void addUniqueConstraints(Database db) {
    }

    /** The comments of the foreign keys by "schema.table.fk"; JDBC metadata has none. */
    protected Map getFkComments() {
        return new HashMap();
    }

    protected void addForeignKeys(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.fks");
        List strArrays = new ArrayList();
        Map delActions = new HashMap();
        Map updActions = new HashMap();
        for (Iterator itTbl = db.getAllTablesGen().iterator(); itTbl.hasNext();) {
            Table table = (Table) itTbl.next();
            try {
                ResultSet rs = dbmd.getImportedKeys(getCatalog(), getSvrSchemaNm(table.getSchema()), table.getName());
                while (rs.next()) {
                    String fkNm = rs.getString("FK_NAME");
                    Schema parSch = getModelSchema(db, rs.getString("PKTABLE_SCHEM"));
                    String parTblNm = rs.getString("PKTABLE_NAME");
                    // Keys without a name, and keys whose parent table was not read into the
                    // model, are left out.
                    if (fkNm == null || parSch == null || !parSch.containsTable(parTblNm)) {
                        continue;
                    }
                    // One row per column pair, holding key name, parent schema, child schema,
                    // parent table, child table, parent column and child column.
                    strArrays.add(new String[] {fkNm, parSch.getName(), table.getSchema().getName(), parTblNm,
                        table.getName(), rs.getString("PKCOLUMN_NAME"), rs.getString("FKCOLUMN_NAME")});
                    // The JDBC rule numbers are the model's action ids: 0 cascade, 1 restrict,
                    // 2 set null, 3 no action, 4 set default.
                    delActions.put(fkNm, Integer.valueOf(rs.getShort("DELETE_RULE")));
                    updActions.put(fkNm, Integer.valueOf(rs.getShort("UPDATE_RULE")));
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM);
            }
        }
        // The comment and action maps are keyed by key name.
        itemBldr_.setFkCommentMap(getFkComments());
        itemBldr_.setFkDelActionMap(delActions);
        itemBldr_.setFkUpdActionMap(updActions);
        itemBldr_.addFks(db, strArrays);
    }

    protected void addIndexes(Database db) {
        notifyObserversDisp("engineer.reverse.status.index");
        List objArrays = new ArrayList();
        for (Iterator itTbl = db.getAllTablesGen().iterator(); itTbl.hasNext();) {
            Table table = (Table) itTbl.next();
            try {
                ResultSet rs = conn_.getMetaData().getIndexInfo(getCatalog(), getSvrSchemaNm(table.getSchema()),
                        table.getName(), false, false);
                while (rs.next()) {
                    short type = rs.getShort("TYPE");
                    String colNm = rs.getString("COLUMN_NAME");
                    // Statistic rows describe the table, not an index, and a row without a column
                    // has nothing to add.
                    if (type == DatabaseMetaData.tableIndexStatistic || colNm == null) {
                        continue;
                    }
                    // One row per index column: schema, table, index name, column, unique flag
                    // (the opposite of NON_UNIQUE) and the JDBC index type.
                    objArrays.add(new Object[] {table.getSchema().getName(), table.getName(), rs.getString("INDEX_NAME"),
                        colNm, Boolean.valueOf(!rs.getBoolean("NON_UNIQUE")), Integer.valueOf(type)});
                }
                ConnectionFactory.close(rs);
            } catch (Exception e) {
                reportError(e, META_CTRL_NM);
            }
        }
        itemBldr_.addIndexes(db, objArrays);
    }

    /** Views and their SQL from INFORMATION_SCHEMA.VIEWS, for the engines that have it. */
    protected void addViews(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.views");
        String sql = "SELECT TABLE_SCHEMA, TABLE_NAME, VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS"
                + (config_.supportsSchemas() ? "" : " WHERE TABLE_SCHEMA = ?");
        try {
            PreparedStatement stmt = conn_.prepareStatement(sql);
            if (!config_.supportsSchemas()) {
                stmt.setString(1, config_.getObjectInstanceName());
            }
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                String vwNm = rs.getString("TABLE_NAME");
                try {
                    Schema schema = getModelSchema(db, rs.getString("TABLE_SCHEMA"));
                    String vwSql = rs.getString("VIEW_DEFINITION");
                    // A view whose schema was not read, or whose definition the server gives as
                    // null, is left out.
                    if (schema != null && vwSql != null) {
                        View view = new View(vwNm, vwSql.trim());
                        checkResult(schema.add(view), "engineer.reverse.milestone.view.added", vwNm);
                    }
                } catch (Exception e) {
                    reportError(e, META_CTRL_NM, vwNm);
                }
            }
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            reportError(e, META_CTRL_NM);
        }
    }

    // ***************  Options  ***********************/

    protected boolean isFkRevEngEnabled() {
        return enabledCtrl_.isFkRevEngEnabled();
    }

    protected boolean isProcRevEngEnabled() {
        return enabledCtrl_.isProcRevEngEnabled();
    }

    protected boolean isViewRevEngEnabled() {
        return enabledCtrl_.isViewRevEngEnabled();
    }

    protected boolean isSeqRevEngEnabled() {
        return enabledCtrl_.isSeqRevEngEnabled();
    }

    protected boolean isIndexRevEngEnabled() {
        return enabledCtrl_.isIndexRevEngEnabled();
    }

    protected boolean isTriggerRevEngEnabled() {
        return enabledCtrl_.isTriggerRevEngEnabled();
    }

    protected boolean isUC_RevEngEnabled() {
        return enabledCtrl_.isUC_RevEngEnabled();
    }

    // ***************  Messages  ***********************/

    protected String getCustomTypeSchemaNotFoundMsg(String dataTypeDesc, String schNm) {
        return "The data type '" + dataTypeDesc + "' belongs to the schema '" + schNm
                + "', which was not read; it is used without a custom type.";
    }

    public void checkResult(ITestResult result) {
        // A failed result goes out under MILESTONE_ERR, which sets wasError_.
        if (!result.getPassed()) {
            notifyObserversDisp(MILESTONE_ERR, result.getDetail());
        }
    }

    /** As checkResult, and reports the added item under the milestone; true when it was added. */
    protected boolean checkResult(ITestResult result, String milestone, String nm) {
        checkResult(result);
        if (result.getPassed()) {
            notifyObserversDisp(milestone, nm);
        }
        // True only when the item was added; a refused item gets only the error milestone.
        return result.getPassed();
    }

    /** Logs the error of a step and reports it to the observers; the reading goes on. */
    protected void reportError(Exception e, String ctrlNm) {
        logError(e, ctrlNm);
        // The reading goes on after this; only wasError_ records that a step failed.
        notifyObserversDisp(MILESTONE_ERR, e.getMessage());
    }

    protected void reportError(Exception e, String ctrlNm, String objDesc) {
        logError(e, ctrlNm, objDesc);
        notifyObserversDisp(MILESTONE_ERR, e.getMessage());
    }

    protected void logError(Exception e, String ctrlNm) {
        LogUtil.logErr(ctrlNm + " error: " + e.getMessage());
        LogUtil.printStackTrace(e);
    }

    protected void logError(Exception e, String ctrlNm, String objDesc) {
        LogUtil.logErr(ctrlNm + " error on " + objDesc + ": " + e.getMessage());
        LogUtil.printStackTrace(e);
    }

    protected void logError(String msg, String ctrlNm) {
        LogUtil.logErr(ctrlNm + " error: " + msg);
    }

    /** Sets the status (a resource key) and tells the observers. */
    public void notifyObserversDisp(String statusNm) {
        setStatusDesc(statusNm);
        // Each notice sends a new UpdateChain that holds this reader.
        notifyObservers(null);
    }

    /** Sets the milestone (a resource key and the item it is about) and tells the observers. */
    public void notifyObserversDisp(String mileStoneNm, String itemNm) {
        setMilestoneDesc(mileStoneNm, itemNm);
        notifyObservers(null);
    }

    public void notifyObserversDisp(String statusNm, String mileStoneNm, String itemNm) {
        setStatusDesc(statusNm);
        setMilestoneDesc(mileStoneNm, itemNm);
        notifyObservers(null);
    }

    private void setStatusDesc(String statusNm) {
        statusDesc_ = App.getResource(statusNm);
    }

    private void setMilestoneDesc(String mileStoneNm, String itemNm) {
        // wasError_ is set only here and is cleared only when reverseEngineer starts.
        if (MILESTONE_ERR.equals(mileStoneNm)) {
            wasError_ = true;
        }
        // Example: the resource text of "engineer.reverse.milestone.table.added" followed by the
        // table name. A null item adds nothing.
        milestoneDesc_ = App.getResource(mileStoneNm) + (itemNm != null ? itemNm : "");
    }

    @Override
    public String getMilestoneDesc() {
        return milestoneDesc_;
    }

    @Override
    public String getStatusDesc() {
        return statusDesc_;
    }

    @Override
    public boolean getWasError() {
        return wasError_;
    }

    // ***************  IObservable  ***********************/

    @Override
    public void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }

    @Override
    public void removeAllObservers() {
        observable_.removeAllObservers();
    }

    @Override
    public int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public void notifyObservers(UpdateChain chain) {
        if (chain == null) {
            chain = new UpdateChain();
        }
        // Observers find this reader in the chain they receive.
        chain.add(this);
        observable_.notifyObservers(chain);
    }
}
