/*
 * Reverse engineers a PostgreSQL server into the tool's Database model by querying the system
 * catalogs (pg_class, pg_attribute, pg_constraint, pg_trigger, pg_proc, pg_description and others)
 * over the connection held in conn_. reverseEngineer opens the connection, reads the server
 * version, and preloads comment maps and a table-oid/attnum to column-name map before the
 * inherited reverseEngineer runs. The overridden add methods read those maps to name key columns
 * and attach comments. Table options, procedures, sequences and triggers are added afterwards, the
 * last three behind their isXxxRevEngEnabled checks. Catalog differences between server releases
 * are handled by supports(), and row failures are logged and sent to observers so one bad object
 * does not stop the rest.
 */
package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.CustomTypeIdCtrl;
import com.seltatro.dbwrench.jdbc.DataType;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.metaData.helper.psql.proc.PsqlNativeTypeOID_Mapper;
import com.seltatro.dbwrench.metaData.helper.psql.proc.PsqlProcBldr;
import com.seltatro.dbwrench.metaData.ignore.PsqlIgnoreCtrlx;
import com.seltatro.dbwrench.metaData.postgresql.PsqlIndexRevEngCtrl;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.script.compare.formatter.PsqlViewFormatter;
import com.seltatro.dbwrench.script.converter.IDataTypeConverter;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;
import com.seltatro.util.XmlHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PostgreSqlMetaDataCtrl extends JdbcMetaDataCtrl {
    /**
     * An static final String whose value is "nextval(".
     */
    private static final String NEXTVAL_EVALUTION_STR = "nextval(";
    /**
     * Used here only to decide whether a trigger's called procedure name must be double quoted.
     */
    private Dbms dbms_ = Dbms.getDbms("PostgreSql");
    /**
     * Taken from the config in the constructor; getDataTypeDesc casts it to
     * PostgreSqlDataTypeConverter, so the config must supply a converter of that type.
     */
    private IDataTypeConverter dataTypeConverter_;
    /**
     * Turns the raw oid array of all argument types into type names for servers before 8.3, whose
     * proc query does not convert them in SQL.
     */
    private PsqlNativeTypeOID_Mapper psqlNativeTypeOID_Mapper =
        new PsqlNativeTypeOID_Mapper();
    /**
     * Wraps the config's schema ignore settings; getSchemaFilter appends its ignore clause to
     * every schema filter, and addIndexes hands it to the index controller.
     */
    private PsqlIgnoreCtrlx ignoreCtrl;
    /**
     * Table comments keyed "schema.table", filled by setFirstLevelComments and read by addTables.
     */
    private Map tblComments_ = new HashMap();
    /**
     * Column comments keyed "table.column" with no schema part, filled by setSecondLevelComments
     * and read by addColumns.
     */
    private Map colComments_ = new HashMap();
    /**
     * Foreign key comments keyed "schema.table.constraint", because the comment query builds its
     * schema column as nspname || '.' || relname; handed to itemBldr_ through getFkComments.
     */
    private Map fkComments_ = new HashMap();
    /**
     * Proc comments keyed "." followed by the proc name, since the comment query returns an empty
     * schema for procs.
     */
    private Map procComments_ = new HashMap();
    /**
     * Schema comments keyed by the bare schema name; addSchemas copies a value onto the schema
     * only when it is a String.
     */
    private Map schComments_ = new HashMap();
    /**
     * Table name to the Boolean relhasoids, filled only for servers before 12 and turned into WITH
     * OIDS or WITHOUT OIDS by setTableOptions.
     */
    private Map hasOidsMap_ = new HashMap();
    /**
     * Child table name to a finished clause such as "INHERITS (p1,p2)", built by setInheritsMap.
     */
    private Map inheritsMap_ = new HashMap();
    /**
     * Maps "tableOid.attnum" to the column name, e.g. key "500.2" for column number 2 of the table
     * with oid 500; the pk, unique, fk and index code translate key column numbers through it, so
     * it must be filled before they run.
     */
    private Map colAttNumsMap_ = new HashMap();
    /**
     * An constant whose value is "NOT LIKE 'pgE_%' ESCAPE 'E'\n".
     */
    public static final String NOT_LIKE_PG_STR =
        "NOT LIKE 'pgE_%' ESCAPE 'E'\n";
    /**
     * Same construction as NOT_LIKE_PG_STR, excluding names starting with "sql_".
     */
    private static final String NOT_LIKE_SQL_STR =
        "NOT LIKE 'sqlE_%' ESCAPE 'E'\n";

    /**
     * Constant containing an minimum compatible PostgreSql version required to enable a certain feature.
     */
    public static final Version VER_PG_CATALOG = new Version("7.3.0");

    /**
     * Constant containing an minimum compatible PostgreSql version required to enable a certain feature.
     */
    public static final Version VER_PG_COL_SCHEMA = new Version("7.4.1");

    /**
     * Constant containing an minimum compatible PostgreSql version required to enable a certain feature.
     */
    public static final Version VER_PROC_COST = new Version("8.3.0");

    /**
     * Returned by getDbmsVersion and parseVersion when no version text can be read or parsed.
     */
    private static final Version DEFAULT_VERSION = new Version("8.0.0");

    /**
     * From this version triggers are filtered on tgconstraint = 0 instead of tgisconstraint; see
     * getTgConstraintText.
     */
    private static final Version VER_TG_CONSTRAINT_ID = new Version("8.3.0");

    /** From 10 a sequence's settings are in pg_sequences, no longer in the sequence itself. */
    private static final Version VER_PG_SEQUENCES = new Version("10.0.0");

    /** From 12 tables have no oids (pg_class.relhasoids is gone). */
    private static final Version VER_NO_OIDS = new Version("12.0.0");
    /*
     * PostgreSql Numeric data type limits.
     */
    public static final int DEC_LENGTH_MAX = 1000;
    public static final int DEC_SCALE_MAX = 1000;
    /**
     * Passed as the source tag to the logError calls in this class.
     */
    private static final String META_CTRL_NM = "PSqlMetaCtrl";
    /**
     * Returns one row per user column of tables outside pg_, sql_ and information_schema schemas,
     * with formatted type, not-null flag and default expression. DISTINCT ON keeps one row per
     * schema, table and attnum because the pg_tables join matches on the table name alone and
     * would repeat rows when that name exists in several schemas.
     */
    private static final String COLUMN_QUERY =
        "SELECT DISTINCT ON (nsp.nspname, c.relname, a.attnum) \n" +
        "	nsp.nspname, c.relname, \n" +
        "	a.attname, a.attnum, \n" +
        "	format_type(a.atttypid, a.atttypmod), \n" +
        "	a.attnotnull, pg_get_expr(d.adbin, d.adrelid) AS adsrc \n" +
        "FROM pg_class as c \n" +
        "	JOIN pg_attribute as a on c.oid = a.attrelid \n" +
        "	JOIN pg_type as t on a.atttypid = t.oid \n" +
        "	JOIN pg_namespace as nsp on c.relnamespace = nsp.oid\n" +
        "	JOIN pg_tables as tb on tb.tablename = c.relname \n" +
        "	left JOIN pg_attrdef as d \n" +
        "	on a.attrelid = d.adrelid AND a.attnum = d.adnum\n" +
        "WHERE a.attnum > 0 \n" +
        "	AND nsp.nspname " + NOT_LIKE_PG_STR +
        "	AND nsp.nspname " + NOT_LIKE_SQL_STR +
        "	AND nsp.nspname not like 'information_schema%'\n" +
        "order by nsp.nspname, c.relname, a.attnum;";

    /**
     * Creates the controller for the given jdbc config.
     *
     * @param config the jdbc config
     */
    public PostgreSqlMetaDataCtrl(JdbcConfig config) {
        super(config);
        this.dataTypeConverter_ = config.getDataTypeConverter();
        // The ignore wrapper is built once here and reused by every schema filter and by
        // addIndexes.
        this.ignoreCtrl =
            new PsqlIgnoreCtrlx(getConfig().getSchemaIgnoreCtrl());
    }

    /**
     * Reverse engineers the PostgreSql database into a Database object.
     *
     * @return the database
     * @throws Exception the exception
     */
    @Override
    public Database reverseEngineer() throws Exception {
        // The connection stays in conn_ for every later query of this run and is closed near the
        // end of this method.
        conn_ = ConnectionFactory.getConnection(getConfig());
        // getDbmsVersion opens and closes its own connection, so conn_ is not touched by the
        // version lookup.
        getConfig().setVersion(getDbmsVersion());
        // Comments and the attnum map are loaded before the inherited pass because the overridden
        // add methods look up tblComments_, colComments_, fkComments_ and colAttNumsMap_ while
        // they create objects.
        setComments();
        this.setColAttNums();
        Database newDb = super.reverseEngineer();
        // Disable the NotifyMgr while the PostgreSql specific settings are applied.
        newDb.getNotifyMgr().setEnabled(false);
        // relhasoids is gone from 12, so the oid map is queried only on older servers; otherwise
        // hasOidsMap_ stays as it was, empty for a new controller.
        if (!supports(VER_NO_OIDS)) {
            setHasOidsMap();
        }
        // Both the inherits and oid maps must be filled before setTableOptionsDisp turns them into
        // each table's option string.
        setInheritsMap();
        setTableOptionsDisp(newDb);

        if (isProcRevEngEnabled()) {
            addProcs(newDb);
        }

        if (isSeqRevEngEnabled()) {
            addSequences(newDb);
        }

        if (isTriggerRevEngEnabled()) {
            // Requires the table objects to exist in db.
            addTriggersDisp(newDb);
        }

        super.doPostRevEngTasks();

        // Close the DB connection
        conn_.close();
        // Now we can turn on the NotifyMgr because the PostgreSql specific
        // settings have been applied.
        newDb.getNotifyMgr().setEnabled(true);

        return newDb;
    }

    /**
     * Reverse engineers the schemas and sequences needed for a sync.
     *
     * @return the database
     * @throws Exception the exception
     */
    @Override
    public Database revEngForSync() throws Exception {
        // The connection is opened here and kept in conn_ for addSchemas and addSequences.
        conn_ = ConnectionFactory.getConnection(getConfig());

        // Only schemas and sequences are read into this model; tables and other objects are left
        // out.
        Database svrDb = new Database(getConfig().getObjectInstanceName());

        removeDefaultSchema(svrDb);

        addSchemas(svrDb);
        addSequences(svrDb);

        return svrDb;
    }

    /**
     * Returns the version of the DBMS.
     *
     * @return version representing the db version
     */
    @Override
    public Version getDbmsVersion() throws Exception {
        // DEFAULT_VERSION is kept when the query returns no row or when reading or parsing fails.
        Version version = DEFAULT_VERSION;
        String rawText = "";
        // version() returns text that starts with the product name followed by a space and the
        // version number; the text is lowercased and handed to parseVersion.
        String sql = "SELECT version()";
        // A separate connection is used, and it is closed after the try block whether or not the
        // query failed.
        Connection cxn = ConnectionFactory.getConnection(getConfig());

        try {
            ResultSet rs = ConnectionFactory.doSql(cxn, sql);

            if (rs.next()) {
                rawText = rs.getString("version");
                rawText = rawText.toLowerCase();
                version = parseVersion(rawText);
            }
        } catch (Exception e) {
            // The raw text read so far is added to the message to show what could not be parsed.
            String msg = e.getMessage() + "; rawText: " + rawText;
            logError(msg, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", msg);
        }

        ConnectionFactory.close(cxn);

        return version;
    }

    /**
     * Parses the incoming raw text and extracts the dot notation version.
     *
     * @param rawText the raw text
     * @return Version extracted version (in dot notation)
     */
    public Version parseVersion(String rawText) throws Exception {
        Version version;
        // Scanning starts just after the first space. Example: "postgresql 8.3.0 on ..." gives a
        // start index of 10; then 8, ., 3, ., 0 are collected and the following space ends the
        // loop, giving "8.3.0".
        int startIdx = rawText.indexOf(" ");
        StringBuffer sb = new StringBuffer();
        int i = startIdx + 1;
        boolean isDigit = true;
        boolean isPeriod = true;
        boolean validChar = true;

        // The loop stops at the first character that is neither a digit nor a period; that
        // character is read but not appended.
        while (validChar) {
            char ch = rawText.charAt(i);
            isDigit = Character.isDigit(ch);
            isPeriod = (ch == '.');
            validChar = (isDigit || isPeriod);

            if (validChar) {
                sb.append(ch);
            }

            i++;
        }

        String dotNotation = sb.toString();
        // If the character after the first space is not a digit or period, nothing is collected
        // and DEFAULT_VERSION is returned.
        version = (sb.length() > 0) ? new Version(dotNotation) :
                  DEFAULT_VERSION;

        return version;
    }

    /**
     * Add the Schemas to the database.
     *
     * @param newDb the database
     */
    @Override
    protected void addSchemas(Database newDb) {
        notifyObserversDisp("engineer.reverse.status.schemas");
        removeDefaultSchema(newDb);
        // Lists every namespace passing the schema filter, which drops pg_ names,
        // information_schema and the schemas the config ignores.
        String sql = "SELECT nspname \n" +
                     "FROM pg_namespace \n" +
                     "WHERE " + getSchemaFilter(null);

        try {
            ResultSet rs = ConnectionFactory.doSql(conn_, sql);

            // Each row has its own try block, so one failing schema is reported and the remaining
            // rows continue.
            while (rs.next()) {
                try {
                    String schNm = rs.getString("nspname");
                    Schema schema = new Schema(schNm);
                    newDb.add(schema);

                    // Place the comment on the schema object in the database object.
                    Object objCmm = schComments_.get(schNm);

                    // objCmm is null for a schema without a comment, so the instanceof check also
                    // skips that case.
                    if (objCmm instanceof String) {
                        schema.setComment((String)objCmm);
                    }

                    notifyObserversDisp("engineer.reverse.milestone.schema.added",
                                        schNm);
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }

            // Close the result set to free resources.
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }
    }

    /**
     * Add the Table objects in the db.
     *
     * @param dbmd the dbmd
     * @param db   the db
     */
    @Override
    protected void addTables(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.tables");
        long start = System.currentTimeMillis();
        String schNm, tblNm;
        // pg_tables lists ordinary tables with their schema; the schema filter is applied to its
        // schemaname column instead of nspname.
        String sql = "SELECT schemaname, tablename \n" +
                     "FROM pg_tables \n" +
                     "WHERE " + getSchemaFilter(null, "schemaname");

        try {
            ResultSet rs = ConnectionFactory.doSql(conn_, sql);

            while (rs.next()) {
                try {
                    schNm = rs.getString("schemaname");
                    tblNm = rs.getString("tablename");

                    // Names rejected by isUserTable are not added to tableNms_ either, so
                    // addColumns ignores their columns too.
                    if (isUserTable(tblNm)) {
                        Schema schema = db.getSchema(schNm);
                        Table table = new Table(tblNm);

                        // dotNote is "schema.table", the key format of both tblComments_ and
                        // tableNms_.
                        String dotNote = schNm + "." + tblNm;

                        table.setUseManualSort(true);

                        // Get the comment from the map and put it on the object (if it is found).
                        Object cmmObj = tblComments_.get(dotNote);

                        if (cmmObj != null) {
                            table.setComment((String)cmmObj);
                        }

                        // tableNms_ is the list addColumns checks before it adds any column.
                        tableNms_.add(dotNote);
                        schema.add(table);
                        notifyObserversDisp("engineer.reverse.milestone.table.added",
                                            tblNm);
                    }
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }

            // Close the result set to free resources.
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        long end = System.currentTimeMillis();
    }

    /**
     * Add Columns.
     *
     * @param db the db
     */
    @Override
    protected void addColumns(Database db) {
        String tblNm, colNm;
        // Query all user table columns with their types, not-null flags and defaults.
        String sql = "SELECT DISTINCT ON (nsp.nspname, c.relname, a.attnum) \n" +
                     "	nsp.nspname, c.relname, \n" +
                     "	a.attname, a.attnum, \n" +
                     "	format_type(a.atttypid, a.atttypmod), \n" +
                     "	a.attnotnull, pg_get_expr(d.adbin, d.adrelid) AS adsrc \n" +
                     "FROM pg_class as c \n" +
                     "	JOIN pg_attribute as a on c.oid = a.attrelid \n" +
                     "	JOIN pg_type as t on a.atttypid = t.oid \n" +
                     "	JOIN pg_namespace as nsp on c.relnamespace = nsp.oid\n" +
                     "	JOIN pg_tables as tb on tb.tablename = c.relname \n" +
                     "	left JOIN pg_attrdef as d \n" +
                     "	on a.attrelid = d.adrelid AND a.attnum = d.adnum\n" +
                     "WHERE a.attnum > 0 \n" +
                     "	AND nsp.nspname " + NOT_LIKE_PG_STR +
                     "	AND nsp.nspname " + NOT_LIKE_SQL_STR +
                     "	AND nsp.nspname not like 'information_schema%'\n" +
                     "order by nsp.nspname, c.relname, a.attnum;";

        try {
            String dotNote = "", tblDotNote = null, schNm;
            colNm = null;
            // Each row is one column of one table, ordered by schema, table and attnum, so columns
            // reach each table in attnum order.
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    schNm = rs.getString("nspname");
                    tblNm = rs.getString("relname");

                    // Figure out which schema object to use.
                    tblDotNote = schNm + "." + tblNm;

                    // Only tables registered by addTables are used, so addTables must run before
                    // this method or no columns are added.
                    if (tableNms_.contains(tblDotNote)) {
                        Schema schema = db.getSchema(schNm);
                        Table table = schema.getTable(tblNm);

                        colNm = rs.getString("attname");
                        // dotNote has no schema part, matching the "table.column" keys of
                        // colComments_.
                        dotNote = tblNm + "." + colNm;

                        // format_type gives the type with its modifiers, e.g. "character
                        // varying(20)[]".
                        String formatType = rs.getString("format_type");

                        // Array columns keep their base data type and are flagged as arrays.
                        boolean isArray = formatType.contains("[]");

                        // Trace for "numeric(10,2)[]": removing the parenthesised part gives
                        // "numeric[]", and splitting at "[" keeps "numeric"; isArray above is
                        // already true.
                        String dataTypeStr = formatType.replaceAll("\\([^)]*\\)", "");
                        dataTypeStr = dataTypeStr.split("\\[")[0]; // Get rid of '[]' if there.

                        // Type names the converter does not know are created as custom types here
                        // so the converter call below can resolve them.
                        String dataTypeDesc =
                            getDataTypeDesc(db, dataTypeStr, schema);

                        IDataType dataType =
                            dataTypeConverter_.getDataType(db, schema,
                                                           dataTypeDesc);

                        String defaultRaw = rs.getString("adsrc");
                        String isNotNullStr = rs.getString("attnotnull");
                        // attnotnull arrives as "t" or "f"; only "f" makes the column nullable.
                        boolean isNullable = isNotNullStr.equalsIgnoreCase("f");
                        // A default calling nextval( marks the column as auto number while the
                        // default text is still parsed and kept.
                        boolean autoNumber = this.parseAutoNumber(defaultRaw);
                        Integer length = null;

                        // Length and scale are read from the full formatType text, modifiers
                        // included, and only when the data type uses them; otherwise they stay
                        // null.
                        if (dataType.isLengthUsed()) {
                            length = StrHelper.extractLength(formatType);
                        }

                        Integer scale = null;

                        if (dataType.isScaleUsed()) {
                            scale = StrHelper.extractScale(formatType);
                        }

                        Object commentObj = colComments_.get(dotNote);

                        // A column with no comment gets an empty string rather than null.
                        String comment =
                            (commentObj != null) ? commentObj.toString() : "";

                        String defaultValue = parseDefault(dataType, defaultRaw);
                        Column newCol =
                            new Column(colNm, dataType, length, isNullable,
                                       autoNumber, defaultValue, scale,
                                       comment, true, "");
                        newCol.setIsArray(isArray);

                        ITestResult result = table.add(newCol);

                        checkResult(result);
                    }
                } catch (Exception e) {
                    // The error context is "schema.table.column" from the last values read;
                    // getNullSafe covers a row that fails before they are set.
                    String objDesc =
                        getNullSafe(tblDotNote) + "." + getNullSafe(colNm);
                    logError(e, META_CTRL_NM, objDesc);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }
    }

    /**
     * Returns the type name to hand to the converter. Names the converter matches inexactly or
     * DataTypeSvr already knows are returned unchanged; any other name becomes a custom type after
     * removeDblQuotes, with a "schema.type" form split so the type goes into that schema,
     * otherwise into the table's schema. Example: "s1.money2" returns "money2" and adds a
     * CustomType money2 to schema s1.
     */
    private String getDataTypeDesc(Database db, String dataTypeStr,
                                   Schema tblSch) {
        String dataTypeDesc = dataTypeStr;
        PostgreSqlDataTypeConverter psqlConv =
            (PostgreSqlDataTypeConverter)dataTypeConverter_;
        boolean isInexactMatch = psqlConv.getInexactTypeId(dataTypeStr) != null;
        boolean contains = DataTypeSvr.contains(db, dataTypeStr);

        if (!isInexactMatch && !contains) {
            Schema dtSch = tblSch;
            dataTypeDesc = StrHelper.removeDblQuotes(dataTypeDesc);

            if (dataTypeDesc.indexOf(".") >= 0) {
                String[] strs = StrHelper.splitDotNote(dataTypeDesc);
                String dtSchNm = strs[0];
                dataTypeDesc = strs[1];

                // If the named schema is not in db, a warning is sent and the bare type name is
                // returned without creating a type.
                if (!db.contains(Schema.getClassName(), dtSchNm)) {
                    String msg =
                        super.getCustomTypeSchemaNotFoundMsg(dataTypeDesc,
                            dtSchNm);
                    notifyObserversDisp("engineer.reverse.milestone.warn", msg);

                    return dataTypeDesc;
                }

                dtSch = db.getSchema(dtSchNm);
            }

            CustomType type =
                CustomTypeIdCtrl.instance().createCustomType(db, dataTypeDesc,
                                                             "");
            dtSch.add(type);
        }

        return dataTypeDesc;
    }

    /**
     * Create a map which has all col_id nums and col attnums as dot notation keys (tblOId.col_attnum).
     * Map value = column nm.
     */
    private void setColAttNums() {
        // The map is replaced on each call, so a rerun does not keep keys from an earlier read.
        colAttNumsMap_ = new HashMap();

        // relkind 'r' limits rows to ordinary tables, and attnum > -1 drops the system columns,
        // which carry negative numbers.
        String sql =
            "SELECT cl.oid as \"tblOid\", \n" +
            "cl.relname, \n" +
            "att.attname, \n" +
            "att.attnum \n" +
            "FROM pg_class as cl \n" +
            "	JOIN pg_attribute as att on cl.oid = att.attrelid \n" +
            "WHERE cl.relkind = 'r' \n" +
            "	AND cl.relname " + NOT_LIKE_PG_STR +
            "	AND cl.relname " + NOT_LIKE_SQL_STR +
            "	AND att.attnum > -1";

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    String tblNm = rs.getString("relname");
                    // The oid is read as an int and turned back into text, so keys look like
                    // "500.3".
                    int tblOid = rs.getInt("tblOid");
                    String colNm = rs.getString("attname");
                    int attNum = rs.getInt("attnum");

                    String colIdDotNot =
                        Integer.toString(tblOid) + "." + Integer.toString(attNum);
                    colAttNumsMap_.put(colIdDotNot, colNm);
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }
    }

    /**
     * Call to get all of the lengths for all of the columns when in 7.4 or later mode.
     *
     * @return Map column lengths
     */
    public Map getColumnLength74() {
        // Ordinary tables only, excluding pg_ and sql_ names, columns without a type modifier
        // (atttypmod -1) and the system columns listed by name.
        String sql =
            "SELECT c.relname, \n" +
            "att.attname, \n" +
            "att.atttypmod \n" +
            "FROM pg_attribute as att \n" +
            "	JOIN pg_class as c on att.attrelid = c.oid \n" +
            "WHERE c.relname " + NOT_LIKE_PG_STR +
            "	AND c.relname " + NOT_LIKE_SQL_STR +
            "	AND c.relkind = 'r' \n" +
            "	AND att.atttypmod > -1 \n" +
            "	AND att.attname != 'ctid' \n" +
            "	AND att.attname != 'oid' \n" +
            "	AND att.attname != 'xmin' \n" +
            "	AND att.attname != 'xmax' \n" +
            "	AND att.attname != 'cmin' \n" +
            "	AND att.attname != 'cmax' \n" +
            "	AND att.attname != 'tableoid'";

        Map lengthsMap = new HashMap();

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    String tblNm = rs.getString("relname");
                    String colNm = rs.getString("attname");
                    int rawLength = rs.getInt("atttypmod");
                    // For character types atttypmod includes a 4 byte header, so varchar(20) is
                    // stored as 24 and yields 20.
                    int length = rawLength - 4;

                    // A negative result is raised to 1; e.g. atttypmod 2 gives -2 and then 1.
                    if (length < 0) {
                        length = 1;
                    }

                    // Keys are "table.column" with no schema part.
                    String dotNote = tblNm + "." + colNm;

                    lengthsMap.put(dotNote, new Integer(length));
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        return lengthsMap;
    }

    /**
     * Clamps the length at index 0 and the scale at index 1 to DEC_LENGTH_MAX and DEC_SCALE_MAX,
     * only for data type ids 2 and 3; other ids pass unchanged. Example: {1500, 20} becomes {1000,
     * 20}. The array is changed in place and returned, and both entries must be non-null for the
     * checked ids.
     */
    private Integer[] verifyLengthScaleLimits(Integer[] lengthScaleArray,
                                              DataType dataType) {
        int dataTypeId = dataType.getId();

        // Only numeric and decimal types are limited.
        if ((dataTypeId == 2) || (dataTypeId == 3)) {
            // First verify if length is over the limit.
            if (lengthScaleArray[0].intValue() > DEC_LENGTH_MAX) {
                lengthScaleArray[0] = new Integer(DEC_LENGTH_MAX);
            }

            // Now verify if scale is over the limit.
            if (lengthScaleArray[1].intValue() > DEC_SCALE_MAX) {
                lengthScaleArray[1] = new Integer(DEC_SCALE_MAX);
            }
        }

        return lengthScaleArray;
    }

    /**
     * Returns what the PostgreSql column default is depending on the
     * column datatype.
     *
     * @param dataType   the data type
     * @param defaultRaw the default raw
     * @return default
     */
    public String parseDefault(IDataType dataType,
                               String defaultRaw) throws Exception {
        String defaultStr = "";

        // A default that Validator does not accept gives an empty string.
        if (Validator.isStringValid(defaultRaw)) {
            try {
                // Example: "42" is kept exactly as read.
                if (StrHelper.isNumeric(defaultRaw)) {
                    /*
                     * Has some type of numeric as default.
                     */
                    defaultStr = defaultRaw;
                } else if (
                    dataType.isNumberLikeType() && !isNextVal(defaultRaw)) {
                    /*
                     * A number like default that may be wrapped in parens.
                     * Take off the parens. Auto numbers are excluded.
                     */
                    String tempA = defaultRaw.replaceAll("\\(", "");
                    // Example for a number-like type: "(-1)" loses both parentheses and becomes
                    // "-1"; nextval defaults skip this branch so their parentheses stay.
                    defaultStr = tempA.replaceAll("\\)", "");
                } else if (defaultRaw.substring(0, 1).equals("'")) {
                    /*
                     * Character data, for example: 'abc'::character varying
                     * Take the value between the quotes.
                     */
                    String[] parts = defaultRaw.split("'");
                    // Example: "'abc'::character varying" split on quotes gives "", "abc" and
                    // "::character varying", so "abc" is used.
                    defaultStr = parts[1];
                } else if ((defaultRaw.indexOf("(") >= 0) ||
                           (defaultRaw.indexOf(")") >= 0)) {
                    /*
                     * Looks like it could be an expression or function call.
                     * Take it as is.
                     */
                    if (isNextVal(defaultStr)) {
                        defaultStr = defaultRaw;
                    }

                    // Example: "now()" or "nextval('t_seq'::regclass)" is kept whole.
                    defaultStr = defaultRaw;
                } else {
                    /*
                     * Just a word. Take it as is.
                     */
                    defaultStr = defaultRaw;
                }
            } catch (Exception e) {
                logError(e, META_CTRL_NM);
                // A failure while parsing is logged and rethrown with the raw default appended;
                // addColumns catches it per row, reports the column and moves on.
                throw new Exception(FileHelper.getRes("err.parse.failed.for") +
                                    defaultRaw);
            }
        }

        return defaultStr;
    }

    /**
     * True when the text contains "nextval" anywhere, with case-sensitive matching.
     */
    private boolean isNextVal(String defaultStr) {
        return (defaultStr.indexOf("nextval") >= 0);
    }

    /**
     * Check auto increment columns. Not used with PostgreSql; auto numbers
     * are detected when the columns are added.
     *
     * @param tables the tables
     */
    protected void checkAutoIncrementColumns(List tables) {
        return;
    }

    /**
     * Call addPk on the itemBuilder for all of the pks in the db.
     *
     * @param db the db
     */
    @Override
    protected void addPks(Database db) {
        long start = System.currentTimeMillis();
        String tblNm, colNm, schNm, pkNm, colIds;
        // One row per primary key constraint in the filtered schemas; conkey is read as text such
        // as "{1,2}".
        String sql =
            "SELECT \n" +
            "nsp.nspname as \"SchNm\", \n" +
            "cl.relname, \n" +
            "cl.oid as \"tblOid\", \n" +
            "conname, \n" +
            "conkey \n" +
            "FROM pg_constraint as co \n" +
            "	JOIN pg_class as cl on co.conrelid = cl.oid \n" +
            "	JOIN pg_namespace as nsp on cl.relnamespace = nsp.oid \n" +
            "WHERE " + getSchemaFilter("nsp") + "\n" +
            "	AND contype = 'p'";

        // Each entry is a String array in the itemBldr pk format.
        List strArrays = new ArrayList();
        String[] strArray;

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();
            String attId, keyId;

            // conkey holds the attribute numbers of the key columns, for example {1,2,6}.
            List attIds;

            while (rs.next()) {
                try {
                    schNm = rs.getString("SchNm");
                    tblNm = rs.getString("relname");
                    int tblOid = rs.getInt("tblOid");

                    pkNm = rs.getString("conname");
                    colIds = rs.getString("conkey");
                    attIds = parseConstraintAttId(colIds);

                    // The loop index is the column's position within the key, e.g. "{3,1}" puts
                    // column 3 at position 0 and column 1 at position 1.
                    for (int i = 0; i < attIds.size(); i++) {
                        attId = (String)attIds.get(i);
                        keyId = Integer.toString(tblOid) + "." + attId;
                        // Column names come from colAttNumsMap_; a key not found there yields a
                        // null colNm, which is passed on as it is.
                        colNm = (String)colAttNumsMap_.get(keyId);

                        // Store the pk constraint in the itembldr strArray format.
                        strArray =
                                new String[]{schNm, tblNm, colNm, Integer.toString(i), pkNm};
                        // Element order is schema, table, column, position, constraint name.
                        strArrays.add(strArray);
                    }
                } catch (Exception e) {
                    super.logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }

            // Close the result set to free resources.
            ConnectionFactory.close(rs);
        } catch (Exception e) {
            super.logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        // Use the itemBldr code to add the pks.
        itemBldr_.addPks(db, strArrays);
        long end = System.currentTimeMillis();
    }

    /**
     * Add the Unique Constraints.
     *
     * @param db the db
     */
    @Override
    protected void addUniqueConstraints(Database db) {
        // pg_depend links each unique constraint to the index that backs it, and dep_idx_nm is
        // that index's name, so each dependency row carries the constraint's key columns together
        // with one backing index.
        String sql =
            "SELECT \n" +
            "co.oid, \n" +
            "nsp.nspname as \"SchNm\",  \n" +
            "cl.relname,  \n" +
            "cl.oid as \"tblOid\", \n" +
            "conname,  \n" +
            "conkey, \n" +
            "ci.relname as \"dep_idx_nm\" \n" +
            "FROM pg_constraint as co \n" +
            "	JOIN pg_class as cl on co.conrelid = cl.oid  \n" +
            "	JOIN pg_namespace as nsp on cl.relnamespace = nsp.oid  \n" +
            "	JOIN pg_depend as dep on co.oid = dep.refobjid \n" +
            "	JOIN pg_index as idx on dep.objid = idx.indexrelid \n" +
            "	JOIN pg_catalog.pg_class ci ON idx.indexrelid = ci.oid  \n" +
            "WHERE " + getSchemaFilter("nsp") + "\n" +
            "	AND contype = 'u'";

        List strArrays = new ArrayList();

        try {
            String tblNm, colNm, schNm, conNm, colIds;
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            List attIds;
            String attId, keyId;
            String depIndNm;

            while (rs.next()) {
                try {
                    schNm = rs.getString("SchNm");
                    tblNm = rs.getString("relname");
                    int tblOid = rs.getInt("tblOid");
                    conNm = rs.getString("conname");
                    colIds = rs.getString("conkey");
                    // The backing index name is kept so that the index of that name can be removed
                    // from the table after the columns are listed, leaving the constraint alone to
                    // represent it.
                    depIndNm = rs.getString("dep_idx_nm");
                    // Attribute numbers of the constraint columns, for example: {1,2}
                    attIds = parseConstraintAttId(colIds);

                    for (int i = 0; i < attIds.size(); i++) {
                        attId = (String)attIds.get(i);
                        keyId = Integer.toString(tblOid) + "." + attId;
                        colNm = (String)colAttNumsMap_.get(keyId);
                        // Element order here is schema, table, column, constraint name, position,
                        // which differs from the order used for primary keys.
                        strArrays.add(new String[]{schNm, tblNm, colNm, conNm, Integer.toString(i)
                        });
                    }

                    // Find the index that goes with the constraint and remove it.
                    removeConstaintIndex(db, schNm, tblNm, depIndNm);
                } catch (Exception e) {
                    super.logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }

            ConnectionFactory.close(rs);
        } catch (Exception e) {
            super.logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        itemBldr_.addUniqueConstraints(db, strArrays);
    }

    /**
     * Looks up the schema and table by name and removes the item named idxNm from the table's
     * "Index" items.
     */
    private void removeConstaintIndex(Database db, String schNm, String tblNm,
                                      String idxNm) {
        Schema sch = db.getSchema(schNm);
        Table tbl = sch.getTable(tblNm);

        tbl.remove("Index", idxNm);
    }

    /**
     * Add the indexes (ie. manually) to the database.
     *
     * @param db the db
     */
    @Override
    protected void addIndexes(Database db) {
        notifyObserversDisp("engineer.reverse.status.index");

        // Index reading is delegated; the controller gets the ignore rules, whether the server is
        // at the pg_catalog version, and colAttNumsMap_ to name index columns.
        PsqlIndexRevEngCtrl indexRevEngCtrl =
            new PsqlIndexRevEngCtrl(ignoreCtrl);
        boolean supportsCatalog = this.supports(VER_PG_CATALOG);
        ITestResult result =
            indexRevEngCtrl.addIndexes(conn_, db, supportsCatalog,
                                       colAttNumsMap_);

        // A failed result only produces an observer error with its detail; nothing is logged here.
        if (!result.getPassed()) {
            notifyObserversDisp("engineer.reverse.milestone.err",
                                result.getDetail());
        }
    }

    /**
     * In pg_index.indkey a 0 stands for an expression instead of a column, so the text "0" marks
     * an expression index; such an index is logged as not supported and true is returned.
     */
    private boolean isExpressionIndex(String schNm, String tblNm, String idxNm,
                                      String colIndexStr) {
        if (colIndexStr.equals("0")) {
            String[] strs = {schNm, tblNm, idxNm};
            String dotNote = StrHelper.getNullSafeDotNote(strs);
            LogUtil.logMsg("Note: Index " + dotNote +
                           " is a expression based index. These indexes are not supported by DbWrench at this time.");

            return true;
        }

        return false;
    }

    /**
     * Add the fks.
     *
     * @param dbmd the dbmd
     * @param db   the db
     */
    @Override
    protected void addForeignKeys(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.fks");

        long start = System.currentTimeMillis();
        // clp and nsp are the referenced (parent) table and schema, clc and nsc the referencing
        // (child) ones; both schemas must pass the filter, and rows come ordered by constraint
        // name.
        String sql =
            "SELECT \n" +
            "co.conname, \n" +
            "clp.relname as \"parTblNm\", \n" +
            "clc.relname as \"chdTblNm\", \n" +
            "clp.oid as \"parTblOid\", \n" +
            "clc.oid as \"chdTblOid\", \n" +
            "nsp.nspname as \"parSchNm\", \n" +
            "nsc.nspname as \"chdSchNm\", \n" +
            "co.confkey as \"parColIds\", \n" +
            "co.conkey as \"chdColIds\", \n" +
            "co.confupdtype, \n" +
            "co.confdeltype \n" +
            "FROM pg_constraint as co \n" +
            "	JOIN pg_class as clp on co.confrelid = clp.oid \n" +
            "	JOIN pg_class as clc on co.conrelid = clc.oid \n" +
            "	JOIN pg_namespace as nsp on clp.relnamespace = nsp.oid \n" +
            "	JOIN pg_namespace as nsc on clc.relnamespace = nsc.oid \n" +
            "WHERE " + getSchemaFilter("nsp") + "\n" +
            "	AND " + getSchemaFilter("nsc") + "\n" +
            "ORDER BY conname";

        List strArrays = new ArrayList();
        Map fkDelActionMap = new HashMap();
        Map fkUpdActionMap = new HashMap();

        try {
            String fkNm, parSchNm, chdSchNm, parTblNm, chdTblNm;
            String parColNm, chdColNm;
            String parColIds, chdColIds;
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();
            int parTblOid, chdTblOid;
            String parAttId, chdAttId;
            String parKeyId, chdKeyId;
            List parAttIds, chdAttIds;

            while (rs.next()) {
                try {
                    fkNm = rs.getString("conname");
                    parSchNm = rs.getString("parSchNm");
                    chdSchNm = rs.getString("chdSchNm");
                    parTblNm = rs.getString("parTblNm");
                    chdTblNm = rs.getString("chdTblNm");
                    parColIds = rs.getString("parColIds");
                    chdColIds = rs.getString("chdColIds");

                    parTblOid = rs.getInt("parTblOid");
                    chdTblOid = rs.getInt("chdTblOid");

                    parAttIds = parseConstraintAttId(parColIds);
                    chdAttIds = parseConstraintAttId(chdColIds);

                    // The column names are looked up in the map keyed by
                    // tbl_oid.column_att_num instead of querying per column.
                    for (int i = 0; i < parAttIds.size(); i++) {
                        // confkey and conkey are parallel arrays: position i of each gives one
                        // column pair, e.g. "{1}" and "{3}" pair parent column 1 with child column
                        // 3. The parent list length drives the loop.
                        parAttId = (String)parAttIds.get(i);
                        chdAttId = (String)chdAttIds.get(i);
                        parKeyId = Integer.toString(parTblOid) + "." + parAttId;
                        chdKeyId = Integer.toString(chdTblOid) + "." + chdAttId;
                        parColNm = (String)colAttNumsMap_.get(parKeyId);
                        chdColNm = (String)colAttNumsMap_.get(chdKeyId);

                        strArrays.add(new String[]{fkNm, parSchNm, chdSchNm, parTblNm, chdTblNm,
                                                   parColNm, chdColNm
                        });
                    }

                    // pg_constraint stores each action as one letter; getActionId turns it into an
                    // id stored under the fk name.
                    String delActionAbbr = rs.getString("confdeltype");
                    Integer delActionId = getActionId(delActionAbbr);

                    String updActionAbbr = rs.getString("confupdtype");
                    Integer updActionId = getActionId(updActionAbbr);

                    // Both maps are keyed by constraint name, and itemBldr_ receives them before
                    // addFks is called.
                    fkDelActionMap.put(fkNm, delActionId);
                    fkUpdActionMap.put(fkNm, updActionId);
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }

            // Set the comments and the on delete / on update actions needed by the fks.
            itemBldr_.setFkCommentMap(getFkComments());
            itemBldr_.setFkDelActionMap(fkDelActionMap);
            itemBldr_.setFkUpdActionMap(fkUpdActionMap);
            // Use the itemBldr code to add the fks.
            itemBldr_.addFks(db, strArrays);
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        long end = System.currentTimeMillis();
    }

    /**
     * The letters are pg_constraint action codes: 'a' no action, 'c' cascade, 'r' restrict, 'n'
     * set null, 'd' set default. They map to 3, 0, 1, 2 and 4, and any other letter gives 3.
     */
    private Integer getActionId(String actionAbbr) {
        // Unknown abbreviations fall back to no action.
        int id = 3;

        if (actionAbbr.equals("a")) {
            id = 3;
        } else if (actionAbbr.equals("c")) {
            id = 0;
        } else if (actionAbbr.equals("r")) {
            id = 1;
        } else if (actionAbbr.equals("n")) {
            id = 2;
        } else if (actionAbbr.equals("d")) {
            id = 4;
        }

        Integer idObj = new Integer(id);

        return idObj;
    }

    /**
     * Strips the braces from both key arrays, splits them on commas and checks that position
     * currentPairPos holds parAttrId on the parent side and chdAttrId on the child side. Example:
     * "{1,2}" and "{3,4}" at position 1 with ids 2 and 4 gives true. A position past either array
     * or a non-numeric entry is reported and gives false.
     */
    private boolean getFkColumnRowIsValid(int parAttrId, int chdAttrId,
                                          String parTblColIdStr,
                                          String chdTblColIdStr,
                                          int currentPairPos) {
        boolean rowIsValid = false;
        // Strip the surrounding braces.
        parTblColIdStr =
                parTblColIdStr.substring(1, parTblColIdStr.length() - 1);
        chdTblColIdStr =
                chdTblColIdStr.substring(1, chdTblColIdStr.length() - 1);

        String[] parTblColIdStrs;
        parTblColIdStrs = parTblColIdStr.split(",");

        String[] chdTblColIdStrs;
        chdTblColIdStrs = chdTblColIdStr.split(",");

        try {
            int parCurrentId =
                Integer.parseInt(parTblColIdStrs[currentPairPos]);
            int chdCurrentId =
                Integer.parseInt(chdTblColIdStrs[currentPairPos]);
            rowIsValid =
                    (parCurrentId == parAttrId) && (chdCurrentId == chdAttrId);
        } catch (Exception e) {
            String msg =
                "PsqlMeta.getFkColumnRowIsValid.err: , msg: " + e.getMessage();
            logError(msg, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", msg);
        }

        return rowIsValid;
    }

    private int getPositionInKey(String colIdStr, String colId) {
        int pos = 0;
        colIdStr.substring(1, colIdStr.length() - 1);

        String[] colIdStrs;
        colIdStrs = colIdStr.split(",");

        for (int i = 0; i < colIdStrs.length; i++) {
            if (colIdStr.equals(colIdStrs[i])) {
                return i;
            }
        }

        return pos;
    }

    /**
     * Turns key text such as "{1,3}" into the names of the table's first and third column items,
     * treating each attnum as a 1-based position in the list from getItemNames for columns. An id
     * that fails to parse or lies outside that list is reported and skipped, so the result can be
     * shorter than the key.
     */
    private List parseConstraintCols(Table table, String colIdStr) {
        String secondStr = colIdStr.substring(1, colIdStr.length() - 1);
        String mapNm = Column.getClassName();

        String[] idStrs = secondStr.split(",");
        List colNms = new ArrayList();

        for (int i = 0; i < idStrs.length; i++) {
            try {
                int pos = Integer.parseInt(idStrs[i]);
                // Java starts it arrays at 0, Postgres numbers cols start at 1
                pos--;

                String colNm = (String)table.getItemNames(mapNm).get(pos);
                colNms.add(colNm);
            } catch (Exception e) {
                LogUtil.printStackTrace(e);
                String msg = "PsqlMeta.parseConstraint.err on : " + idStrs[i] +
                             ", msg: " + e.getMessage();
                notifyObserversDisp("engineer.reverse.milestone.err", msg);
            }
        }

        return colNms;
    }

    /**
     * Splits a constraint key array such as {1,2} into its attribute number strings.
     *
     * @return the attribute ids as strings
     */
    private List parseConstraintAttId(String colIdStr) {
        // Drops the first and last characters, the braces, then splits on commas; "{1,2,6}" gives
        // "1", "2" and "6". The entries stay strings because callers join them to a table oid to
        // build colAttNumsMap_ keys.
        String secondStr = colIdStr.substring(1, colIdStr.length() - 1);
        String[] idStrs = secondStr.split(",");
        List attIds = new ArrayList();

        for (int i = 0; i < idStrs.length; i++) {
            String attId = idStrs[i];
            attIds.add(attId);
        }

        return attIds;
    }

    /**
     * Add the tableName + triggers to the Database.
     *
     * @param db the db
     */
    private void addTriggersDisp(Database db) {
        String sql;
        String tg_constraint_text = getTgConstraintText();
        // Joins each trigger to its table, its function and both schemas; constraint triggers are
        // excluded by the version dependent clause, and a fixed list of shared system tables is
        // excluded by name.
        sql =
                "SELECT nspt.nspname as \"trgSchNm\", \n" +
                "relname, tgname, tgtype, \n" +
                "nspp.nspname as \"procSchNm\", \n" +
                "proname \n" +
                "FROM pg_trigger as tr \n" +
                "	JOIN pg_class as cl on tr.tgrelid = cl.oid \n" +
                "	JOIN pg_proc as pr on tr.tgfoid = pr.oid \n" +
                "	JOIN pg_namespace as nspt on cl.relnamespace = nspt.oid \n" +
                "	JOIN pg_namespace as nspp on pr.pronamespace = nspp.oid \n" +
                "WHERE " + getSchemaFilter("nspt") + "\n" +
                "	AND " + tg_constraint_text + " \n" +
                "	AND cl.relname != 'pg_shadow' \n" +
                "	AND cl.relname != 'pg_authid' \n" +
                "	AND cl.relname != 'pg_auth_members' \n" +
                "	AND cl.relname != 'pg_database' \n" +
                "	AND cl.relname != 'pg_group'  ;";

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();
            // The result set is consumed by addTriggers, which needs the tables to exist in db
            // already.
            addTriggers(rs, db);
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            logError(e, META_CTRL_NM);
        }
    }

    /**
     * From 8.3 a trigger that belongs to no constraint has tgconstraint 0; older servers flag
     * constraint triggers with tgisconstraint instead.
     */
    private String getTgConstraintText() {
        if (supports(VER_TG_CONSTRAINT_ID)) {
            return "tr.tgconstraint = 0";
        }

        return "tr.tgisconstraint = 'f'";
    }

    private void addTriggers(ResultSet triggerRs, Database db) {
        notifyObserversDisp("engineer.reverse.status.triggers");
        String calledProc;
        String tableName;
        String schNm;
        String procSchNm, procNmRaw, procDotNote;

        try {
            while (triggerRs.next()) {
                try {
                    schNm = triggerRs.getString("trgSchNm");
                    tableName = triggerRs.getString("relname");
                    String trgName = triggerRs.getString("tgname");
                    procSchNm = triggerRs.getString("procSchNm");
                    procNmRaw = triggerRs.getString("proname");

                    int tgType = triggerRs.getInt("tgtype");

                    // A function name without a closing parenthesis gets "()" appended, e.g.
                    // "audit" becomes "audit()".
                    if (procNmRaw.indexOf(")") < 0) {
                        procNmRaw += "()";
                    }

                    procDotNote = procSchNm + "." + procNmRaw;
                    // The schema-qualified name is used only when the database has many schemas.
                    calledProc =
                            db.getHasManySchemas() ? procDotNote : procNmRaw;

                    // When dbms_ reports that the name needs quoting, it is rewritten by
                    // getDblEnquotedBracketNm.
                    if (dbms_.checkDblQuotePsqlNm(calledProc)) {
                        calledProc =
                                StrHelper.getDblEnquotedBracketNm(calledProc);
                    }

                    // tgtype bit flags: 1 row level, 2 before, 4 insert, 8 delete, 16 update.
                    // Example: 7 means row level, before, on insert; 20 means statement level,
                    // after, on insert and update.
                    boolean forEachRow = (tgType & 1) > 0;
                    boolean execBefore = (tgType & 2) > 0;
                    boolean onDelete = (tgType & 8) > 0;
                    boolean onInsert = (tgType & 4) > 0;
                    boolean onUpdate = (tgType & 16) > 0;

                    // The Trigger constructor takes name, delete, insert, update, called proc,
                    // before and each row, so the flags are passed in that order rather than in
                    // the order they were computed.
                    Trigger trigger =
                        new Trigger(trgName, onDelete, onInsert, onUpdate,
                                    calledProc, // execStr
                                    execBefore, // executeBefore
                                    forEachRow);
                    Schema schema = db.getSchema(schNm);
                    Table table = schema.getTable(tableName);

                    ITestResult result =
                        table.add(trigger);

                    checkResult(result);

                    if (result.getPassed()) {
                        notifyObserversDisp("engineer.reverse.milestone.trigger.added",
                                            trgName);
                    }
                } catch (Exception e) {
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                    logError(e, META_CTRL_NM);
                }
            }
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            logError(e, META_CTRL_NM);
        }
    }

    @Override
    protected void addViews(DatabaseMetaData dbmd, Database db) {
        notifyObserversDisp("engineer.reverse.status.views");
        String schNm, vwNm, vwSql;
        long start = System.currentTimeMillis();
        // pg_views is filtered by schema on its schemaname column, and the view named pg_logdir_ls
        // is skipped as well.
        String sql = "SELECT schemaname, viewname \n" +
                     "FROM pg_views \n" +
                     "WHERE " + getSchemaFilter(null, "schemaname")
                     + " \n" + "	AND viewname != 'pg_logdir_ls';";

        try {
            ResultSet rs = ConnectionFactory.doSql(conn_, sql);

            while (rs.next()) {
                try {
                    // Get the view name and its sql.
                    schNm = rs.getString("schemaname");
                    vwNm = rs.getString("viewname");
                    // Each view's SQL is fetched with a separate query; an empty string comes back
                    // if that query fails.
                    vwSql = getViewSql(schNm, vwNm);

                    View view = new View(vwNm, vwSql);
                    Schema schema = db.getSchema(schNm);
                    schema.add(view);
                    notifyObserversDisp("engineer.reverse.milestone.view.added",
                                        view.getName());
                } catch (Exception e) {
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                    logError(e, META_CTRL_NM);
                }
            }
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            logError(e, META_CTRL_NM);
        }

        long end = System.currentTimeMillis();
    }

    private String getViewSql(String schNm, String vwNm) {
        String vwSql = "";
        // Quoted dot notation of the view.
        String formattedDotNote = "\"" + escapeIdent(schNm) + "\".\"" + escapeIdent(vwNm) + "\"";

        try {
            String sendSql = "SELECT pg_get_viewdef('" + formattedDotNote.replace("'", "''") +
                             "', true)"; // true means pretty print
            ResultSet rs = ConnectionFactory.doSql(conn_, sendSql);

            while (rs.next()) {
                // With more than one row the last one would win; the function call yields a single
                // row.
                vwSql = rs.getString("pg_get_viewdef");
                // Remove the semicolons.
                vwSql = vwSql.replaceAll("\\;", "");
                vwSql =
                        XmlHelper.stripNonValidXMLCharacters(vwSql, "View",
                                                             vwNm);
                // The formatter works on a View object, so a temporary one wraps the text and only
                // its formatted SQL is kept.
                View vwTemp = new View("psqlMetaTmpVw", vwSql);
                PsqlViewFormatter formatter = new PsqlViewFormatter(vwTemp);
                vwSql = formatter.getFormattedSql();
            }
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            logError(e, META_CTRL_NM);
        }

        return vwSql;
    }

    /**
     * Doubles embedded double quotes so the name can be used as a quoted identifier.
     */
    private String escapeIdent(String name) {
        // String.valueOf turns a null name into "null" instead of throwing.
        return String.valueOf(name).replace("\"", "\"\"");
    }

    /**
     * Add procedures/functions.
     *
     * @param db the db
     */
    private void addProcs(Database db) {
        notifyObserversDisp("engineer.reverse.status.procs");
        long start = System.currentTimeMillis();
        String delimit = "'";
        // Servers before 7.3 use the 7.2 query with "'" as delimiter; 7.3 or later use the full
        // query with argument names and "$$" when the config reports pg_proc argument names,
        // otherwise the 7.3 query with "'".
        String sql = getProcQuerySql72(); // the oldest style

        if (this.supports(VER_PG_CATALOG)) {
            if (getConfig().supportsPgProcArgNms()) {
                sql = getProcQuerySql();
                delimit = "$$";
            } else {
                sql = getProcQuerySql73();
            }
        }

        String schNm;
        // True only when the database has more than one schema; the value is passed to each proc
        // builder.
        boolean useSchNm = (db.getSchemaCount() > 1);

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();
            Proc proc;

            while (rs.next()) {
                try {
                    schNm = rs.getString("SchNm");

                    String procNm = rs.getString("Name");

                    // Column labels must match the aliases of the chosen query; JDBC label lookup
                    // ignores case, so "Source Code" finds the alias "Source code".
                    String argTypes =
                        rs.getString("Argument data types"); // Comes as text not array
                    String argNms = rs.getString("ArgNms");
                    String src = rs.getString("Source Code");
                    String argModes =
                        rs.getString("ArgModes");
                    String argAllTypes =
                        processAllDataTypesText(rs.getString("All data types"));

                    PsqlProcBldr bldr =
                        new PsqlProcBldr(src, argNms, argTypes, argModes,
                                         argAllTypes);
                    bldr.setSchNm(schNm);
                    bldr.setProcNm(procNm);
                    bldr.setUseSchNm(useSchNm);
                    bldr.setDelimit(delimit);
                    bldr.setRetSetAbbr(rs.getString("RetSet"));
                    bldr.setResultTypeRaw(rs.getString("Result data type"));
                    bldr.setComment(rs.getString("Description"));
                    bldr.setLanguage(rs.getString("Language"));
                    bldr.setVolatileAbbr(rs.getString("Volatile"));
                    bldr.setStrictFlag(rs.getString("Strict"));
                    bldr.setBinInvoke(rs.getString("BinInvoke"));

                    // The Cost and Rows columns exist only in the query built for 8.3 or later, so
                    // they are read only then.
                    if (this.supports(VER_PROC_COST)) {
                        bldr.setCost(rs.getString("Cost"));
                    }

                    if (this.supports(VER_PROC_COST)) {
                        bldr.setRows(rs.getString("Rows"));
                    }

                    proc = bldr.buildProc();

                    Schema schema = db.getSchema(schNm);

                    // A proc whose schema is not in db is logged and reported instead of added.
                    if (schema != null) {
                        ITestResult result = schema.add(proc);
                        checkResult(result);

                        if (result.getPassed()) {
                            notifyObserversDisp("engineer.reverse.milestone.proc.added",
                                                procNm);
                        }
                    } else {
                        LogUtil.logErr(
                                "PSqlMetaCtrl.Error adding proc to schema. ---------");
                        LogUtil.logErr("PSqlMetaCtrl.procNm: " +
                                       getNullSafe(procNm));
                        LogUtil.logErr("PSqlMetaCtrl.schemaNm: " +
                                       getNullSafe(schNm));
                        LogUtil.logErr(
                                "PSqlMetaCtrl --------------------------------------");
                        notifyObserversDisp("engineer.reverse.milestone.err",
                                            "Adding proc: " +
                                            getNullSafe(procNm));
                    }
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        long end = System.currentTimeMillis();
    }

    private String getNullSafe(String str) {
        return StrHelper.getNullSafeString(str);
    }

    /**
     * On 8.3 or later the SQL already turned proallargtypes into type names with oidvectortypes,
     * so the text is returned as is; older servers return the raw oid array, which the mapper
     * converts.
     */
    private String processAllDataTypesText(String oidArrayStr) {
        if (this.supports(VER_PROC_COST)) {
            return oidArrayStr;
        }

        return psqlNativeTypeOID_Mapper.getTypeNamesFromOIDs(oidArrayStr);
    }

    /**
     * Add sequences.
     *
     * @param db the db
     */
    private void addSequences(Database db) {
        notifyObserversDisp("engineer.reverse.status.seqs");
        long start = System.currentTimeMillis();
        String schNm, seqNm, comment;

        // Before 7.3 the query puts every sequence in "public" and applies no schema filter.
        String sql = this.supports(VER_PG_CATALOG) ? getSequenceQuerySql73() :
                     getSequenceQuerySql72();

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    schNm = rs.getString("SchNm");
                    seqNm = rs.getString("Name");

                    // Description may be null.
                    String commentRaw = rs.getString("Description");
                    comment = (commentRaw != null) ? commentRaw : "";

                    // Servers older than 7.3 use an increment of 1.
                    int increment =
                        (this.supports(VER_PG_CATALOG) ? getSequenceIncrement(schNm,
                                                                              seqNm) :
                         1);

                    // getSequenceIncrement returns -1 when it cannot read the sequence, and such a
                    // sequence is not added.
                    if (increment > -1) {
                        Sequence seq = new Sequence(seqNm, increment, comment);
                        Schema schema = db.getSchema(schNm);

                        ITestResult result = schema.add(seq);
                        checkResult(result);

                        if (result.getPassed()) {
                            notifyObserversDisp("engineer.reverse.milestone.seq.added",
                                                seqNm);
                        } else {
                            notifyObserversDisp("engineer.reverse.milestone.err",
                                                result.getDetail());
                        }
                    }
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        long end = System.currentTimeMillis();
    }

    private int getSequenceIncrement(String schNm, String seqNm) {
        // Before 10 the increment is read from the sequence relation itself, with both names
        // quoted through escapeIdent, e.g. "public"."t_seq".
        String sql =
            "SELECT sequence_name, increment_by FROM \"" + escapeIdent(schNm) + "\".\"" +
            escapeIdent(seqNm) + "\"";
        // -1 stays when no row comes back or the query fails.
        int increment = -1;

        try {
            ResultSet rs;
            // From 10 the settings are in pg_sequences, which is queried with bound parameters, so
            // no quoting is needed there.
            if (supports(VER_PG_SEQUENCES)) {
                PreparedStatement pstmt = conn_.prepareStatement(
                        "SELECT increment_by FROM pg_sequences WHERE schemaname = ? AND sequencename = ?");
                pstmt.setString(1, schNm);
                pstmt.setString(2, seqNm);
                rs = pstmt.executeQuery();
            } else {
                Statement stmt = conn_.createStatement();
                stmt.execute(sql);
                rs = stmt.getResultSet();
            }

            if (rs.next()) {
                increment = rs.getInt("increment_by");
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }

        long end = System.currentTimeMillis();

        return increment;
    }

    /**
     * Table, fk, schema and proc comments load first and column comments second; both must finish
     * before the add methods read the maps, which reverseEngineer ensures by calling this before
     * the inherited pass.
     */
    private void setComments() {
        this.setFirstLevelComments();
        this.setSecondLevelComments();
    }

    private void setFirstLevelComments() {
        long start = System.currentTimeMillis();
        tblComments_ = new HashMap();
        fkComments_ = new HashMap();
        procComments_ = new HashMap();

        // The second column identifies whether the comment is for a table 't',
        // an fk 'f', a schema 'sch' or a proc 'p', since these items can
        // have the same name.
        String sql =
            "SELECT c.relname, 't', nsp.nspname as \"schNm\", \n" +
            "de.description \n" +
            "FROM pg_description as de \n" +
            "	JOIN pg_class as c on de.objoid = c.oid \n" +
            "	JOIN pg_namespace as nsp on c.relnamespace = nsp.oid \n" +
            "WHERE de.objsubid = 0 \n" +
            "union \n" +
            "SELECT con.conname, 'f', nsp.nspname || '.' || pcl.relName as \"schNm\",\n" +
            "de.description \n" +
            "FROM pg_description as de \n" +
            "	JOIN pg_constraint as con on de.objoid = con.oid \n" +
            "	JOIN pg_namespace as nsp on con.connamespace = nsp.oid \n" +
            "	JOIN pg_class as pcl on con.conrelid = pcl.oid \n" +
            "union \n" +
            "SELECT ns.nspname, 'sch', ns.nspname as \"schNm\",\n" +
            "de.description \n" +
            "FROM pg_description as de \n" +
            "	JOIN pg_namespace as ns on de.objoid = ns.oid \n" +
            "union \n" +
            "SELECT p.proname, 'p', '' as \"schNm\",\n" +
            "de.description \n" +
            "FROM pg_description as de \n" +
            "	JOIN pg_proc as p on de.objoid = p.oid \n" +
            "	LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace \n" +
            "WHERE " + this.getProcFilter();
        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();
            String objNm, cmm, type;
            String dotNote, schNm;

            while (rs.next()) {
                try {
                    // The type tag is an unnamed literal in the union, so the name and tag columns
                    // are read by position.
                    objNm = rs.getString(1);
                    type = rs.getString(2);
                    schNm = rs.getString("schNm");
                    cmm = rs.getString("description");
                    // Keys: tables "schema.table"; fks "schema.table.constraint", since their
                    // schNm column already joins schema and table; procs ".name", since their
                    // schNm is empty; schema comments use objNm alone.
                    dotNote = schNm + "." + objNm;

                    if (type.equals("p")) {
                        procComments_.put(dotNote, cmm);
                    } else if (type.equals("f")) {
                        fkComments_.put(dotNote, cmm);
                    } else if (type.equals("t")) {
                        // The table branch keeps only whole-object comments (objsubid 0); column
                        // comments come from setSecondLevelComments.
                        tblComments_.put(dotNote, cmm);
                    } else if (type.equals("sch")) {
                        schComments_.put(objNm, cmm);
                    }
                } catch (Exception e) {
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                    logError(e, META_CTRL_NM);
                }
            }
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            logError(e, META_CTRL_NM);
        }
        long end = System.currentTimeMillis();
    }

    private void setSecondLevelComments() {
        long start = System.currentTimeMillis();
        colComments_ = new HashMap();

        // objsubid greater than 0 marks a column comment, and it equals the column's attnum, which
        // is how the attribute row is matched.
        String sql =
            "SELECT c.relname, att.attname, \n" +
            "de.description  \n" +
            "FROM pg_description as de \n" +
            "	JOIN pg_class as c on de.objoid = c.oid \n" +
            "	JOIN pg_attribute as att on de.objoid = att.attrelid \n" +
            "	AND de.objsubid = att.attnum \n" +
            "WHERE de.objsubid > 0";

        try {
            String tblNm, colNm, cmm, dotNote = "";
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    tblNm = rs.getString("relname");
                    colNm = rs.getString("attname");
                    cmm = rs.getString("description");
                    // Keys carry no schema part, matching the lookup in addColumns.
                    dotNote = tblNm + "." + colNm;

                    colComments_.put(dotNote, cmm);
                } catch (Exception e) {
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                    logError(e, META_CTRL_NM);
                }
            }
        } catch (Exception e) {
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
            LogUtil.printStackTrace(e);
        }

        long end = System.currentTimeMillis();
    }

    @Override
    protected Map getFkComments() {
        return fkComments_;
    }

    /**
     * Find if table has oids or not.
     */
    private void setHasOidsMap() {
        hasOidsMap_ = new HashMap();

        // relhasoids exists only before 12, which is why reverseEngineer calls this only on older
        // servers; keys are bare table names.
        String sql =
            "SELECT relname, relkind, relhasoids FROM pg_class \n" +
            "WHERE relkind = 'r'\n" +
            "	AND relname " + NOT_LIKE_PG_STR +
            "	AND relname " + NOT_LIKE_SQL_STR;

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    String tableName = rs.getString("relname");
                    Boolean hasOids =
                        new Boolean(rs.getBoolean("relhasoids"));

                    hasOidsMap_.put(tableName, hasOids);
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }
    }

    /**
     * Find if table has inherited or not.
     */
    private void setInheritsMap() {
        inheritsMap_ = new HashMap();

        // One row per parent link, ordered by child and inhseqno so each child's parents are
        // listed in their declared order.
        String sql =
            "SELECT ca.relname as \"child\", \n" +
            "cb.relname as \"parent\", \n" +
            "ih.inhseqno \n" +
            "FROM pg_inherits ih \n" +
            "	JOIN pg_class ca on ih.inhrelid = ca.oid \n" +
            "	JOIN pg_class cb on ih.inhparent= cb.oid \n" +
            "order by ca.relname, ih.inhseqno";

        try {
            Statement stmt = conn_.createStatement();
            stmt.execute(sql);

            ResultSet rs = stmt.getResultSet();

            while (rs.next()) {
                try {
                    String child = rs.getString("child");
                    String parent = rs.getString("parent");

                    // There could be multiple parents.  If so, separate
                    // by a comma:  INHERITS (parent1,parent2)
                    StringBuffer csv = new StringBuffer();

                    // Example: child c with parents p1 then p2; the first row stores "INHERITS
                    // (p1)", and the second drops the closing ")" and appends ",p2)", giving
                    // "INHERITS (p1,p2)".
                    if (inheritsMap_.containsKey(child)) {
                        String current = (String)inheritsMap_.get(child);
                        csv.append(current.substring(0,
                                                     current.length() - 1) +
                                   ",");
                    } else {
                        csv.append("INHERITS (");
                    }

                    csv.append(parent + ")");
                    inheritsMap_.put(child, csv.toString());
                } catch (Exception e) {
                    logError(e, META_CTRL_NM);
                    notifyObserversDisp("engineer.reverse.milestone.err",
                                        e.getMessage());
                }
            }
        } catch (Exception e) {
            logError(e, META_CTRL_NM);
            notifyObserversDisp("engineer.reverse.milestone.err", e.getMessage());
        }
    }

    /**
     * Walks every table of every schema in db; reverseEngineer calls it after the inherited pass
     * has created the tables.
     */
    private void setTableOptionsDisp(Database db) {
        Iterator itSch =
            db.values(Schema.getClassName()).iterator();

        while (itSch.hasNext()) {
            Schema schema = (Schema)itSch.next();
            Iterator itTbl =
                schema.values(Table.getClassName()).iterator();

            while (itTbl.hasNext()) {
                Table table = (Table)itTbl.next();
                setTableOptions(table);
            }
        }
    }

    private void setTableOptions(Table table) {
        String tableName = table.getName();
        // The table is not always a key in the maps.
        StringBuffer sb = new StringBuffer();

        if (inheritsMap_.containsKey(tableName)) {
            String csv = (String)inheritsMap_.get(tableName);

            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append(csv);
        }

        if (hasOidsMap_.containsKey(tableName)) {
            boolean hasOids =
                ((Boolean)(hasOidsMap_.get(tableName))).booleanValue();
            String oidStr = (hasOids) ? "WITH OIDS" : "WITHOUT OIDS";

            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append(oidStr);
        }

        // Tables found in neither map keep their existing options; otherwise the result is e.g.
        // "INHERITS (p1) WITHOUT OIDS".
        if (sb.length() > 0) {
            String optStr = sb.toString();
            table.setTableOptions(optStr);
        }
    }

    /**
     * Returns if this data set supports the version needed.
     *
     * @param minVer minimum Version
     * @return boolean supported or not.
     */
    private boolean supports(Version minVer) {
        boolean supported = true;

        // When no server version is known, every feature counts as supported.
        if (dbmsVersion_ == null) {
            return true;
        }

        // Example: a server version of 8.3.0 against VER_PROC_COST, also 8.3.0, compares as 0 and
        // counts as supported.
        supported = (dbmsVersion_.compareTo(minVer) >= 0);

        return supported;
    }

    /**
     * Gets the proc query used with servers older than 7.3.
     *
     * @return procQuerySql72 string
     */
    public String getProcQuerySql72() {
        // Pre-7.3 query: every proc is placed in schema "public", ArgNms is an empty array
        // literal, and only procs with oid above 20000 other than plpgsql_call_handler are read.
        return "SELECT 'public' as \"SchNm\", \n" +
               "format_type(p.prorettype, NULL) as \"Result data type\", \n" +
               "p.proname as \"Name\", \n" +
               "p.oid as \"oid\", \n" +
               "'{}'as \"ArgNms\", \n" +
               "oidvectortypes(p.proargtypes) as \"Argument data types\", \n" +
               "p.prosrc as \"Source code\", \n" +
               "p.proretset as \"RetSet\",\n" +
               "obj_description(p.oid, 'pg_proc') as \"Description\", \n" +
               "u.usename as \"Owner\", \n" + "l.lanname as \"Language\", \n" +
               "p.provolatile as \"Volatile\", \n" +
               "p.proisstrict as \"Strict\" \n" +
               "FROM pg_proc p \n" +
               "	LEFT JOIN pg_language l ON l.oid = p.prolang \n" +
               "	LEFT JOIN pg_user u ON u.usesysid = p.proowner \n" +
               "WHERE p.proname != 'plpgsql_call_handler' \n" +
               "	AND p.oid > 20000";
    }

    /**
     * Schema-aware query through pg_catalog; argument names are not read, so ArgNms is an empty
     * array literal, and getProcFilter supplies the schema and built-in exclusions.
     */
    private String getProcQuerySql73() {
        String sql =
            "SELECT n.nspname as \"SchNm\",\n" +
            "pg_catalog.format_type(p.prorettype, NULL) as \"Result data type\",\n" +
            "p.proname as \"Name\",\n" +
            "'{}'as \"ArgNms\", \n" +
            "pg_catalog.oidvectortypes(p.proargtypes) as \"Argument data types\",\n" +
            "p.prosrc as \"Source code\",\n" +
            "p.proretset as \"RetSet\",\n" +
            "pg_catalog.obj_description(p.oid, 'pg_proc') as \"Description\",\n" +
            "u.usename as \"Owner\",\n" +
            "l.lanname as \"Language\", \n" +
            "p.provolatile as \"Volatile\", \n" +
            "p.proisstrict as \"Strict\" \n" +
            "FROM pg_catalog.pg_proc p\n" +
            "    LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace\n" +
            "    LEFT JOIN pg_catalog.pg_language l ON l.oid = p.prolang\n" +
            "    LEFT JOIN pg_catalog.pg_user u ON u.usesysid = p.proowner\n" +
            "WHERE " + this.getProcFilter();

        return sql;
    }

    /**
     * Full query with proargnames and proargmodes. On 8.3 or later it adds procost and prorows and
     * converts proallargtypes to type names in SQL, by joining the oid array into a space
     * separated string cast to oidvector; earlier servers return the raw proallargtypes for
     * processAllDataTypesText to map.
     */
    private String getProcQuerySql() {
        String rowsCostSql = "";
        String allDataTypesSql =
            "p.proallargtypes as \"All data types\",\n";
        String sql;

        if (this.supports(VER_PROC_COST)) {
            rowsCostSql =
                    "p.procost as \"Cost\",\np.prorows as \"Rows\",\n";
            allDataTypesSql =
                    "pg_catalog.oidvectortypes((array_to_string(p.proallargtypes, ' ')::oidvector)) as \"All data types\",\n";
        }

        sql =
                "SELECT n.nspname as \"SchNm\",\n" + "pg_catalog.format_type(p.prorettype, NULL) as \"Result data type\",\n" +
                "p.proname as \"Name\",\n" +
                "p.proargnames as \"ArgNms\", \n" +
                "pg_catalog.oidvectortypes(p.proargtypes) as \"Argument data types\",\n" +
                allDataTypesSql + "p.proargmodes as \"ArgModes\", \n" +
                "p.prosrc as \"Source code\",\n" + "p.probin as \"BinInvoke\",\n" + "p.proretset as \"RetSet\",\n" +
                "pg_catalog.obj_description(p.oid, 'pg_proc') as \"Description\",\n" +
                "u.usename as \"Owner\",\n" + "l.lanname as \"Language\",\n" + "p.provolatile as \"Volatile\", \n" +
                rowsCostSql + "p.proisstrict as \"Strict\" \n" + "FROM pg_catalog.pg_proc p\n" +
                "    LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace\n" +
                "    LEFT JOIN pg_catalog.pg_language l ON l.oid = p.prolang\n" +
                "    LEFT JOIN pg_catalog.pg_user u ON u.usesysid = p.proowner\n" +
                "WHERE " + this.getProcFilter();

        return sql;
    }

    /**
     * Returns the stmt that is send to Postgres to get a sequence query.
     *
     * @return String containing the SQL created for this DbMetaData
     */
    public String getSequenceQuerySql72() {
        // Lists all sequences (relkind 'S') with owner and comment, all placed in schema "public".
        return "SELECT 'public' as \"SchNm\", \n" +
               "    c.relname as \"Name\", \n" + "    u.usename as \"Owner\", \n" +
               "   obj_description(c.oid, 'pg_class') as \"Description\" \n" +
               "FROM pg_class c \n" + "	JOIN pg_user u on c.relowner = u.usesysid \n" + "WHERE c.relkind = 'S'";
    }

    private String getSequenceQuerySql73() {
        // Schema-aware sequence list with the schema filter on alias n, ordered by schema then
        // name.
        return "SELECT n.nspname as \"SchNm\", \n" + "c.relname as \"Name\", \n" +
               "pg_catalog.obj_description(c.oid, 'pg_class') as \"Description\"\n" +
               "FROM pg_catalog.pg_class c\n" + "	JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace\n" +
               "WHERE " + getSchemaFilter("n") + "\n" + "	AND c.relkind = 'S'\n" +
               "ORDER BY \"SchNm\", \"Name\"";
    }

    private String getIndexQuerySql72() {
        // Lists indexes that are not primary keys with their table, table oid, indkey column
        // numbers and unique and clustered flags, skipping index and table names that match the
        // regex '^pg_'; this form hard codes schema "public".
        String sql =
            "SELECT ci.relname as \"INDEX_NAME\", \n" + "'public' as \"SchNm\", \n" +
            "ct.relname as \"TABLE_NAME\", \n" + "ct.oid as \"TblOid\", \n" +
            "ind.indkey as \"COL_IDS\", \n" + "ind.indisunique as \"UNIQUE\", \n" +
            "ind.indisclustered as \"CLUSTERED\" \n" + "FROM pg_index ind \n" +
            "	JOIN pg_class ci ON ind.indexrelid = ci.oid \n" +
            "	JOIN pg_class ct ON ind.indrelid = ct.oid \n" + "WHERE not ind.indisprimary \n" +
            "	AND ci.relname !~ '^pg_' \n" + "	AND ct.relname !~ '^pg_'\n";

        return sql;
    }

    private String getIndexQuerySql73() {
        // Same columns as the 7.2 form but with the real schema name and the schema filter on
        // alias nsp.
        String sql =
            "SELECT ci.relname as \"INDEX_NAME\", \n" + "nsp.nspname as \"SchNm\", \n" +
            "ct.relname as \"TABLE_NAME\", \n" + "ct.oid as \"TblOid\", \n" +
            "ind.indkey as \"COL_IDS\", \n" + "ind.indisunique as \"UNIQUE\", \n" +
            "ind.indisclustered as \"CLUSTERED\" \n" + "FROM pg_catalog.pg_index ind \n" +
            "	JOIN pg_catalog.pg_class ci ON ind.indexrelid = ci.oid \n" +
            "	JOIN pg_catalog.pg_class ct ON ind.indrelid = ct.oid \n" +
            "	JOIN pg_namespace as nsp on ct.relnamespace = nsp.oid \n" +
            "WHERE " + getSchemaFilter("nsp") + "\n" + "	AND not ind.indisprimary \n" +
            "	AND ci.relname !~ '^pg_' \n" + "	AND ct.relname !~ '^pg_'\n";

        return sql;
    }

    /**
     * The text starts with the schema filter on alias n, so callers must alias pg_namespace as n;
     * it ends without a newline and is placed last in each WHERE clause that uses it.
     */
    private String getProcFilter() {
        // Schema filter plus exclusion of built in and handler functions.
        String filterStr =
            getSchemaFilter("n") + "    AND pg_catalog.format_type(p.prorettype, NULL) != 'language_handler' \n" +
            "    AND p.proname NOT LIKE  'pg_%' \n" +
            "    AND p.proname NOT LIKE  'database_size%' \n" +
            "    AND p.proname NOT LIKE  'plpgsql_validator%' \n" +
            "    AND p.proname NOT LIKE  'relation_size%'";

        return filterStr;
    }

    /**
     * Defaults the schema column to nspname, giving e.g. "nsp.nspname NOT LIKE ..." for alias nsp.
     */
    private String getSchemaFilter(String nameSpaceAlias) {
        return getSchemaFilter(nameSpaceAlias, "nspname");
    }

    /**
     * Builds alias.column, or the bare column when the alias is null, then emits: not starting
     * with pg_, not equal to information_schema, then the ignore clause from ignoreCtrl. Example:
     * a null alias with "schemaname" gives "schemaname NOT LIKE 'pgE_%' ESCAPE 'E'", a newline and
     * tab, "AND schemaname != 'information_schema'" and a newline, followed by the ignore text.
     */
    private String getSchemaFilter(String nameSpaceAlias,
                                   String schFieldNm) {
        String schFullAlias =
            (nameSpaceAlias != null) ? nameSpaceAlias + "." + schFieldNm + " " :
            schFieldNm + " ";

        String commonStr = "" + schFullAlias + NOT_LIKE_PG_STR +
                           "	AND " + schFullAlias +
                           "!= 'information_schema'\n";

        String ignoreStr = ignoreCtrl.getIgnoreSchStr(schFullAlias);

        String fullStr = commonStr + ignoreStr;

        return fullStr;
    }

    /**
     * Returns true if the column default calls nextval(.
     *
     * @param defaultRaw raw column default
     * @return whether the column is an auto number
     */
    private boolean parseAutoNumber(String defaultRaw) {
        // A column with no default arrives as null and is never an auto number.
        if (defaultRaw == null) {
            return false;
        }

        String defaultLc = defaultRaw.toLowerCase();
        // Lowercasing makes the match ignore case; e.g. "NEXTVAL('s'::regclass)" gives true and
        // "0" gives false.
        boolean isAutonumber = defaultLc.contains(NEXTVAL_EVALUTION_STR);

        return isAutonumber;
    }
}
